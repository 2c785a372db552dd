/*
 * Holds the fields of one share request as plain strings and fills them from a JSON object.
 * parseJson creates an empty instance, reads each field through JSONUtils.getString under a key
 * spelled exactly like the field, and passes the value to the matching setter. Callers then read
 * the values through the getters or replace them through the setters. No field is checked or
 * converted, so whatever JSONUtils.getString returns for a key is stored as is.
 */
package com.welrevio.client.api.entity;

import com.welrevio.client.api.utils.JSONUtils;

import org.json.JSONObject;

/**
 * Every field is a String that stays null until parseJson or a setter assigns it.
 */
public class ShareInfo {
  private String uid;
  private String roleId;
  private String shareChannel;
  private String shareLinkUrl;
  private String shareTitle;
  private String shareCaption;
  private String shareContent;
  private String sharePictureUrl;
  private String sharePicturePath;
  private String shareType;
  private String ext;
  
  /**
   * Each JSON key below must match the sender's spelling exactly: data carrying shareTitle fills
   * the title, while a key spelled sharetitle would not reach it. A new ShareInfo is built on each
   * call, so results are never shared between calls.
   */
  public static ShareInfo parseJson(JSONObject jsonobject) {
    ShareInfo shareInfo = new ShareInfo();
    shareInfo.setUid(JSONUtils.getString(jsonobject, "uid"));
    shareInfo.setRoleId(JSONUtils.getString(jsonobject, "roleId"));
    shareInfo.setShareChannel(JSONUtils.getString(jsonobject, "shareChannel"));
    shareInfo.setShareLinkUrl(JSONUtils.getString(jsonobject, "shareLinkUrl"));
    shareInfo.setShareTitle(JSONUtils.getString(jsonobject, "shareTitle"));
    shareInfo.setShareCaption(JSONUtils.getString(jsonobject, "shareCaption"));
    shareInfo.setShareContent(JSONUtils.getString(jsonobject, "shareContent"));
    shareInfo.setSharePictureUrl(JSONUtils.getString(jsonobject, "sharePictureUrl"));
    shareInfo.setSharePicturePath(JSONUtils.getString(jsonobject, "sharePicturePath"));
    shareInfo.setShareType(JSONUtils.getString(jsonobject, "shareType"));
    // ext is read as a string like every other field, so any structure inside it is left for the
    // caller to interpret.
    shareInfo.setExt(JSONUtils.getString(jsonobject, "ext"));
    return shareInfo;
  }
  
  public String getExt() {
    return ext;
  }

  public String getRoleId() {
    return roleId;
  }

  public String getShareCaption() {
    return shareCaption;
  }

  public String getShareChannel() {
    return shareChannel;
  }

  public String getShareContent() {
    return shareContent;
  }

  public String getShareLinkUrl() {
    return shareLinkUrl;
  }

  public String getSharePicturePath() {
    return sharePicturePath;
  }

  public String getSharePictureUrl() {
    return sharePictureUrl;
  }

  public String getShareTitle() {
    return shareTitle;
  }

  public String getShareType() {
    return shareType;
  }

  public String getUid() {
    return uid;
  }

  public void setExt(String ext) {
    this.ext = ext;
  }

  public void setRoleId(String roleId) {
    this.roleId = roleId;
  }

  public void setShareCaption(String shareCaption) {
    this.shareCaption = shareCaption;
  }

  public void setShareChannel(String shareChannel) {
    this.shareChannel = shareChannel;
  }

  public void setShareContent(String shareContent) {
    this.shareContent = shareContent;
  }

  public void setShareLinkUrl(String shareLinkUrl) {
    this.shareLinkUrl = shareLinkUrl;
  }

  public void setSharePicturePath(String sharePicturePath) {
    this.sharePicturePath = sharePicturePath;
  }

  public void setSharePictureUrl(String sharePictureUrl) {
    this.sharePictureUrl = sharePictureUrl;
  }

  public void setShareTitle(String shareTitle) {
    this.shareTitle = shareTitle;
  }

  public void setShareType(String shareType) {
    this.shareType = shareType;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  @Override
  public String toString() {
    // Lists all eleven fields in declaration order. A field that was never set prints as the text
    // null, because Java string concatenation renders a null reference that way.
    return "ShareInfo [uid=" + uid + ", roleId=" + roleId + ", shareChannel=" + shareChannel + ", shareLinkUrl="
        + shareLinkUrl + ", shareTitle=" + shareTitle + ", shareCaption=" + shareCaption + ", shareContent="
        + shareContent + ", sharePictureUrl=" + sharePictureUrl + ", sharePicturePath=" + sharePicturePath
        + ", shareType=" + shareType + ", ext=" + ext + "]";
  }
  
}

/*
 * Holds display details for one social profile and builds them from a JSON object through
 * parseJson, which reads imageUrl, gender and nickName as strings. width and height are not read
 * from JSON, so they stay 0 unless setWidth or setHeight is called afterwards.
 */
package com.welrevio.client.api.entity;

import com.welrevio.client.api.utils.JSONUtils;
import com.welrevio.client.api.utils.SGLog;

import org.json.JSONObject;

public class SocailInfo {
  private String imageUrl;
  private String gender;
  private String nickName;
  /**
   * Primitive ints default to 0, so toString prints width = 0 for an instance that came only from
   * parseJson.
   */
  private int width;
  private int height;
  
  public static SocailInfo parseJson(JSONObject jsonobject) {
    // A null input yields null after a message is passed to SGLog.e, so callers must check the
    // result before using it.
    if (jsonobject == null) {
      SGLog.e("SocailInfo jsonobject is null...");
      return null;
    }
    SocailInfo socailInfo = new SocailInfo();
    socailInfo.setImageUrl(JSONUtils.getString(jsonobject, "imageUrl"));
    socailInfo.setGender(JSONUtils.getString(jsonobject, "gender"));
    socailInfo.setNickName(JSONUtils.getString(jsonobject, "nickName"));
    return socailInfo;
  }

  public String getGender() {
    return gender;
  }

  public int getHeight() {
    return height;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getNickName() {
    return nickName;
  }

  public int getWidth() {
    return width;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  @Override
  public String toString() {
    return "SocailInfo [imageUrl = "+imageUrl+" gender = "+gender+" nickName = "+ nickName +" width = "+ width +" height = "+height+"]";
  }
}

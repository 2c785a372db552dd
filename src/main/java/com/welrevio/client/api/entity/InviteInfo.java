/*
 * Describes an invite: an app link address, a channel name, a preview image address and an
 * extra-parameter string. It is filled from JSON by parseJson or directly through the setters.
 */
package com.welrevio.client.api.entity;

import com.welrevio.client.api.utils.JSONUtils;

import org.json.JSONObject;

public class InviteInfo {
	private String appLinkUrl;
	private String channelName;
	private String previewImageUrl;
	private String extJsonParams;
	
	/**
	 * The JSON keys end in upper-case "URL" ("appLinkURL", "previewImageURL"), while the fields
	 * end in "Url". Renaming a field must leave these key strings alone, because they have to
	 * match the incoming JSON exactly, case included.
	 */
	public static InviteInfo parseJson(JSONObject jsonObj) {
		InviteInfo aInviteInfo = new InviteInfo();
		aInviteInfo.setAppLinkUrl(JSONUtils.getString(jsonObj, "appLinkURL"));
		aInviteInfo.setChannelName(JSONUtils.getString(jsonObj, "channelName"));
		aInviteInfo.setPreviewImageUrl(JSONUtils.getString(jsonObj, "previewImageURL"));
		aInviteInfo.setExtJsonParams(JSONUtils.getString(jsonObj, "extJsonParams"));
		return aInviteInfo;
	}

	public String getAppLinkUrl() {
		return appLinkUrl;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getExtJsonParams() {
		return extJsonParams;
	}

	public String getPreviewImageUrl() {
		return previewImageUrl;
	}

	public void setAppLinkUrl(String appLinkUrl) {
		this.appLinkUrl = appLinkUrl;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setExtJsonParams(String extJsonParams) {
		this.extJsonParams = extJsonParams;
	}

	public void setPreviewImageUrl(String previewImageUrl) {
		this.previewImageUrl = previewImageUrl;
	}

	@Override
	public String toString() {
		return "InviteInfo [appLinkUrl=" + appLinkUrl + ", channelName="
				+ channelName + ", previewImageUrl=" + previewImageUrl + ", extJsonParams="
				+ extJsonParams + "]";
	}
}

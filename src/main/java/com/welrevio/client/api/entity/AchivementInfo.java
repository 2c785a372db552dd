/*
 * Carries an achievement id, a channel name and an extra-parameter string, built either from a
 * JSONObject by parseJson or field by field through the setters.
 */
package com.welrevio.client.api.entity;

import com.welrevio.client.api.utils.JSONUtils;

import org.json.JSONObject;

public class AchivementInfo {
	private String achievementId;
	private String channelName;
	private String extJsonParams;
	
	/**
	 * Reads exactly the keys "channelName", "achievementId" and "extJsonParams", with case as
	 * written, through JSONUtils.getString; what a missing key yields depends on that helper.
	 * extJsonParams is kept as a string and is not parsed further here.
	 */
	public static AchivementInfo parseJson(JSONObject jsonObj) {
		AchivementInfo aAchivementInfo = new AchivementInfo();
		aAchivementInfo.setChannelName(JSONUtils.getString(jsonObj, "channelName"));
		aAchivementInfo.setAchievementId(JSONUtils.getString(jsonObj, "achievementId"));
		aAchivementInfo.setExtJsonParams(JSONUtils.getString(jsonObj, "extJsonParams"));
		return aAchivementInfo;
	}

	public String getAchievementId() {
		return achievementId;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getExtJsonParams() {
		return extJsonParams;
	}

	public void setAchievementId(String achievementId) {
		this.achievementId = achievementId;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setExtJsonParams(String extJsonParams) {
		this.extJsonParams = extJsonParams;
	}

	@Override
	public String toString() {
		return "AchivementInfo [channelName=" + channelName
				+ ", achievementId=" + achievementId 
				+ ", extJsonParams=" + extJsonParams + "]";
	}
}

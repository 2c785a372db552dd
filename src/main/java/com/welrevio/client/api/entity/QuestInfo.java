/*
 * Holds five quest and mission strings. parseJson copies each one from the JSON key of the same
 * name into a new instance, and the setters can replace them afterwards.
 */
package com.welrevio.client.api.entity;

import com.welrevio.client.api.utils.JSONUtils;

import org.json.JSONObject;

public class QuestInfo {
    /**
     * These null initialisers match Java's default, so an instance made with new and never parsed
     * reports all five fields as null.
     */
    private String questId = null;
    private String questName = null;
    private String missionId = null;
    private String missionName = null;
    private String customParams = null;

    /**
     * Returns a new QuestInfo on each call and never reads from or writes to an existing one.
     */
    public static QuestInfo parseJson(JSONObject jsonObj) {
        QuestInfo questInfo = new QuestInfo();

        questInfo.questId = JSONUtils.getString(jsonObj, "questId");
        questInfo.questName = JSONUtils.getString(jsonObj, "questName");
        questInfo.missionId = JSONUtils.getString(jsonObj, "missionId");
        questInfo.missionName = JSONUtils.getString(jsonObj, "missionName");
        questInfo.customParams = JSONUtils.getString(jsonObj, "customParams");

        return questInfo;
    }

    public String getCustomParams() {
        return customParams;
    }

    public String getMissionId() {
        return missionId;
    }

    public String getMissionName() {
        return missionName;
    }

    public String getQuestId() {
        return questId;
    }

    public String getQuestName() {
        return questName;
    }

    public void setCustomParams(String customParams) {
        this.customParams = customParams;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public void setMissionName(String missionName) {
        this.missionName = missionName;
    }

    public void setQuestId(String questId) {
        this.questId = questId;
    }

    public void setQuestName(String questName) {
        this.questName = questName;
    }

    @Override
    public String toString() {
        // These values are not quoted, so null fields print as the bare word null, for example
        // QuestInfo [questId=null, ...].
        return "QuestInfo [questId=" + questId + ", questName=" + questName + ", missionId="
                + missionId + ", missionName=" + missionName + ", customParams=" + customParams + "]";
    }
}

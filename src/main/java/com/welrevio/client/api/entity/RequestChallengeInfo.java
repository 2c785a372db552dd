/*
 * Holds a channel name, a message and an extra-parameters string, which parseJson reads from keys
 * of the same names into a new instance.
 */
package com.welrevio.client.api.entity;

import com.welrevio.client.api.utils.JSONUtils;

import org.json.JSONObject;

public class RequestChallengeInfo {

    private String channelName;
    /**
     * extJsonParams stays a plain string; parseJson does not parse it as a nested JSON object.
     */
    private String extJsonParams;
    private String message;

    public static RequestChallengeInfo parseJson(JSONObject jsonObj) {
        RequestChallengeInfo requestInfo = new RequestChallengeInfo();

        requestInfo.channelName = JSONUtils.getString(jsonObj,"channelName");
        requestInfo.message = JSONUtils.getString(jsonObj,"message");
        requestInfo.extJsonParams = JSONUtils.getString(jsonObj,"extJsonParams");
        return requestInfo;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getExtJsonParams() {
        return extJsonParams;
    }

    public String getMessage() {
        return message;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setExtJsonParams(String extJsonParams) {
        this.extJsonParams = extJsonParams;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Prints message first, although the fields and parseJson put channelName first; this
        // order affects display only.
        return "RequestChallengeInfo [message="
                + message + ", channelName=" + channelName + ", extJsonParams=" + extJsonParams
                + "]";
    }
}

/*
 * Serializable holder for a channel user profile (id token, name, user id, image URL, width,
 * height and gender) with static helpers that convert it to and from a flat JSON object whose keys
 * match the field names. buildJson and parseJson use the same key strings. Output from one can
 * therefore be read by the other as long as the three required strings are present.
 */
package com.welrevio.client.inner;

import android.text.TextUtils;

import b.d.b.g.LogUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SGChannelInfo implements Serializable {
    private String Gender;
    private int Height;
    private String Idtoken;
    private String ImageUrl;
    private String Name;
    private String UserId;
    private int Width;

    public SGChannelInfo() {
    }

    /**
     * Returns "" for null input instead of throwing. org.json drops any key whose value is null,
     * so unset string fields are left out of the output, while Width and Height always appear and
     * are 0 when unset.
     */
    public static String buildJson(SGChannelInfo info) throws JSONException {
        if (info == null) {
            LogUtil.d("SGChannelInfo is NULL!");
            return "";
        }
        JSONObject imgJson = new JSONObject();
        imgJson.put("Idtoken", info.getIdtoken());
        imgJson.put("Name", info.getName());
        imgJson.put("UserId", info.getUserId());
        imgJson.put("ImageUrl", info.getImageUrl());
        imgJson.put("Width", info.getWidth());
        imgJson.put("Height", info.getHeight());
        imgJson.put("Gender", info.getGender());
        return imgJson.toString();
    }

    /**
     * Never returns null: null or empty text gives a blank instance. Idtoken, Name and UserId are
     * required and read in that order. If one is missing, the JSONException is caught and the
     * partly filled instance is returned; for example, JSON with Idtoken and UserId but no Name
     * keeps only Idtoken. The other four keys are optional and keep their defaults, null or 0,
     * when absent.
     */
    public static SGChannelInfo parseJson(String info) {
        SGChannelInfo channelInfo = new SGChannelInfo();
        if (TextUtils.isEmpty(info)) {
            LogUtil.e("Json is NULL");
            return channelInfo;
        }
        try {
            JSONObject obj = new JSONObject(info);
            channelInfo.setIdtoken(obj.getString("Idtoken"));
            channelInfo.setName(obj.getString("Name"));
            channelInfo.setUserId(obj.getString("UserId"));
            if (obj.has("ImageUrl")) {
                channelInfo.setImageUrl(obj.getString("ImageUrl"));
            }
            if (obj.has("Gender")) {
                channelInfo.setGender(obj.getString("Gender"));
            }
            if (obj.has("Width")) {
                // A value that cannot be read as an int throws and ends parsing, keeping the
                // fields set so far.
                channelInfo.setWidth(obj.getInt("Width"));
            }
            if (obj.has("Height")) {
                channelInfo.setHeight(obj.getInt("Height"));
            }
            return channelInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return channelInfo;
        }
    }

    public String getGender() {
        return this.Gender;
    }

    public int getHeight() {
        return this.Height;
    }

    public String getIdtoken() {
        return this.Idtoken;
    }

    public String getImageUrl() {
        return this.ImageUrl;
    }

    public String getName() {
        return this.Name;
    }

    public String getUserId() {
        return this.UserId;
    }

    public int getWidth() {
        return this.Width;
    }

    public void setGender(String gender) {
        this.Gender = gender;
    }

    public void setHeight(int height) {
        this.Height = height;
    }

    public void setIdtoken(String idtoken) {
        this.Idtoken = idtoken;
    }

    public void setImageUrl(String imageUrl) {
        this.ImageUrl = imageUrl;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public void setWidth(int width) {
        this.Width = width;
    }

    public String toString() {
        return "SGChannelInfo{Name='" + this.Name + '\'' + ", UserId='" + this.UserId + '\'' + ", Idtoken='" + this.Idtoken + '\'' + ", ImageUrl='" + this.ImageUrl + '\'' + ", Width=" + this.Width + ", Height=" + this.Height + ", Gender='" + this.Gender + '\'' + '}';
    }
}

/*
 * Holds one token record returned to GetTokenTokenCallback users: the user and token ids, the
 * device id, two long timestamps, a status code and a new-user flag. The fields are plain get/set
 * pairs, and clear() resets only part of them.
 */
package com.welrevio.client.sdk.bean;

public class TokenInfo {
    private long createTime;
    private String deviceId;
    private long expireTime;
    private String id;
    private String uid;
    /**
     * Starts at -1, so an instance whose code was never set does not read as 0.
     */
    private int code = -1;// 返回的状态码
    private boolean newUser;//用于区分是否是新用户

    /**
     * Resets createTime and expireTime to 0 and uid and id to null. It leaves deviceId, code and
     * newUser unchanged, so an object that has been cleared still reports its last code.
     */
    public void clear() {
        createTime = 0;
        expireTime = 0;
        uid = null;
        id = null;
    }


    public int getCode() {
        return code;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

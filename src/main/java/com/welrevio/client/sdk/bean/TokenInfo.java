package com.welrevio.client.sdk.bean;

public class TokenInfo {
    private static long createTime;
    private static String deviceId;
    private static long expireTime;
    private static String id;
    private static String uid;
    private static  int code = -1;// 返回的状态码
    private static boolean newUser;//用于区分是否是新用户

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

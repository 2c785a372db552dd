/*
 * Holds seven string fields about one push message, with plain getters and setters and no parsing.
 * Every field stays null until its setter is called, and no setter checks its value.
 */
package com.welrevio.client.api.entity;

/**
 * No toString is defined, so printing an instance gives only Object's class name and hash.
 */
public class PushInfo {
    private String afterOpen;
    private String alias;
    private String aliasType;
    private String deviceToken;
    private String msgId;
    private String msgType;
    private String process;

    public String getAfterOpen() {
        return afterOpen;
    }

    public String getAlias() {
        return alias;
    }

    public String getAliasType() {
        return aliasType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getProcess() {
        return process;
    }

    public void setAfterOpen(String afterOpen) {
        this.afterOpen = afterOpen;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAliasType(String aliasType) {
        this.aliasType = aliasType;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setProcess(String process) {
        this.process = process;
    }
}

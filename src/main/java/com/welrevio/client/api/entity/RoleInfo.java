/*
 * Holds one game role's identity, levels, server and zone details and a creation time, filled by
 * parseJson from a JSON object or by the setters. Every field but one is a string copied as-is
 * from the key of the same name. roleCreateTime is the exception: it is read as a string of
 * seconds and turned into a Date. toString prints all the fields for logging.
 */
package com.welrevio.client.api.entity;

import android.text.TextUtils;

import com.welrevio.client.api.utils.JSONUtils;

import java.util.Date;

import org.json.JSONObject;

/**
 * Every field starts null and only parseJson or a setter changes it. Nothing checks the fields
 * against one another, such as serverId against serverName.
 */
public class RoleInfo {
    /**
     * SDK平台的用户ID
     */
    private String uid = null;
    /**
     * 角色ID
     */
    private String roleId = null;
    /**
     * 角色类型
     */
    private String roleType = null;
    /**
     * 角色创建时间
     */
    private Date roleCreateTime = null;
    /**
     * 角色等级
     */
    private String roleLevel = null;
    /**
     * VIP等级
     */
    private String roleVipLevel = null;
    /**
     * 游戏服务器ID
     */
    private String serverId = null;
    /**
     * 游戏Zone服务ID
     */
    private String zoneId = null;
    /**
     * 角色名
     */
    private String roleName = null;
    /**
     * 服务器名称
     */
    private String serverName = null;
    /**
     * Zone名称
     */
    private String zoneName = null;
    /**
     * 公会名称
     */
    private String partyName = null;
    /**
     * The six fields from gender to ext are all strings, so balance and the two ages stay text and
     * are never parsed as numbers here.
     */
    private String gender = null;
    private String balance = null;
    private String ageInGame = null;
    private String accountAgeInGame = null;
    private String roleFigure = null;
    private String ext = null;

    /**
     * Builds a new RoleInfo on each call. If roleCreateTime holds text that is not a whole number,
     * Long.valueOf throws NumberFormatException and parseJson returns no object, so none of the
     * fields read before or after reach the caller.
     */
    public static RoleInfo parseJson(JSONObject jsonObj) {
        RoleInfo roleInfo = new RoleInfo();

        roleInfo.uid = JSONUtils.getString(jsonObj, "uid");
        roleInfo.roleId = JSONUtils.getString(jsonObj, "roleId");
        roleInfo.roleType = JSONUtils.getString(jsonObj, "roleType");
        // The time arrives as a string of seconds since the epoch and is multiplied by 1000
        // because Date counts milliseconds: "90" gives a Date 90000 ms after the epoch.
        String roleCreateTime = JSONUtils.getString(jsonObj, "roleCreateTime");
        // A null or empty value skips the conversion and leaves roleCreateTime null instead of
        // throwing.
        if (!TextUtils.isEmpty(roleCreateTime)) {
            // Long.valueOf accepts a leading minus, so "-90" gives a Date before the epoch, while
            // a value such as "1.5" is rejected with an exception.
            roleInfo.roleCreateTime = new Date(Long.valueOf(roleCreateTime) * 1000L);
        }
        roleInfo.roleLevel = JSONUtils.getString(jsonObj, "roleLevel");
        roleInfo.roleVipLevel = JSONUtils.getString(jsonObj, "roleVipLevel");
        roleInfo.serverId = JSONUtils.getString(jsonObj, "serverId");
        roleInfo.zoneId = JSONUtils.getString(jsonObj, "zoneId");
        roleInfo.roleName = JSONUtils.getString(jsonObj, "roleName");
        roleInfo.serverName = JSONUtils.getString(jsonObj, "serverName");
        roleInfo.zoneName = JSONUtils.getString(jsonObj, "zoneName");
        roleInfo.partyName = JSONUtils.getString(jsonObj, "partyName");
        roleInfo.gender = JSONUtils.getString(jsonObj, "gender");
        roleInfo.balance = JSONUtils.getString(jsonObj, "balance");
        roleInfo.ageInGame = JSONUtils.getString(jsonObj, "ageInGame");
        roleInfo.accountAgeInGame = JSONUtils.getString(jsonObj, "accountAgeInGame");
        roleInfo.roleFigure = JSONUtils.getString(jsonObj, "roleFigure");
        roleInfo.ext = JSONUtils.getString(jsonObj, "ext");

        return roleInfo;
    }

    public String getAccountAgeInGame() {
        return accountAgeInGame;
    }

    public String getAgeInGame() {
        return ageInGame;
    }

    public String getBalance() {
        return balance;
    }

    public String getExt() {
        return ext;
    }

    public String getGender() {
        return gender;
    }

    public String getPartyName() {
        return partyName;
    }

    /**
     * Returns the stored Date object itself; Date is mutable, so a caller that calls setTime on it
     * also changes this RoleInfo.
     */
    public Date getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleFigure() {
        return roleFigure;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getUid() {
        return uid;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setAccountAgeInGame(String accountAgeInGame) {
        this.accountAgeInGame = accountAgeInGame;
    }

    public void setAgeInGame(String ageInGame) {
        this.ageInGame = ageInGame;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    /**
     * Keeps the caller's Date object rather than a copy, so later changes to that object show up
     * here.
     */
    public void setRoleCreateTime(Date roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleFigure(String roleFigure) {
        this.roleFigure = roleFigure;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    @Override
    public String toString() {
        // roleCreateTime prints through Date.toString, which uses the device's default time zone,
        // and null fields print as null.
        return "RoleInfo ["
                + "uid=" + uid + ", roleId=" + roleId + ", roleType="
                + roleType + ", roleCreateTime=" + roleCreateTime + ", roleLevel="
                + roleLevel + ", roleVipLevel=" + roleVipLevel + ", serverId="
                + serverId + ", zoneId=" + zoneId + ", roleName="
                + roleName + ", serverName=" + serverName + ", zoneName="
                + zoneName + ", partyName=" + partyName + ", gender=" + gender
                + ", balance=" + balance + ", ageInGame="
                + ageInGame + ", accountAgeInGame=" + accountAgeInGame
                + ", roleFigure=" + roleFigure + ", ext=" + ext
                + "]";
    }
}

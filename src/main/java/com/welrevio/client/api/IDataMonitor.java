/*
 * Declares reporting hooks for game events, most of them keyed by a RoleInfo: role creation,
 * entering the game, levelling up, and mission begin, fail and success. There is also a larger set
 * of deprecated purchase, currency, code-use, loading, generic-event and announcement hooks. Every
 * hook returns void, so callers get nothing back.
 */
package com.welrevio.client.api;

import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.RoleInfo;

import org.json.JSONObject;

public interface IDataMonitor {

    public void onCreateRole(RoleInfo roleInfo);

    public void onEnterGame(RoleInfo roleInfo);

    public void onRoleLevelup(RoleInfo roleInfo);

    /**
     * Only the first three hooks above and the three mission hooks are not deprecated; every other
     * member is.
     */
    @Deprecated
    public void onNewUserMission(RoleInfo roleInfo);

    @Deprecated
    public void onVirtualCurrencyPurchase(RoleInfo roleInfo, int currencyAmount, String currencyType, int virtualCurrencyAmount, String paymentType);

    @Deprecated
    public void onVirtualCurrencyReward(RoleInfo roleInfo, int currencyAmount, String currencyType, int virtualCurrencyAmount, String reason, String propId, String propName);

    @Deprecated
    public void onVirtualCurrencyConsume(RoleInfo roleInfo, int currencyAmount, String currencyType, int virtualCurrencyAmount, String propId, int propCount, String propName);

    /**
     * The three mission hooks share the same identifying parameters and differ only in their last
     * argument: a name for begin and success, a cause for fail.
     */
    public void onMissionBegin(RoleInfo roleInfo, String missionId, String missionType, int chapter, int missionIndex, String missionName);

    public void onMissionFail(RoleInfo roleInfo, String missionId, String missionType, int chapter, int missionIndex, String cause);

    public void onMissionSuccess(RoleInfo roleInfo, String missionId, String missionType, int chapter, int missionIndex, String missionName);

    @Deprecated
    public void onPublicFunCodeUse(RoleInfo roleInfo, String funCodeID, String funCodeName, String limitCount, String isTakePart);

    @Deprecated
    public void onPrivateFunCodeUse(RoleInfo roleInfo, String privateCodeID, String privateCodeName, String limitCount, String isTakePart);

    @Deprecated
    public void onPayFinish(PayInfo payInfo);

    /**
     * The two loading hooks and the two announcement hooks take no arguments at all.
     */
    @Deprecated
    public void onGameLoadResource();

    @Deprecated
    public void onGameLoadConfig();

    /**
     * otherParams is an org.json JSONObject, the only free-form argument in this interface.
     */
    @Deprecated
    public void onEvent(RoleInfo roleInfo, String bigEvent, String smallEvent, int smallEventValue, JSONObject otherParams);

    /**
     * This is the only hook that takes a plain key and value with no RoleInfo.
     */
    @Deprecated
    public void addCommonAttribute(String key, String value);

    @Deprecated
    public void onOpenAnnouncement();

    @Deprecated
    public void onCloseAnnouncement();
}

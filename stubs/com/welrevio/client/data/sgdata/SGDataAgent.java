/*
 * Stand-in for the SG data agent (com.welrevio.client.data.{channel}.SGDataAgent), the outside
 * analytics module that SDKFactory loads by name for each channel in SgDataChannels ("sgdata" in
 * welrevio_config.properties). It sends every event it is given to the data-report URL (SgDataUrl)
 * as one form POST: the event's name, its arguments, the app and device ids and the common
 * attributes added so far.
 */
package com.welrevio.client.data.sgdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import b.d.b.e.SGHttpClient;
import b.d.b.e.SGHttpHandler;

import com.welrevio.client.api.utils.SGInfo;
import com.welrevio.client.api.utils.SGLog;
import com.welrevio.client.inner.SGDataMonitor;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class SGDataAgent implements SGDataMonitor {

    private static final int RETRY_TIMES = 2;
    private final Map<String, String> commonAttributes = new LinkedHashMap<>();

    /**
     * keyValues alternate names and values; null values are left out.
     */
    private void report(final String event, Object... keyValues) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("event", event);
        params.put("app_id", SGInfo.getSGAppId());
        params.put("device_id", SGInfo.getSGDeviceId());
        synchronized (commonAttributes) {
            params.putAll(commonAttributes);
        }
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            if (value instanceof Activity) {
                value = value.getClass().getName();
            }
            params.put(String.valueOf(keyValues[i]), value == null ? null : String.valueOf(value));
        }
        SGHttpClient.post(SGInfo.getSGDataUrl(), RETRY_TIMES, params, new SGHttpHandler() {
            @Override
            public void onHttpError(int code) {
                SGLog.e("SGDataAgent: report " + event + " failed: " + code);
            }

            @Override
            public void onHttpSuccess(String data) {
                SGLog.d("SGDataAgent: reported " + event);
            }
        });
    }

    @Override
    public void addCommonAttribute(String key, String value) {
        synchronized (commonAttributes) {
            commonAttributes.put(key, value);
        }
    }

    @Override
    public void onPrivateFunCodeUse(String role, String funCode, String funCodeDesc, String funCodeType, String batchId) {
        report("onPrivateFunCodeUse", "role", role, "funCode", funCode, "funCodeDesc", funCodeDesc, "funCodeType", funCodeType, "batchId", batchId);
    }

    @Override
    public void onPublicFunCodeUse(String role, String funCode, String funCodeDesc, String funCodeType, String batchId) {
        report("onPublicFunCodeUse", "role", role, "funCode", funCode, "funCodeDesc", funCodeDesc, "funCodeType", funCodeType, "batchId", batchId);
    }

    @Override
    public void onVirtalCurrencyPurchase(String orderId, int amount, String roleId) {
        report("onVirtalCurrencyPurchase", "orderId", orderId, "amount", amount, "roleId", roleId);
    }

    @Override
    public void onVirtalCurrencyPurchase(String channel, int orderId, String amount, String roleId) {
        report("onVirtalCurrencyPurchase", "channel", channel, "orderId", orderId, "amount", amount, "roleId", roleId);
    }

    @Override
    public void onVirtalCurrencyConsume(String orderId, String channel, int amount, String itemId) {
        report("onVirtalCurrencyConsume", "orderId", orderId, "channel", channel, "amount", amount, "itemId", itemId);
    }

    @Override
    public void onVirtualCurrencyReward(String description, String orderId, int amount, String roleId) {
        report("onVirtualCurrencyReward", "description", description, "orderId", orderId, "amount", amount, "roleId", roleId);
    }

    @Override
    public void onVirtualCurrencyConsume(String role, int currencyAmount, String currencyType, int virtualCurrencyAmount,
                                         String itemName, int itemCount, String itemType) {
        report("onVirtualCurrencyConsume", "role", role, "currencyAmount", currencyAmount, "currencyType", currencyType,
                "virtualCurrencyAmount", virtualCurrencyAmount, "itemName", itemName, "itemCount", itemCount, "itemType", itemType);
    }

    @Override
    public void onVirtualCurrencyReward(String role, int currencyAmount, String currencyType, int virtualCurrencyAmount,
                                        String gainWay, String gainWayDetail, String gameTradeNo) {
        report("onVirtualCurrencyReward", "role", role, "currencyAmount", currencyAmount, "currencyType", currencyType,
                "virtualCurrencyAmount", virtualCurrencyAmount, "gainWay", gainWay, "gainWayDetail", gainWayDetail, "gameTradeNo", gameTradeNo);
    }

    @Override
    public void onVirtualCurrencyPurchase(String role, int currencyAmount, String currencyType, int virtualCurrencyAmount, String orderId) {
        report("onVirtualCurrencyPurchase", "role", role, "currencyAmount", currencyAmount, "currencyType", currencyType,
                "virtualCurrencyAmount", virtualCurrencyAmount, "orderId", orderId);
    }

    @Override
    public void onVirtualCurrencyReward(String amount, String source, int orderDesc, String currencyType, String itemId) {
        report("onVirtualCurrencyReward", "amount", amount, "source", source, "orderDesc", orderDesc, "currencyType", currencyType, "itemId", itemId);
    }

    @Override
    public void onLoginSuccess(int code, String msg) {
        report("onLoginSuccess", "code", code, "msg", msg);
    }

    @Override
    public void onLoginCancel(int code, String msg) {
        report("onLoginCancel", "code", code, "msg", msg);
    }

    @Override
    public void onLoginFail(int code, String msg, String channelCode) {
        report("onLoginFail", "code", code, "msg", msg, "channelCode", channelCode);
    }

    @Override
    public void onInitSuccess(int code, String msg, String channelCode) {
        report("onInitSuccess", "code", code, "msg", msg, "channelCode", channelCode);
    }

    @Override
    public void onInitFail(int code, String msg, String channelCode) {
        report("onInitFail", "code", code, "msg", msg, "channelCode", channelCode);
    }

    @Override
    public void onLogoutFinish(int code, String msg) {
        report("onLogoutFinish", "code", code, "msg", msg);
    }

    @Override
    public void setPingServer(String pingServer) {
        report("setPingServer", "host", pingServer);
    }

    @Override
    public void onCreateRole(String role, String extra) {
        report("onCreateRole", "role", role, "extra", extra);
    }

    @Override
    public void onRoleLevelUp(String role, String extra) {
        report("onRoleLevelUp", "role", role, "extra", extra);
    }

    @Override
    public void onMissionBegin(String type, String userId, String channel, String customer) {
        report("onMissionBegin", "type", type, "userId", userId, "channel", channel, "customer", customer);
    }

    @Override
    public void onMissionFail(String type, String userId, String channel, String customer) {
        report("onMissionFail", "type", type, "userId", userId, "channel", channel, "customer", customer);
    }

    @Override
    public void onMissionSuccess(String type, String userId, String channel, String customer) {
        report("onMissionSuccess", "type", type, "userId", userId, "channel", channel, "customer", customer);
    }

    @Override
    public void onEnterGame(String role, String extra) {
        report("onEnterGame", "role", role, "extra", extra);
    }

    @Override
    public void onOpenAnnouncement() {
        report("onOpenAnnouncement");
    }

    @Override
    public void onCloseAnnouncement() {
        report("onCloseAnnouncement");
    }

    @Override
    public void onMissionBegin(String role, String missionName, String missionId, int missionType, int power, String params) {
        report("onMissionBegin", "role", role, "missionName", missionName, "missionId", missionId, "missionType", missionType, "power", power, "params", params);
    }

    @Override
    public void onMissionFail(String role, String missionName, String missionId, int missionType, int power, String params) {
        report("onMissionFail", "role", role, "missionName", missionName, "missionId", missionId, "missionType", missionType, "power", power, "params", params);
    }

    @Override
    public void onMissionSuccess(String role, String missionName, String missionId, int missionType, int power, String params) {
        report("onMissionSuccess", "role", role, "missionName", missionName, "missionId", missionId, "missionType", missionType, "power", power, "params", params);
    }

    @Override
    public void onNewUserMission(String role) {
        report("onNewUserMission", "role", role);
    }

    @Override
    public void onEvent(String role, String eventId, String eventCatalog, int value, JSONObject body) {
        report("onEvent", "role", role, "eventId", eventId, "eventCatalog", eventCatalog, "value", value, "body", body);
    }

    @Override
    public void onGameLoadResource() {
        report("onGameLoadResource");
    }

    @Override
    public void onGameLoadConfig() {
        report("onGameLoadConfig");
    }

    @Override
    public void onActivityResult(Activity host, int requestCode, int resultCode, Intent data) {
        report("onActivityResult", "activity", host, "requestCode", requestCode, "resultCode", resultCode);
    }

    @Override
    public void login(Activity host, String extra) {
        report("login", "activity", host, "extra", extra);
    }

    @Override
    public void onNewIntent(Activity host, Intent intent) {
        report("onNewIntent", "activity", host, "intent", intent);
    }

    @Override
    public void onPause(Activity host) {
        report("onPause", "activity", host);
    }

    @Override
    public void onResume(Activity host) {
        report("onResume", "activity", host);
    }

    @Override
    public void onCreate(Activity host) {
        report("onCreate", "activity", host);
    }

    @Override
    public void onStart(Activity host) {
        report("onStart", "activity", host);
    }

    @Override
    public void onStop(Activity host) {
        report("onStop", "activity", host);
    }

    @Override
    public void onRestart(Activity host) {
        report("onRestart", "activity", host);
    }

    @Override
    public void onDestroy(Activity host) {
        report("onDestroy", "activity", host);
    }

    @Override
    public void onPayProgress(String payInfo, String payResult) {
        report("onPayProgress", "payInfo", payInfo, "payResult", payResult);
    }

    @Override
    public void onPaySuccess(String payInfo, String payResult) {
        report("onPaySuccess", "payInfo", payInfo, "payResult", payResult);
    }

    @Override
    public void onPayFail(String payInfo, String payResult) {
        report("onPayFail", "payInfo", payInfo, "payResult", payResult);
    }

    @Override
    public void onPayCancel(String payInfo, String payResult) {
        report("onPayCancel", "payInfo", payInfo, "payResult", payResult);
    }

    @Override
    public void onPayOthers(String payInfo, String payResult) {
        report("onPayOthers", "payInfo", payInfo, "payResult", payResult);
    }

    @Override
    public void onPayFinish(String payInfo) {
        report("onPayFinish", "payInfo", payInfo);
    }

    @Override
    public void logout(Activity host, String extra) {
        report("logout", "activity", host, "extra", extra);
    }

    @Override
    public void onPay(Activity host, String payInfo, String extra) {
        report("onPay", "activity", host, "payInfo", payInfo, "extra", extra);
    }

    @Override
    public void onApplicationAttachBaseContext(Context context) {
        report("onApplicationAttachBaseContext");
    }

    @Override
    public void onApplicationCreate(Context context) {
        report("onApplicationCreate");
    }

    @Override
    public void doExit() {
        report("doExit");
    }

    @Override
    public void onNoChannelExiter() {
        report("onNoChannelExiter");
    }
}

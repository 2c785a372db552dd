/*
 * Contract for an analytics sink that receives channel init, login, logout and payment outcomes,
 * role and mission progress, virtual-currency flows, announcements, resource loading and generic
 * events, plus application and activity lifecycle calls. Because it extends ExitCallBack, one
 * implementation can also be passed where an exit callback is expected, such as SGChannel.exit,
 * which calls onNoChannelExiter on it. Many names are overloaded by parameter list, so the
 * argument types at the call site choose the method.
 */
package com.welrevio.client.inner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welrevio.client.api.callback.ExitCallBack;

import org.json.JSONObject;

public interface SGDataMonitor extends ExitCallBack {
    void onPrivateFunCodeUse(String channel, String usage, String useState, String del, String content);

    void onPublicFunCodeUse(String channel, String usage, String useState, String cup, String del);

    /**
     * onVirtalCurrencyPurchase and onVirtualCurrencyPurchase are distinct names. Within one name,
     * argument count picks the overload: three arguments (String, int, String) bind here, and four
     * (String, int, String, String) bind to the next line.
     */
    void onVirtalCurrencyPurchase(String orderId, int amount, String roleId);

    void onVirtalCurrencyPurchase(String channel, int orderId, String amount, String roleId);

    void onVirtalCurrencyConsume(String orderId, String channel, int amount, String itemId);

    void onVirtualCurrencyReward(String description, String orderId, int amount, String roleId);

    /**
     * This 7-argument onVirtualCurrencyConsume is separate from the 4-argument
     * onVirtalCurrencyConsume above, and implementations must provide both.
     */
    void onVirtualCurrencyConsume(String source, int amount, String itemType, int orderId, String itemId, int roleId, String orderDesc);

    void onVirtualCurrencyReward(String source, int amount, String itemType, int orderId, String roleId, String itemId, String userId);

    void onVirtualCurrencyPurchase(String source, int amount, String currencyType, int itemType, String itemId);

    void onVirtualCurrencyReward(String amount, String source, int orderDesc, String currencyType, String itemId);

    void addCommonAttribute(String key, String value);

    /**
     * The login, init and logout hooks take the channel id as an int, whereas the role and mission
     * hooks below take the channel as a String.
     */
    void onLoginSuccess(int channelId, String channelName);

    void onLoginCancel(int channelId, String channelName);

    void onLoginFail(int channelId, String channelName, String unionId);

    void onInitSuccess(int channelId, String channelName, String unionId);

    void onInitFail(int channelId, String message, String unionId);

    void onLogoutFinish(int channelId, String channelName);

    void setPingServer(String pingServer);

    void onCreateRole(String channel, String roleId);

    void onRoleLevelUp(String channel, String userId);

    void onMissionBegin(String type, String userId, String channel, String customer);

    void onMissionFail(String type, String userId, String channel, String customer);

    void onMissionSuccess(String type, String userId, String channel, String customer);

    void onEnterGame(String channel, String userId);

    void onOpenAnnouncement();

    void onCloseAnnouncement();

    /**
     * These six-argument mission overloads sit beside the four-String ones above. A call with
     * (String, String, String, int, int, String) binds here.
     */
    void onMissionBegin(String camp, String battleType, String siege, int leader, int restTime, String stage);

    void onMissionFail(String camp, String battleType, String siege, int leader, int restTime, String stage);

    void onMissionSuccess(String camp, String battleType, String siege, int leader, int restTime, String stage);

    void onNewUserMission(String openAppFirst);

    void onEvent(String eventId, String label, String categoryId, int value, JSONObject obj);

    void onGameLoadResource();

    void onGameLoadConfig();

    void onActivityResult(Activity host, int requestCode, int resultCode, Intent data);

    void login(Activity host, String extra);

    void onNewIntent(Activity host, Intent intent);

    void onPause(Activity host);

    void onResume(Activity host);

    void onCreate(Activity host);

    void onStart(Activity host);

    void onStop(Activity host);

    void onRestart(Activity host);

    void onDestroy(Activity host);

    void onPayProgress(String type, String amount);

    void onPaySuccess(String describe, String userid);

    void onPayFail(String type, String amount);

    void onPayCancel(String describe, String userid);

    void onPayOthers(String describe, String userid);

    void onPayFinish(String roleName);

    void logout(Activity host, String roleName);

    void onPay(Activity host, String price, String extra);

    void onApplicationAttachBaseContext(Context context);

    void onApplicationCreate(Context context);
}

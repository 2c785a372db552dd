package com.evrivel.ue4;

import android.app.NativeActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.velberia.shiyou.omnisdk.api.OmniSDK;
import com.velberia.shiyou.omnisdk.api.callback.BindAccountCallback;
import com.velberia.shiyou.omnisdk.api.callback.EmulatorCallback;
import com.velberia.shiyou.omnisdk.api.callback.LoginCallback;
import com.velberia.shiyou.omnisdk.api.callback.PayCallback;
import com.velberia.shiyou.omnisdk.api.callback.ResponseCallback;
import com.velberia.shiyou.omnisdk.api.callback.ResultCallback;
import com.velberia.shiyou.omnisdk.api.entity.Order;
import com.velberia.shiyou.omnisdk.api.entity.Product;
import com.velberia.shiyou.omnisdk.api.entity.ShareImageType;
import com.velberia.shiyou.omnisdk.api.entity.ShareParam;
import com.velberia.shiyou.omnisdk.api.entity.ShareType;
import com.velberia.shiyou.omnisdk.api.entity.SkuType;
import com.netease.htprotect.HTProtect;
import com.welrevio.client.api.WELREVIO;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.RoleInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;


class KSASKGameActivity extends NativeActivity {
	

    private FirebaseAnalytics firebaseAnalytics ;

    /**
     * A single RoleInfo is shared by all WELREVIO report calls. It holds whatever the most recent
     * update or level-up wrote into it.
     */
    RoleInfo roleInfo=new RoleInfo();

    protected static String LOG_PREFIX = "[KSAndroidSDK]";
    /**
     * Every message goes both to native code and to the Java log, with the same prefix.
     */
    protected void logMessage(String content){
        nativeOnDebugLog(LOG_PREFIX+content);
        GameActivity.Log.debug(LOG_PREFIX+content);
    }

    /**
     * The toast is posted to the UI thread, so this may be called from any thread.
     */
    protected void showToast(String content){
        final String _content = content;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), _content, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public native void nativeOnOpenHrefWeb(int code);
    public native void nativeOnPayFail(String uid, String productId, String productName, String productDesc, String productUnit,
                                       double productUnitPrice, int productQuantity, double totalAmount, double payAmount, String currencyName, String roleId, String roleName, int roleLevel,
                                       String roleVipLevel, String serverId, String zoneId, String partyName, String virtualCurrencyBalance, String customInfo, String gameTradeNo, String gameCallbackUrl, String additionalParams,
                                       int errcode, String desc, String unused1, String unused2, String cp_level, String xg_level);
    public native void nativeOnPayCancel(String uid, String productId, String productName, String productDesc, String productUnit,
                                         double productUnitPrice, int productQuantity, double totalAmount, double payAmount, String currencyName, String roleId, String roleName, int roleLevel,
                                         String roleVipLevel, String serverId, String zoneId, String partyName, String virtualCurrencyBalance, String customInfo, String gameTradeNo, String gameCallbackUrl, String additionalParams,
                                         int errcode, String desc, String unused1, String unused2, String cp_level, String xg_level);
    public native void nativeOnPayOthers(String uid, String productId, String productName, String productDesc, String productUnit,
                                         double productUnitPrice, int productQuantity, double totalAmount, double payAmount, String currencyName, String roleId, String roleName, int roleLevel,
                                         String roleVipLevel, String serverId, String zoneId, String partyName, String virtualCurrencyBalance, String customInfo, String gameTradeNo, String gameCallbackUrl, String additionalParams,
                                         int errcode, String desc, String unused1, String unused2, String cp_level, String xg_level);
    public native void nativeOnPayProgress(String uid, String productId, String productName, String productDesc, String productUnit,
                                           double productUnitPrice, int productQuantity, double totalAmount, double payAmount, String currencyName, String roleId, String roleName, int roleLevel,
                                           String roleVipLevel, String serverId, String zoneId, String partyName, String virtualCurrencyBalance, String customInfo, String gameTradeNo, String gameCallbackUrl, String additionalParams,
                                           int errcode, String desc, String unused1, String unused2, String cp_level, String xg_level);
    public native void nativeOnPaySuccess(String uid, String productId, String productName, String productDesc, String productUnit,
                                          double productUnitPrice, int productQuantity, double totalAmount, double payAmount, String currencyName, String roleId, String roleName, int roleLevel,
                                          String roleVipLevel, String serverId, String zoneId, String partyName, String virtualCurrencyBalance, String customInfo, String gameTradeNo, String gameCallbackUrl, String additionalParams,
                                          int errcode, String desc, String unused1, String unused2, String cp_level, String xg_level);
    public native void nativeOnLogout(int resultcode, String desc);
    public native void nativeOnLoginFailed(int resultcode, String desc, String session);
    public native void nativeOnLoginCancel(int resultcode, String desc);
    public native void nativeOnLoginSuccess(String uid, String token, String username, String userChannelId, String userChannelCode, String isMaintaining, String imgUrl, String gender, String nickname, String qrWidth, String qrHeigth);
    public native void nativeOnMemoryWarning(int dummy);
    public native void nativeOnDebugLog(String content);
    public native void nativeOnHTP(int code, String gameManifest);
    public native void nativeOnInitSuccess(int code, String message, String extraInfo);
    public native void nativeOnInitFail(int code, String message, String extraInfo);
    public native void nativeOnBindSuccess();
    public native void nativeOnBindFailure(int status, String message);
    public native void nativeOnBindCancel();
    public native void nativeOnSDKMessage(int status, String message);
    public native void nativeOnGetNewMessageNum(int num);
    public native void nativeOnEmulatorInfo(String info);
    public native void nativeOnGetPayDetailsResult(String info);
    public native void nativeOnFirebaseTokenUpdate(String token);
    public native void nativeOnFCMEvent(String event);
    public native void nativeOnShareResault(String content);


    public void AndroidThunkJava_OpenHrefWeb(String weburl, String weburl2) {
        logMessage("Try OpenHrefWeb " + weburl + " " + weburl2);
        OmniSDK.getInstance().openBrowserActivity(this, weburl, weburl2);
        // Native code is told 0 right after the browser activity is started, without waiting for
        // any result from it.
        nativeOnOpenHrefWeb(0);
    }

    /**
     * Kept as a no-op so native callers can still bind to this method. OpenUCenter, UnBindDevice
     * and GetNewMessageNum follow the same pattern.
     */
    public void AndroidThunkJava_OpenFAQWeb() {
        logMessage("Discarded OpenFAQWeb");
    }

    public void AndroidThunkJava_GetNewMessageNum() {
        logMessage("Discarded GetNewMessageNum");
    }

    public void AndroidThunkJava_OpenWebActivity(String weburl, String weburl2) {
        logMessage("Try OpenWebActivity " + weburl + " " + weburl2);
        OmniSDK.getInstance().openBrowserActivity(this, weburl, weburl2);
        nativeOnOpenHrefWeb(0);
    }

    public void AndroidThunkJava_Pay(String uid, String productId, String productName, String productDesc, String productUnit,
                                     double productUnitPrice, int productQuantity, double totalAmount, double payAmount, String currencyName,
                                     String roleId, String roleName, int roleLevel, String roleVipLevel, String serverId, String zoneId, String partyName,
                                     String virtualCurrencyBalance, String customInfo, String gameTradeNo, String gameCallbackUrl, String additionalParams,
                                     int skuTypeFlag){

        logMessage("SDK Pay");

        SkuType skuType = SkuType.INAPP;

        // Only flag 1 selects a subscription. Every other value, including negative ones, is
        // treated as a one-time in-app purchase.
        if(skuTypeFlag==1)
        {
            skuType=SkuType.SUBS;
        }



        Product product = new Product(skuType, productId, productName, productDesc, totalAmount, payAmount,currencyName,serverId,roleId,gameTradeNo,gameCallbackUrl,"");
        logMessage("SDK Pay " + product.getSkuType().toString() + " " + product.getProductId());

        // Pending payment notifications are restored before each new purchase. After a login
        // succeeds, the same restore is run again.
        OmniSDK.getInstance().restoreNotify(this);
        OmniSDK.getInstance().pay(this,product,new PayCallback(){
            @Override
            public void onSuccess(Order orde, Pair<Pair<Integer, String>, Pair<Integer, String>> result) {
                if(orde != null) {
                    orde.getOrderId();
                }
                logMessage("SDK Pay Success");
                int partnerError = 0;
                String partnerDesc = "";
                int channelError = 0;
                String channelDesc = "";
                // Each part of the nested result pair may be null. Missing codes default to 0 and
                // missing texts to "", so native code never receives null here. The same
                // defaulting is used in onFailure.
                if(result.getFirst() != null) {
                    if(result.getFirst().getFirst() != null)
                        partnerError = result.getFirst().getFirst();
                    if(result.getFirst().getSecond() != null)
                        partnerDesc = result.getFirst().getSecond();
                }
                if(result.getSecond() != null) {
                    if(result.getSecond().getFirst() != null)
                        channelError = result.getSecond().getFirst();
                    if(result.getSecond().getSecond() != null)
                        channelDesc = result.getSecond().getSecond();
                }
                nativeOnPaySuccess(uid, productId, productName, productDesc, productUnit, productUnitPrice,
                        productQuantity, totalAmount, payAmount, currencyName, roleId, roleName, roleLevel, roleVipLevel,
                        serverId, zoneId, partyName, virtualCurrencyBalance, customInfo, gameTradeNo, gameCallbackUrl, additionalParams,
                        partnerError, partnerDesc, gameTradeNo, "", String.valueOf(channelError), channelDesc);


            }

            @Override
            public void onFailure(Order orde, Pair<Pair<Integer, String>, Pair<Integer, String>> result) {

                int partnerError = 0;
                String partnerDesc = "";
                int channelError = 0;
                String channelDesc = "";
                if(result.getFirst() != null) {
                    if(result.getFirst().getFirst() != null)
                        partnerError = result.getFirst().getFirst();
                    if(result.getFirst().getSecond() != null)
                        partnerDesc = result.getFirst().getSecond();
                }
                if(result.getSecond() != null) {
                    if(result.getSecond().getFirst() != null)
                        channelError = result.getSecond().getFirst();
                    if(result.getSecond().getSecond() != null)
                        channelDesc = result.getSecond().getSecond();
                }
                logMessage(String.format("SDK Pay Failure %d %s %d %s", partnerError, partnerDesc, channelError, channelDesc));
                // Both the partner and the channel result are sent as SDK messages, one after the
                // other, before the failure callback. Native code therefore gets two messages per
                // failed payment, even when a code is 0.
                nativeOnSDKMessage(partnerError, partnerDesc);
                nativeOnSDKMessage(channelError, channelDesc);
                nativeOnPayFail(uid, productId, productName, productDesc, productUnit, productUnitPrice,
                        productQuantity, totalAmount, payAmount, currencyName, roleId, roleName, roleLevel, roleVipLevel,
                        serverId, zoneId, partyName, virtualCurrencyBalance, customInfo, gameTradeNo, gameCallbackUrl, additionalParams,
                        partnerError, partnerDesc, "", "", String.valueOf(channelError), channelDesc);
            }

            @Override
            public void onCancel() {
                logMessage("SDK Pay Cancel");
                nativeOnPayCancel(uid, productId, productName, productDesc, productUnit, productUnitPrice,
                        productQuantity, totalAmount, payAmount, currencyName, roleId, roleName, roleLevel, roleVipLevel,
                        serverId, zoneId, partyName, virtualCurrencyBalance, customInfo, gameTradeNo, gameCallbackUrl, additionalParams,
                        0, "", gameTradeNo, "", "", "");
            }
        });

    }

    /**
     * Flattens a JSON object's top-level keys into a map. Nested objects and arrays are kept as
     * org.json values, not converted.
     */
    public static Map<String, Object> parseJsonParams(String jsonparams)
    {
        // A null or empty string gives null instead of an empty map. Malformed JSON is caught and
        // gives whatever entries were read before the error, which may be an empty map.
        if(TextUtils.isEmpty(jsonparams))
            return null;

        Map<String, Object> params = new HashMap<String, Object>();

        try {
            JSONObject json_obj = new JSONObject(jsonparams);
            Iterator<String> iterator = json_obj.keys();
            String key;
            while( iterator!=null && iterator.hasNext() ) {
                key = iterator.next();
                // The key "currency" is renamed to "af_currency" for AppsFlyer, and all other keys
                // pass through unchanged. If the input also contains "af_currency", whichever key
                // the iterator reaches last wins.
                if (key.equals("currency"))
                    params.put("af_currency", json_obj.get("currency"));
                else
                    params.put(key, json_obj.get(key));
            }
        } catch (JSONException  e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public void AndroidThunkJava_AF_TrackEvent(String p1, String p2){

        logMessage("AF_TrackEvent p1:" + p1 + " p2:" + p2);

        Map<String, Object> params = parseJsonParams(p2);

        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), p1, params);

    }

    /**
     * Converts top-level JSON keys into a Bundle for Facebook and Firebase logging. Only String
     * and Double values are kept. Integers, booleans, nulls and nested values are silently
     * dropped, so {"n":1} gives an empty Bundle while {"n":1.5} keeps n.
     */
    public static Bundle ParseJsonParams2Bundle(String jsonparams) {

        // Null or empty input gives a null Bundle, which is passed straight on to the logger
        // calls.
        if(TextUtils.isEmpty(jsonparams))
            return null;

        Bundle bundle = new Bundle();

        try {
            JSONObject json_obj = new JSONObject(jsonparams);
            Iterator<String> iterator = json_obj.keys();
            String key;
            while( iterator!=null && iterator.hasNext() ) {
                key = iterator.next();
                Object v = json_obj.get(key);
                if(v instanceof String)
                {
                    bundle.putString(key,(String)v);
                }
                else if(v instanceof Double)
                {
                    bundle.putDouble(key,(Double)v);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    public void AndroidThunkJava_FB_LogEvent(String p1){

        logMessage("FB_LogEvent p1:" + p1);

        AppEventsLogger.newLogger(getApplicationContext()).logEvent(p1);

    }

    public void AndroidThunkJava_FB_LogEventWithParams(String p1, String p2){

        logMessage("FB_LogEventWithParams p1:" + p1 + " p2:" + p2);

        AppEventsLogger.newLogger(getApplicationContext()).logEvent(p1, ParseJsonParams2Bundle(p2));

    }

    public void AndroidThunkJava_FireBase_LogEvent(String Event, String param) {
        logMessage("FireBase_LogEvent Event:" + Event + " param:" + param);

        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(Event, ParseJsonParams2Bundle(param));
        }
        else {
            logMessage("FireBase_LogEvent Error, mFirebaseAnalytics is null.");
        }
    }
    public void AndroidThunkJava_FireBase_SetUserProperty(String key, String Values) {
        logMessage("FireBase_SetUserProperty key:" + key + " Value:" + Values);

        if (firebaseAnalytics != null) {
            firebaseAnalytics.setUserProperty(key,Values);
        }
        else {
            logMessage("FireBase_SetUserProperty Error, mFirebaseAnalytics is null.");
        }
    }

    public void AndroidThunkJava_Login(String loginParam) {
        // A null loginParam throws here. An empty one is replaced by the default loginType of -1,
        // which is then parsed into the params map.
        if(loginParam.isEmpty())
            loginParam = "{\"loginType\":-1}";
        logMessage("Try login:" + loginParam);
        Map<String, Object> params = parseJsonParams(loginParam);
        OmniSDK.getInstance().login(this, params, new LoginCallback() {
            @Override
            public void onSuccess() {
                String userinfo = OmniSDK.getInstance().getUserInfo();
                logMessage("SDK Login Success");
                onLoginSuccess(0, userinfo);
                OmniSDK.getInstance().restoreNotify(KSASKGameActivity.this);
            }

            @Override
            public void onFailure(Pair<Integer, String> errorDesc) {
                logMessage("SDK Login Failure");
                // Any null part of the error pair becomes code 0 and an empty description, so the
                // callbacks below never receive null.
                int errorCode = errorDesc != null && errorDesc.getFirst() !=null ? errorDesc.getFirst() : 0;
                String desc = errorDesc != null && errorDesc.getSecond() != null ? errorDesc.getSecond() : "";
                nativeOnSDKMessage(errorCode, desc);
                // The third argument is the session or channel code, which is always empty on this
                // path.
                onLoginFail(errorCode, desc, "");
            }

            @Override
            public void onCancel() {
                logMessage("SDK Login Cancel");
                onLoginCancel(0, "");
            }
        });
    }

    public void AndroidThunkJava_Logout(String userinfo) {
        logMessage("Try logout:" + userinfo);
        OmniSDK.getInstance().logout(this, new ResponseCallback() {
            @Override
            public void onSuccess() {
                logMessage("SDK Logout Success");
                onLogoutFinish(0, "");
            }

            @Override
            public void onFailure(Pair<Integer, String> errorDesc) {
                logMessage("SDK Logout Failure");
                int errorCode = errorDesc != null && errorDesc.getFirst() !=null ? errorDesc.getFirst() : 0;
                String desc = errorDesc != null && errorDesc.getSecond() != null ? errorDesc.getSecond() : "";
                nativeOnSDKMessage(errorCode, desc);
                onLogoutFinish(errorCode, desc);
            }
        });
    }

    public void AndroidThunkJava_AssociaAccount(String accountParam){
        logMessage("Try bind account "+accountParam);

        // The incoming account type is remapped before it reaches the SDK: 1→3, 2→4 and 3→23. The
        // comparison is on the exact JSON text, so any spacing or extra keys bypass the mapping
        // and pass through unchanged.
        if(accountParam.equals("{\"accountType\":1}"))
            accountParam="{\"accountType\":3}";
        else if(accountParam.equals("{\"accountType\":2}"))
            accountParam="{\"accountType\":4}";
        else if(accountParam.equals("{\"accountType\":3}"))
            accountParam="{\"accountType\":23}";



        Map<String, Object> params = parseJsonParams(accountParam);
        if (params == null) params = new HashMap<String, Object>();
        OmniSDK.getInstance().bindAccount(this, params, new BindAccountCallback() {
            @Override
            public void onSuccess() {
                logMessage("Bind account success");
                nativeOnBindSuccess();
            }

            @Override
            public void onFailure(Pair<Integer, String> errorDesc) {
                int errorCode = errorDesc != null && errorDesc.getFirst() !=null ? errorDesc.getFirst() : 0;
                String desc = errorDesc != null && errorDesc.getSecond() != null ? errorDesc.getSecond() : "";
                logMessage(String.format("Bind account failure %d %s", errorCode, desc));
                nativeOnBindFailure(errorCode, desc);
            }

            @Override
            public void onCancel() {
                logMessage("Bind account cancel");
                nativeOnBindCancel();
            }
        });
    }

    /**
     * Only logs the request. No account switch is performed.
     */
    public void AndroidThunkJava_SwitchAccount(String userInfo){
        logMessage("Try switch account:" + userInfo);
    }

    public void AndroidThunkJava_UpdateRoleInfo(String uid, String serverId, String serverName, String zoneId, String zoneName,
                                                String roleId, String roleName, String roleType, String roleCreateTime, int roleLevel, int roleVipLevel,
                                                String partyName, String gender, String balance){
        logMessage("UpdateRoleInfo");

        roleInfo.setUid(uid);
        roleInfo.setServerId(serverId);
        roleInfo.setServerName(serverName);
        roleInfo.setZoneId(zoneId);
        roleInfo.setZoneName(zoneName);
        roleInfo.setRoleId(roleId);
        roleInfo.setRoleName(roleName);
        roleInfo.setRoleType(roleType);
        // roleCreateTime must be a decimal string of seconds since the epoch; it is scaled by 1000
        // to the milliseconds that Date expects, so "1600000000" becomes 1600000000000 ms. A
        // non-numeric or null value throws NumberFormatException and stops the update partway:
        // fields set above keep their new values and the fields below keep their old ones.
        roleInfo.setRoleCreateTime(new Date(Long.parseLong(roleCreateTime)*1000));
        roleInfo.setRoleLevel(String.valueOf(roleLevel));
        roleInfo.setRoleVipLevel(String.valueOf(roleVipLevel));
        roleInfo.setPartyName(partyName);
        roleInfo.setGender(gender);
        roleInfo.setBalance(balance);
    }

    public void AndroidThunkJava_OnCreateRole(){
        logMessage("OnCreateRole");
        WELREVIO.getInstance().onCreateRole(roleInfo);
    }

    public void AndroidThunkJava_OnEnterGame(){
        logMessage("OnEnterGame");
        WELREVIO.getInstance().onEnterGame(roleInfo);
    }

    public void AndroidThunkJava_OnRoleLevelup(int roleLevel){
        logMessage("OnRoleLevelup");
        roleInfo.setRoleLevel(String.valueOf(roleLevel));
        // WELREVIO reads the level from the shared roleInfo, so the level must already be stored
        // there before this call.
        WELREVIO.getInstance().onRoleLevelup(roleInfo);
    }

    public void AndroidThunkJava_OnMissionBegin(String missionId, String missionName, int missionType,int missionLevel, String eventTime){
        logMessage("OnMissionBegin");
        WELREVIO.getInstance().onMissionBegin(roleInfo,missionId,missionName,missionType,missionLevel,eventTime);
    }

    public void AndroidThunkJava_OnMissionSuccess(String missionId, String missionName, int missionType,int missionLevel, String eventTime){
        logMessage("OnMissionSuccess");
        WELREVIO.getInstance().onMissionSuccess(roleInfo,missionId,missionName,missionType,missionLevel,eventTime);
    }

    public void AndroidThunkJava_OnMissionFail(String missionId, String missionName, int missionType,int missionLevel, String eventTime){
        logMessage("OnMissionFail");
        WELREVIO.getInstance().onMissionFail(roleInfo,missionId,missionName,missionType,missionLevel,eventTime);
    }

    public void AndroidThunkJava_OnEvent(String eventType, String eventId, int eventValue, String eventParam){
        JSONObject json_obj = null;
        // When the parameter is absent or does not parse, the event is still sent, with a null
        // JSON object.
        if(eventParam!=null && eventParam!="") {
            try {
                json_obj = new JSONObject(eventParam);
            } catch (JSONException e) {
                logMessage("onEvent get invalid json:" + eventParam + " err:" + e.toString());
            }
        }
        WELREVIO.getInstance().onEvent(roleInfo,eventType,eventId,eventValue,json_obj);
    }

    public void AndroidThunkJava_OnPayFinish(String uid, String productId, String productName, String productDesc, String productUnit,
                                             double productUnitPrice, int productQuantity, double totalAmount, double payAmount, String currencyName,
                                             String roleId, String roleName, int roleLevel, String roleVipLevel, String serverId, String zoneId, String partyName,
                                             String virtualCurrencyBalance, String customInfo, String gameTradeNo,String gameCallbackUrl,String additionalParams){
        logMessage("OnPayFinish");

        PayInfo payInfo=new PayInfo();
        payInfo.setUid(uid);
        payInfo.setProductId(productId);
        payInfo.setProductName(productName);
        payInfo.setProductDesc(productDesc);
        payInfo.setProductUnit(productUnit);
        // The SDK takes amounts as ints in hundredths of the currency unit. The decimal value is
        // moved two places and truncated toward zero, so any fraction below one hundredth is
        // dropped. The same applies to totalAmount and payAmount below.
        payInfo.setProductUnitPrice(BigDecimal.valueOf(productUnitPrice).movePointRight(2).intValue());
        payInfo.setProductQuantity(productQuantity);
        payInfo.setTotalAmount(BigDecimal.valueOf(totalAmount).movePointRight(2).intValue());
        payInfo.setPayAmount(BigDecimal.valueOf(payAmount).movePointRight(2).intValue());
        payInfo.setCurrencyName(currencyName);
        payInfo.setRoleId(roleId);
        payInfo.setRoleName(roleName);
        payInfo.setRoleLevel(String.valueOf(roleLevel));
        payInfo.setRoleVipLevel(roleVipLevel);
        payInfo.setServerId(serverId);
        payInfo.setZoneId(zoneId);
        payInfo.setPartyName(partyName);
        payInfo.setVirtualCurrencyBalance(virtualCurrencyBalance);
        payInfo.setCustomInfo(customInfo);
        payInfo.setGameTradeNo(gameTradeNo);
        payInfo.setGameCallbackUrl(gameCallbackUrl);
        payInfo.setAdditionalParams(additionalParams);

        WELREVIO.getInstance().onPayFinish(payInfo);

    }

    public void AndroidThunkJava_ShowToast(String content){

        showToast(content);

    }

    public void AndroidThunkJava_OpenUCenter(String content){

        logMessage("Discarded open ucenter");

    }

    public void AndroidThunkJava_UnBindDevice(){

        logMessage("Discarded unbind device");

    }


    public void AndroidThunkJava_UpdateHtpInfo(final String roleId, final String roleName, final String serverid, final String serverName, final String balance) {

        // The role info is handed to HTProtect on a new background thread for each call.
        // Exceptions are only printed, so callers get no result either way.
        new Thread() {
            @Override
            public void run() {
                try {
                    HTProtect.setRoleInfo(roleId, roleName,serverid, serverName, 0, balance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();


    }


    public boolean AndroidThunkJava_CheckIsEmulator(int riskLevel){

        // A riskLevel of 0 or more delegates to OmniSDK, which reports details asynchronously
        // through onEmulator. A negative level checks synchronously through HTProtect and reports
        // the details immediately.
        if(riskLevel>=0)
        {
            boolean ret=OmniSDK.getInstance().checkIsEmulator(this, new EmulatorCallback() {
                @Override
                public void onEmulator(String emulatorInfo) {
                    logMessage("nativeOnEmulatorInfo:" + emulatorInfo);
                    nativeOnEmulatorInfo(emulatorInfo);
                }
            },riskLevel);
            logMessage("CheckIsEmulator:"+ret);
            return ret;
        }

        boolean result = false;
        try {
            String emulatorInfo = HTProtect.ioctl(1, "");

            // Only a non-empty string other than "emulator:None" counts as an emulator. If the
            // call throws, the result stays false and no info is sent to native code.
            if (emulatorInfo.isEmpty()) {
                result = false;
            } else if (emulatorInfo.equals("emulator:None")) {
                result = false;
            } else {
                result = true;
            }
            nativeOnEmulatorInfo(emulatorInfo);
            logMessage(String.format("CheckIsEmulator [%s] [%s]", result, emulatorInfo));
        }catch (Exception e) {
            e.printStackTrace();
        }

        return result;


    }

    public void AndroidThunkJava_GetPayDetails(final String productIds, final int skuType){
        logMessage("SDK GetPayDetails");
        Object [] params = new Object [2];
        ArrayList products = new ArrayList();
        // Product ids are separated by semicolons, and empty pieces are skipped, so "a;;b;" yields
        // [a, b]. An empty string yields an empty list, and null throws.
        for(String id : productIds.split(";")){
            if(!id.isEmpty()){
                products.add(id);
            }
        }
        params[0] = products;
        params[1] = skuType;
        OmniSDK.getInstance().invokeMethod("querySkuDetailsList", params[0], params[1], new ResultCallback(){
            @Override
            public void onSuccess(String resultString) {
                logMessage("SDK GetPayDetails Success");
                nativeOnGetPayDetailsResult(resultString);
            }
            @Override
            public void onFailure(Pair<Integer, String> errorTest) {
                int errorCode = errorTest != null && errorTest.getFirst() !=null ? errorTest.getFirst() : 0;
                String desc = errorTest != null && errorTest.getSecond() != null ? errorTest.getSecond() : "";
                logMessage("SDK GetPayDetails Failure "+errorCode+" "+desc);
                // Failure is reported to native code as an empty result string. The error code and
                // description are only logged.
                nativeOnGetPayDetailsResult("");
            }
        });
    }

    public void AndroidThunkJava_Share(final String link, final String image, final String content, final String data, final String action)
    {

        logMessage(String.format("SDK Share link:%s pic:%s content:%s ext:%s type:%s", link, image, content, data, action));

        ShareType type = ShareType.LINK;
        ShareImageType imageType = ShareImageType.NO;
        String media = "facebook";
        if (action.equals("shareLink"))
        {
            media = "facebook";
            type = ShareType.LINK;
            imageType = ShareImageType.NO;
        }
        else if (action.equals("shareImage"))
        {
            media = "facebook";
            type = ShareType.IMAGE;
            imageType = ShareImageType.LOCAL;
            // An image path is treated as a network URL only when it starts with "http". Anything
            // else is treated as a local file. A null image throws.
            if (image.indexOf("http") == 0)
            {
                imageType = ShareImageType.NETWORK;
            }
        }
        else if (action.equals("shareLineLink"))
        {
              media = "jp.naver.line.android";
              type = ShareType.LINK;
              imageType = ShareImageType.NO;
        }
        else if(action.equals("shareLineImage"))

        {
            media = "jp.naver.line.android";
            type = ShareType.IMAGE;
            imageType = ShareImageType.LOCAL;
            if (image.indexOf("http") == 0)
            {
                imageType = ShareImageType.NETWORK;
            }
        }
        else
        {
            logMessage("SDK Share param error");
            return;
        }

        logMessage(String.format("ShareParam [%s] [%s] [%s] [%s] [%s] [%s]", type.toString(), "", content, link, imageType, image));

        ShareParam param = new ShareParam(type, "", content, link, imageType, image);
        OmniSDK.getInstance().share(this, media, param, new ResponseCallback() {

            @Override
            public void onSuccess() {
                logMessage("SDK Share Success");
                // Success is reported as the string "201", while failure sends the SDK error code
                // as a string.
                nativeOnShareResault("201"); 
            }

            @Override
            public void onFailure(Pair<Integer, String> errorTest) {
                int errorCode = errorTest != null && errorTest.getFirst() !=null ? errorTest.getFirst() : 0;
                String desc = errorTest != null && errorTest.getSecond() != null ? errorTest.getSecond() : "";
                logMessage(String.format("SDK Share Failure %d %s", errorCode, desc));
                nativeOnSDKMessage(errorCode, desc);
                nativeOnShareResault(Integer.toString(errorCode)); 
            }
        });  


    }

    public void onLoginSuccess(int resultCode, String userInfo) {
        logMessage("onLoginSuccess");
        try {
            // Fields missing from the user info JSON become "" through optString. The "ext" object
            // is optional, and without it the image, gender, nickname and size fields stay "".
            JSONObject json = new JSONObject(userInfo);
            String userId = json.optString("cpUid");
            String token = json.optString("token");
            String showName = json.optString("showName");
            String channel_id = json.optString("channel_id");
            String certification = json.optString("certification");
            String isRelated = json.optString("isRelated");
            String imgUrl = "";
            String gender = "";
            String nickName = "";
            String qrWidth = "";
            String qrHeight = "";
            JSONObject extJson = json.optJSONObject("ext");
            if(extJson != null) {
                imgUrl = extJson.optString("imageUrl");
                gender = extJson.optString("gender");
                nickName = extJson.optString("nickName");
                qrWidth = extJson.optString("width");
                qrHeight = extJson.optString("height");
            }
            AndroidThunkJava_OnEvent("client.event","前端加载转化",0,"{\"eventTargetId\":\"SDKLoginSuccNative\",\"eventTargetName\":\"sdk 登录成功Native\",\"eventtargetType\":\"SDKLoginSuccNative\"}");
            nativeOnLoginSuccess(userId, token, showName, channel_id, certification, isRelated, imgUrl, gender, nickName, qrWidth, qrHeight);
        } catch (JSONException e) {
            AndroidThunkJava_OnEvent("client.event","前端加载转化",0,"{\"eventTargetId\":\"SDKLoginSuccENative\",\"eventTargetName\":\"sdk 登录成功ENative\",\"eventtargetType\":\"SDKLoginSuccENative\"}");
            logMessage("LoginSuccess get invalid json:" + userInfo + " err:" + e.toString());
            // If the user info is not valid JSON, login is still reported to native code as a
            // success, with uid "-1" and the name "LoginError", so native code must check the uid.
            nativeOnLoginSuccess("-1", "", "LoginError", "", "", "", "", "", "", "", "");
        }
    }

    public void onLoginFail(int resultCode, String desc, String session) {
        logMessage("onLoginFail");
        // Double quotes in desc and session are escaped so they can sit inside the hand-built JSON
        // string. Other characters, such as backslashes, are not escaped, and a null desc or
        // session throws.
        AndroidThunkJava_OnEvent("client.event","前端加载转化",0,"{\"eventTargetId\":\"SDKLoginFailedNative\",\"eventTargetName\":\"sdk 登录失败Native\",\"eventtargetType\":\"" + String.format("code:%d msg:%s channelCode:%s", resultCode, desc.replace("\"", "\\\""), session.replace("\"", "\\\"")) + "\"}");
        nativeOnLoginFailed(resultCode, desc, session);
    }

    public void onLoginCancel(int resultCode, String desc) {
        logMessage("onLoginCancel");
        AndroidThunkJava_OnEvent("client.event","前端加载转化",0,"{\"eventTargetId\":\"SDKLoginCancelNative\",\"eventTargetName\":\"sdk 取消登录Native\",\"eventtargetType\":\"" + String.format("code:%d msg:%s", resultCode, desc.replace("\"", "\\\"")) + "\"}");
        nativeOnLoginCancel(resultCode, desc);
    }

    public void onLogoutFinish(int resultCode, String desc) {
        logMessage("onLogoutFinish");
        nativeOnLogout(resultCode, desc);
    }

    public void onInitSuccess(int paramInt, String extraInfo, String message) {
        logMessage("onInitSuccess");
        nativeOnInitSuccess(paramInt, extraInfo, message);
    }

    public void onInitFail(int paramInt, String extraInfo, String message) {
        logMessage("onInitFail");
        nativeOnInitFail(paramInt, extraInfo, message);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WELREVIO is created before the first OnEvent below, because that event is sent through
        // WELREVIO with the current roleInfo.
        WELREVIO.getInstance().onCreate(KSASKGameActivity.this);
        AndroidThunkJava_OnEvent("client.event","前端加载转化",0,"{\"eventTargetId\":\"GameActvityCreate\",\"eventTargetName\":\"native层启动gameactivity时记录\",\"eventtargetType\":\"GameActvityCreate\"}");
        // Passing an empty parameter string makes parseJsonParams return null, so the launch event
        // is tracked without parameters.
        AndroidThunkJava_AF_TrackEvent("af_game_launch", "");

        OmniSDK.getInstance().onCreate(KSASKGameActivity.this, savedInstanceState);
        // firebaseAnalytics is null until this line runs, and the Firebase logging methods check
        // for that and only log an error.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        AndroidThunkJava_OnEvent("client.event","前端加载转化",0,"{\"eventTargetId\":\"SGSDKInit\",\"eventTargetName\":\"SGSDK初始化的地方\",\"eventtargetType\":\"SGSDKInit\"}");
    }

    @Override
    public void onStart() {
        super.onStart();
        OmniSDK.getInstance().onStart(KSASKGameActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        OmniSDK.getInstance().onResume(KSASKGameActivity.this);
        WELREVIO.getInstance().onResume(KSASKGameActivity.this);

        // A token is requested on every resume, so native code may receive the same token many
        // times. Failures are reported as "".
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if(task.isSuccessful() && task.getResult() != null) {
                    logMessage("OnFirebaseTokenUpdate: " + task.getResult());
                    nativeOnFirebaseTokenUpdate(task.getResult());
                }
                else {
                    logMessage("OnFirebaseTokenUpdate: null");
                    nativeOnFirebaseTokenUpdate("");
                }
            }
        });

        Intent intent = getIntent();
        // Native code receives an FCM event string on every resume, with "" when the intent has
        // no FCMEvent extra. onNewIntent makes a new intent the current one, and an event is
        // removed once it is sent, so each is delivered once.
        if(intent != null && intent.hasExtra("FCMEvent")) {
            String fcmEvent = intent.getStringExtra("FCMEvent");
            intent.removeExtra("FCMEvent");
            logMessage("FCMEvent: "+fcmEvent);
            nativeOnFCMEvent(fcmEvent);
        }
        else {
            nativeOnFCMEvent("");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        OmniSDK.getInstance().onPause(KSASKGameActivity.this);
        WELREVIO.getInstance().onPause(KSASKGameActivity.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        OmniSDK.getInstance().onStop(KSASKGameActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OmniSDK.getInstance().onActivityResult(KSASKGameActivity.this, requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        OmniSDK.getInstance().onSaveInstanceState(KSASKGameActivity.this, outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        OmniSDK.getInstance().onRestoreInstanceState(KSASKGameActivity.this, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        OmniSDK.getInstance().onConfigurationChanged(KSASKGameActivity.this, newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        OmniSDK.getInstance().onNewIntent(KSASKGameActivity.this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        OmniSDK.getInstance().onRequestPermissionsResult(KSASKGameActivity.this, requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OmniSDK.getInstance().onDestroy(KSASKGameActivity.this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        OmniSDK.getInstance().onRestart(KSASKGameActivity.this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        OmniSDK.getInstance().onBackPressed(KSASKGameActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // OmniSDK gets the first chance at each key press. If it consumes the key, the activity's
        // own handling is skipped.
        if (OmniSDK.getInstance().onKeyDown(KSASKGameActivity.this, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
    }



}

/*
 * Adapts the game's channel interface to one overseas SDK, reached through SGHwSDK.getInstance(),
 * and relays its results to the game's callbacks with the game's own status codes. onCreate must
 * run first: it records the Activity, initialises the SDK, creates the other function channels and
 * registers the login callback. A successful login stores the user info, which setUserInfo copies
 * into SGInfo and which pay requires. Lifecycle events go to the SDK and then to the channels from
 * HwSDKConfig.getFunChannelIds(). Facebook, Google game and other features are delegated to
 * function channels looked up by name or to FunChannelIml.
 */
package com.welrevio.client.sgoverseas.inner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.common.core.storage.ObjectCache;
import com.velberia.shiyou.omnisdk.basic.AppUtils;
import b.d.c.c.GameActivityHolder;

import com.welrevio.client.utils.UiUtil;
import com.welrevio.client.api.callback.AnnounceCallback;
import com.welrevio.client.api.callback.ExitCallBack;
import com.welrevio.client.api.callback.InviteCallback;
import com.welrevio.client.api.callback.PayCallBack;
import com.welrevio.client.api.callback.SGGenericCallBack;
import com.welrevio.client.api.callback.ShareCallBack;
import com.welrevio.client.api.callback.ShowAchivementCallback;
import com.welrevio.client.api.callback.UpdateAchivementCallback;
import com.welrevio.client.api.entity.AchivementInfo;
import com.welrevio.client.api.entity.InviteInfo;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.PayResult;
import com.welrevio.client.api.entity.ShareInfo;
import com.welrevio.client.api.utils.RUtil;
import com.welrevio.client.api.utils.SGInfo;
import com.welrevio.client.api.utils.SGLog;
import com.welrevio.client.core.service.AuthService;
import com.welrevio.client.inner.SGChannel;
import com.welrevio.client.inner.SGChannelInfo;
import com.welrevio.client.sdk.api.HwSDKConfig;
import com.welrevio.client.sdk.api.SGHwSDK;
import com.welrevio.client.sdk.mgr.LoginMgr;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;
import com.welrevio.client.sdk.pay.PurchaseWorkManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-instance login state and the Activity from onCreate, plus one static application
 * Context shared by all instances.
 */
public class SGChannelImpl extends SGChannel {
    private static final String LINE_PACKAGE_NAME = "jp.naver.line.android";
    private static final String TAG = "SGChannelImpl.sgoverseas# ";
    /**
     * Set only in onApplicationCreate, so getGlobalContext returns null until that has run.
     */
    private static Context globalContext;
    /**
     * Assigned in onCreate and read by getExtInfo to reach the application context for the disk
     * cache, so getExtInfo needs onCreate to have run first.
     */
    private Activity mActivity;
    /**
     * Stays null until the login callback reports code 0; pay does nothing but log while it is
     * null.
     */
    private SGHwSDK.UserInfo mUserInfo = null;

    public SGChannelImpl() {
    }

    /**
     * Serialises the SDK user info into the JSON that is logged and passed to AuthService.authInfo
     * on login success. The fixed keys come from the user record, and channel_id comes from
     * SGInfo. getExtInfo may add an "ext" object. Both branches return the same serialised object,
     * and a JSONException yields an empty string instead.
     */
    private String buildJson(SGHwSDK.UserInfo userinfo) {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("token", userinfo.token);
            jsonObj.put("longUid", userinfo.longUid);
            jsonObj.put("uid", userinfo.uid);
            jsonObj.put("showName", userinfo.account);
            jsonObj.put("isRelated", userinfo.accountBound);
            jsonObj.put("channel_id",SGInfo.getChannelCode());
            if (getExtInfo(jsonObj)) {
                return jsonObj.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return jsonObj.toString();
    }

    /**
     * Adds an "ext" object with profile fields from the channel info. It takes the LoginMgr copy
     * first, then the object cached on disk, and returns true only when neither exists. When the
     * last login type is 1 or 2 it returns false without adding anything.
     */
    private boolean getExtInfo(JSONObject jsonObj) throws JSONException {
        int lastLoginType = WELREVIOMgr.getInstance().getLastLoginType();
        if (lastLoginType == 1 || lastLoginType == 2) {
            return false;
        }
        SGChannelInfo channelInfo = LoginMgr.getInstance().channelInfo;
        if (channelInfo == null) {
            // fall back to the channel info cached on disk
            Object obj  = ObjectCache.read(this.mActivity.getApplicationContext(),
                    "sg_channel_info", "sg_channel_info_file");
            if (obj != null){
                channelInfo = (SGChannelInfo)obj;
            }
        }
        if (channelInfo == null) {
            return true;
        }
        JSONObject extInfo = new JSONObject();
        // Width and height are copied as the getters return them. putOpt leaves "ext" out only
        // when the value is null, which cannot happen here.
        extInfo.put("imageUrl", channelInfo.getImageUrl());
        extInfo.put("gender", channelInfo.getGender());
        extInfo.put("nickName", channelInfo.getName());
        extInfo.put("width", channelInfo.getWidth());
        extInfo.put("height", channelInfo.getHeight());
        jsonObj.putOpt("ext", extInfo);
        return false;
    }

    public static Context getGlobalContext() {
        return globalContext;
    }

    /**
     * Checks the literal package name, which has the same value as LINE_PACKAGE_NAME. When the app
     * is missing it shows a toast whose text is found by resource name through RUtil and returns
     * false, so both Line share methods stop there.
     */
    private boolean isLineAppExist(Activity activity) {
        if (!AppUtils.INSTANCE.checkAppInstalled(activity, "jp.naver.line.android")) {
            SGLog.i("SGChannelImpl.sgoverseas# Line App  not exist");
            UiUtil.showToast(activity, activity.getString(RUtil.getString(activity, "line_share_install_tip")));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Copies token, uid and longUid from the last login into the static SGInfo store so other
     * components can read them. It does nothing while mUserInfo is null.
     */
    private void setUserInfo() {
        if (this.mUserInfo != null) {
            SGInfo.setAuthToken(this.mUserInfo.token);
            SGInfo.setCpUid(this.mUserInfo.uid);
            SGInfo.setLongUid(this.mUserInfo.longUid);
        }

    }

    private void shareImageToLine(Activity activity, String path) {
        if (isLineAppExist(activity)) {
            if (TextUtils.isEmpty(path)) {
                SGLog.i("SGChannelImpl.sgoverseas# share picture path is null");
            } else {
                String shareImageTo = "line://msg/image" + path;
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(shareImageTo)));
            }

        }
    }

    private void shareLinkToLine(Activity activity, String params) {
        if (isLineAppExist(activity)) {
            if (TextUtils.isEmpty(params)) {
                SGLog.i("SGChannelImpl.sgoverseas# share link url is null");
            } else {
                String shareLinkTo = "line://msg/text/" + params;
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(shareLinkTo)));
            }

        }
    }

    /**
     * A null or empty type selects the SDK's no-argument associateAccount, and any other value is
     * passed through as the account type.
     */
    public void bindAccount(Activity activity, String type) {
        if (TextUtils.isEmpty(type)) {
            SGHwSDK.getInstance().associateAccount();
        } else {
            SGHwSDK.getInstance().associateAccount(type);
        }

    }

    /**
     * Stops the pending purchase work started in onCreate and clears the held game Activity.
     */
    public void exit(Activity activity, ExitCallBack exitCallBack, String extraInfo) {
        PurchaseWorkManager.cancelWork(activity);
        GameActivityHolder.getInstance().clear();
    }

    /**
     * Expects params[0] to be an Activity and params[1] a String. A null array only logs, while a
     * shorter array or other element types throw at the index or cast.
     */
    public void faqToEmail(Object[] params) {
        if (params == null) {
            SGLog.e("The context can't be null");
        } else {
            SGHwSDK.getInstance().faqToEmail((Activity)params[0], (String)params[1]);
        }

    }

    /**
     * Maps SDK success code 0 to 200 and passes other codes through unchanged, with msg echoed and
     * the SDK result string as data. Nothing is delivered when callBack is null.
     */
    public void getAnnoSetting(String params, SGGenericCallBack callBack, String msg) {
        SGHwSDK.getInstance().getAnnoSetting(new SGHwSDK.KSSDKGetInfoResultCallback() {
            public void onInfoResult(int resultCode, String result) {
                if (callBack != null) {
                    if (resultCode == 0) {
                        callBack.onSGGenericCallBack(200, msg, result);
                    } else {
                        callBack.onSGGenericCallBack(resultCode, msg, result);
                    }
                }

            }
        });
    }

    public String getChannelId() {
        return HwSDKConfig.FUN_CHANNEL_OVERSEAS;
    }

    /**
     * Forwards to the channel registered as "facebook" under the open-call name
     * "getFacebookFriendInfo". Without that channel the callback is never invoked.
     */
    public void getFriendInfo(String params, SGGenericCallBack callBack, String tag) {
        SGLog.d("Overseas : getFriendInfo...");
        SGChannel sgChannel = HwSDKConfig.getFunChannel("facebook");
        if (sgChannel != null) {
            sgChannel.handleOpenCall("getFacebookFriendInfo", params, callBack, tag);
        }

    }

    /**
     * Passes the SDK code through with no remapping, unlike getAnnoSetting, and gives an empty
     * string as data.
     */
    public void getNewMessageNum(String params, SGGenericCallBack callBack, String msg) {
        SGHwSDK.getInstance().getNewMessageNum(new SGHwSDK.KSSDKResultCallback() {
            public void onResult(int resultCode) {
                if (callBack != null) {
                    callBack.onSGGenericCallBack(resultCode, msg, "");
                }

            }
        });
    }

    /**
     * Same delegation as getFriendInfo, using the open-call name "fbSocailInfo".
     */
    public void getSocailInfo(String params, SGGenericCallBack callBack, String tag) {
        SGLog.d("Overseas : getSocailInfo...");
        SGChannel sgChannel = HwSDKConfig.getFunChannel("facebook");
        if (sgChannel != null) {
            sgChannel.handleOpenCall("fbSocailInfo", params, callBack, tag);
        }

    }

    public void invite(InviteInfo inviteInfo, InviteCallback inviteCB) {
        FunChannelIml.inivite(inviteInfo, inviteCB);
    }

    /**
     * A name that ends with a listed name is supported, e.g. "openFAQWeb".
     */
    public boolean isMethodSupported(String methodName) {
        // Matching uses endsWith, so a prefixed name such as "xfaqToEmail" is also accepted. A
        // null name throws NullPointerException.
        return methodName.endsWith("showBindTipsView") || methodName.endsWith("getNewMessageNum") || methodName.endsWith("getAnnoSetting") || methodName.endsWith("shareLinkToApps") || methodName.endsWith("shareImageToApps") || methodName.endsWith("openFAQWeb") || methodName.endsWith("faqToEmail") || methodName.endsWith("showScoreDialog") || methodName.endsWith("showExistDialog") || methodName.endsWith("getSocailInfo") || methodName.endsWith("getFriendInfo");
    }

    public void login(@NonNull Activity activity, @Nullable String params) {
        SGLog.d("login");
        // Uses the no-argument SDK login when params is null or empty; otherwise the string is
        // passed to the SDK.
        if (TextUtils.isEmpty(params)) {
            SGHwSDK.getInstance().login();
        } else {
            SGHwSDK.getInstance().login(params);
        }

    }

    public void logout(Activity activity, String gameInfo) {
        SGHwSDK.getInstance().logout();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SGLog.d(this.getChannelId() + " onActivityResult: requestCode:" + requestCode + "  resultCode :" + resultCode);
        SGHwSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        // Forwards to every function channel except the one whose id equals this class's own
        // getChannelId value, so the call does not come back into this instance.
        SGChannel[] channelArray = HwSDKConfig.getFunChannelIds();
        int count = channelArray.length;

        for(int index = 0; index < count; ++index) {
            SGChannel channel = channelArray[index];
            if (!channel.getChannelId().equals(HwSDKConfig.FUN_CHANNEL_OVERSEAS)) {
                channel.onActivityResult(activity, requestCode, resultCode, data);
            }
        }

    }

    public void onApplicationCreate(Context context) {
        super.onApplicationCreate(context);
        // Stored after the superclass has handled the context, and exposed through the static
        // getGlobalContext.
        globalContext = context;
    }

    public void onCreate(Activity activity, Bundle savedInstance) {
        super.onCreate(activity);
        // The Activity is registered with GameActivityHolder and stored before SDK init, because
        // the login callback and getExtInfo may run later and rely on it.
        GameActivityHolder.getInstance().set(activity);
        this.mActivity = activity;

        try {
            SGHwSDK.getInstance().init(this.mActivity, savedInstance);
            SGChannel[] channels = HwSDKConfig.getFunChannelIds();
            int count = channels.length;

            // Child channels are created after SDK init and skip the overseas id, as in
            // onActivityResult.
            for(int index = 0; index < count; ++index) {
                SGChannel channel = channels[index];
                if (!channel.getChannelId().equals(HwSDKConfig.FUN_CHANNEL_OVERSEAS)) {
                    channel.onCreate(this.mActivity, savedInstance);
                }
            }

            SGHwSDK.getInstance().setLoginCallback(new SGHwSDK.LoginCallback() {
                public void onLoginResult(int resultCode, SGHwSDK.UserInfo userInfo) {
                    // Translates SDK login codes: 3 becomes logout finished, 1 becomes cancel
                    // 1200, 0 becomes success 200, and any other code becomes failure 1100 with
                    // that code as text. For example, code 5 reports onLoginFail(1100, "Login
                    // failed", "5").
                    if (resultCode == 3) {
                        SGChannelImpl.this.mUserCallBack.onLogoutFinish(3, "");
                    } else if (resultCode == 1) {
                        SGChannelImpl.this.mUserCallBack.onLoginCancel(1200, "");
                    } else if (resultCode == 0) {
                        // The user info must be stored and pushed to SGInfo before success is
                        // reported, so callers reacting to onLoginSuccess already see the token
                        // and uid. buildJson is called twice, once for the log and once for
                        // authInfo.
                        SGChannelImpl.this.mUserInfo = userInfo;
                        SGChannelImpl.this.setUserInfo();
                        SGLog.d("userinfo:" + SGChannelImpl.this.buildJson(userInfo));
                        SGChannelImpl.this.mUserCallBack.onLoginSuccess(200, AuthService.authInfo(SGChannelImpl.this.buildJson(userInfo)));
                    } else {
                        SGChannelImpl.this.mUserCallBack.onLoginFail(1100, "Login failed", String.valueOf(resultCode));
                    }

                }
            });
            // Init success is reported only after every step above completes. Any exception from
            // SDK init, child creation or callback registration lands in the catch and reports
            // onInitFail(1000) instead.
            this.mUserCallBack.onInitSuccess(200, "Succes.", null);
            // Starts the purchase work that exit and onDestroy cancel.
            PurchaseWorkManager.start(activity);
        } catch (Exception e) {
            SGLog.e("Init failed", e);
            this.mUserCallBack.onInitFail(1000, "Init failed", null);
        }

    }

    public void onDestroy(Activity activity) {
        SGLog.i("SGChannelImpl.sgoverseas# onDestroy");
        super.onDestroy(activity);
        SGHwSDK.getInstance().onDestory(activity);
        SGChannel[] channelArray = HwSDKConfig.getFunChannelIds();
        int count = channelArray.length;

        // Unlike onCreate and onActivityResult, this loop and the ones in onPause, onResume,
        // onSaveInstanceState, onStart and onStop call every listed channel with no id filter.
        for(int index = 0; index < count; ++index) {
            SGChannel channel = channelArray[index];
            channel.onDestroy(activity);
        }
        // Pending purchase work is cancelled after the SDK and all channels have been destroyed.
        PurchaseWorkManager.cancelWork(activity);
    }

    public void onPause(Activity activity) {
        super.onPause(activity);
        SGHwSDK.getInstance().onPause(activity);
        SGChannel[] channelArray = HwSDKConfig.getFunChannelIds();
        int count = channelArray.length;

        for(int index = 0; index < count; ++index) {
            SGChannel channel = channelArray[index];
            channel.onPause(activity);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permission, int[] grantResult) {
        SGLog.d(this.getChannelId() + " onRequestPermissionsResult:" + grantResult.toString());
        // The permission result is handed to the SDK, and its follow-up code is only logged.
        SGHwSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permission, grantResult, new SGHwSDK.ReqPermissionCallback() {
            public void onReqResult(int resultCode) {
                SGLog.d(SGChannelImpl.this.getChannelId() + "  onRequestPermissionsResult: " + resultCode);
            }
        });
    }

    public void onResume(Activity activity) {
        super.onResume(activity);
        SGHwSDK.getInstance().onResume(activity);
        SGChannel[] channelArray = HwSDKConfig.getFunChannelIds();
        int count = channelArray.length;

        for(int index = 0; index < count; ++index) {
            SGChannel channel = channelArray[index];
            channel.onResume(activity);
        }
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        SGHwSDK.getInstance().onSaveInstanceState(activity, outState);
        SGChannel[] channelArray = HwSDKConfig.getFunChannelIds();
        int count = channelArray.length;

        for(int index = 0; index < count; ++index) {
            SGChannel channel = channelArray[index];
            channel.onSaveInstanceState(activity, outState);
        }
    }

    public void onStart(Activity activity) {
        super.onStart(activity);
        SGHwSDK.getInstance().onStart(activity);
        SGChannel[] channelArray = HwSDKConfig.getFunChannelIds();
        int count = channelArray.length;

        for(int index = 0; index < count; ++index) {
            SGChannel channel = channelArray[index];
            channel.onStart(activity);
        }
    }

    public void onStop(Activity activity) {
        super.onStop(activity);
        SGHwSDK.getInstance().onStop(activity);
        SGChannel[] channelArray = HwSDKConfig.getFunChannelIds();
        int count = channelArray.length;

        for(int index = 0; index < count; ++index) {
            SGChannel channel = channelArray[index];
            channel.onStop(activity);
        }
    }

    public void openAnnounce(Activity activity, AnnounceCallback callBack, String msg) {
        // The web result code reaches the game unchanged, with an empty message and msg in the
        // third argument.
        SGHwSDK.getInstance().openAnnounce(activity, new SGHwSDK.LoadWebCallback() {
            public void onLoadWebResult(int resultCode) {
                SGLog.d("openAnnounce result : " + resultCode);
                if (callBack != null) {
                    callBack.onAnnounceResult(resultCode, "", msg);
                }
            }
        });
    }

    /**
     * Needs an Activity in params[0]. A null array only logs.
     */
    public void openFAQWeb(Object[] params) {
        if (params == null) {
            SGLog.e("The context can't be null");
        } else {
            SGHwSDK.getInstance().openFAQWeb((Activity)params[0]);
        }

    }

    public void openUserCenter(Activity activity, String params) {
        SGHwSDK.getInstance().openUCenter();
    }

    public void openWebActivity(Activity activity, String params, String extraInfo) {
        // The SDK loads params as the page target, and its result code is only logged.
        SGHwSDK.getInstance().openHrefWeb(activity, params, new SGHwSDK.LoadWebCallback() {
            public void onLoadWebResult(int resultCode) {
                SGLog.d("openWebActivity : " + resultCode);
            }
        });
    }

    public void pay(Activity activity, final PayInfo payInfo, final PayCallBack callBack) {
        // Payment requires a prior successful login. Without one, only a log line is written and
        // neither callback method runs, so the caller gets no result.
        if (this.mUserInfo != null) {
            SGLog.d("create order finished, prepare sunit's pay method");
            SGLog.d("Created SG order successfully, start to channel pay.");

            try {
                SGHwSDK.getInstance().pay(payInfo, new SGHwSDK.PayCallback() {
                    public void onPayResult(int resultCode) {
                        // SDK code 0 maps to success 200 carrying the game trade number. Any other
                        // code maps to failure 2000, with the SDK code kept as a string, for
                        // example 7 becomes "7".
                        if (resultCode == 0) {
                            callBack.onPaySuccess(payInfo, new PayResult(200, "Pay Successed!", payInfo.getGameTradeNo()));
                        } else {
                            callBack.onPayFail(payInfo, new PayResult(2000, "Pay failed", payInfo.getGameTradeNo(), "", String.valueOf(resultCode), "Pay Failed!"));
                        }

                    }
                });
            } catch (Exception e) {
                SGLog.e("error in pay", e);
                // An exception thrown while starting payment is reported as failure 2000 with code
                // "-1" and the exception message.
                callBack.onPayFail(payInfo, new PayResult(2000, "Pay failed", payInfo.getGameTradeNo(), "", "-1", "pay failed " + e.getMessage()));
            }
        } else {
            SGLog.d("请检查是否登录");
        }

    }

    /**
     * Returns true in every branch, including a null shareInfo, so the return value does not tell
     * callers whether sharing happened. The two Line share types open Line directly, and every
     * other type goes to FunChannelIml.share.
     */
    public boolean share(Activity activity, ShareInfo shareInfo, ShareCallBack shareCB) {
        if (shareInfo == null) {
            SGLog.e("Shareinfo can not be null!");
            return true;
        } else if (b.d.b.d.SGConstants.SHARE_TYPE_LINE_LINK.equals(shareInfo.getShareType())) {
            this.shareLinkToLine(activity, shareInfo.getShareLinkUrl());
            return true;
        } else if (b.d.b.d.SGConstants.SHARE_TYPE_LINE_IMAGE.equals(shareInfo.getShareType())) {
            this.shareImageToLine(activity, shareInfo.getSharePicturePath());
            return true;
        } else {
            FunChannelIml.share(activity, shareInfo, shareCB);
            return true;
        }
    }

    public void shareImageToApps(ShareInfo shareInfo, final SGGenericCallBack callBack, final String msg) {
        // A null shareInfo returns without invoking callBack. SDK failure is reported as 1600 and
        // success as 200, each with the SDK's result object as data.
        if (shareInfo != null) {
            SGHwSDK.getInstance().shareImageToApps(shareInfo, new ShareCallBack() {
                public void onShareFail(Object result) {
                    if (callBack != null) {
                        callBack.onSGGenericCallBack(1600, msg, result);
                    }

                }

                public void onShareSuccess(Object result) {
                    if (callBack != null) {
                        callBack.onSGGenericCallBack(200, msg, result);
                    }

                }
            });
        }

    }

    public void shareLinkToApps(ShareInfo shareInfo, final SGGenericCallBack callBack, final String msg) {
        SGLog.d("overseas plugin shareLinkToApps...");
        // Mirrors shareImageToApps: nothing happens for a null shareInfo, failure maps to 1600 and
        // success to 200.
        if (shareInfo != null) {
            SGHwSDK.getInstance().shareLinkToApps(shareInfo, new ShareCallBack() {
                public void onShareFail(Object result) {
                    if (callBack != null) {
                        callBack.onSGGenericCallBack(1600, msg, result);
                    }

                }

                public void onShareSuccess(Object result) {
                    if (callBack != null) {
                        callBack.onSGGenericCallBack(200, msg, result);
                    }

                }
            });
        }

    }

    public void showAchivement(ShowAchivementCallback showCB, String params) {
        // The superclass handles the request first, then the "googlegame" channel, if one is
        // registered, receives the same request.
        super.showAchivement(showCB, params);
        SGChannel googleGameChannel = HwSDKConfig.getFunChannel("googlegame");
        if (googleGameChannel != null) {
            googleGameChannel.showAchivement(showCB, params);
        }

    }

    public void showBindTipsView() {
        SGHwSDK.getInstance().showBindTipsView();
    }

    /**
     * Requires an Activity in params[0]; a null array only logs.
     */
    public void showExistDialog(Object[] params) {
        if (params == null) {
            SGLog.e("The context can't be null");
        } else {
            SGHwSDK.getInstance().showExistDialog((Activity)params[0]);
        }

    }

    public void showScoreDialog(Object[] params, final SGGenericCallBack callBack, final String msg) {
        if (params == null) {
            SGLog.e("The context can't be null");
        } else {
            // Here params[0] only needs to be a Context, and the SDK result code is passed through
            // unchanged with empty data.
            SGHwSDK.getInstance().showScoreDialog((Context)params[0], new SGHwSDK.KSSDKResultCallback() {
                public void onResult(int resultCode) {
                    if (callBack != null) {
                        callBack.onSGGenericCallBack(resultCode, msg, "");
                    }

                }
            });
        }

    }

    public void switchAccount(Activity activity, String extraInfo) {
        SGHwSDK.getInstance().switchAccount();
    }

    public void updateAchivement(AchivementInfo updateInfo, UpdateAchivementCallback updateCB) {
        // Like showAchivement, the update goes to the superclass and then to the "googlegame"
        // channel when one exists.
        super.updateAchivement(updateInfo, updateCB);
        SGChannel googleGameChannel = HwSDKConfig.getFunChannel("googlegame");
        if (googleGameChannel != null) {
            googleGameChannel.updateAchivement(updateInfo, updateCB);
        }

    }
}

/*
 * Singleton that drives the SDK's login and account-binding flows. On the device path,
 * checkBindType asks the server for the bound type and either starts a channel login through
 * showGetTokenByType or fetches a device token. tokenCallback then saves that token and requests
 * user info, whose answer reaches loginCallback and then notifyLoginDone. Channel logins and binds
 * end in doSGAuth, which exchanges the stored channelInfo for an SDK token. The last login type
 * kept in WELREVIOMgr decides guest versus bound handling, and count and mRetryCounts carry retry
 * state between callbacks.
 */
package com.welrevio.client.sdk.mgr;

import android.app.Activity;
import android.content.Context;

import base.common.core.data.LoginTypeUtil;
import base.common.core.storage.ObjectCache;
import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import com.welrevio.client.api.SDKFactory;
import com.welrevio.client.api.utils.SGInfo;
import com.welrevio.client.api.utils.SGLog;
import com.welrevio.client.core.entity.TransformResponse;
import com.welrevio.client.core.service.AuthService;
import com.welrevio.client.core.service.AuthUserCallback;
import com.welrevio.client.inner.SGChannel;
import com.welrevio.client.inner.SGChannelInfo;
import com.welrevio.client.inner.SGDataMonitor;
import com.welrevio.client.inner.callback.UserCallBackWrapper;
import com.welrevio.client.sdk.activity.NewMainDialogActivity;
import com.welrevio.client.sdk.api.HwSDKConfig;
import com.welrevio.client.sdk.api.SGHwSDK;
import com.welrevio.client.sdk.api.SGHwSDKImpl;
import com.welrevio.client.sdk.bean.TokenInfo;
import com.welrevio.client.sdk.callback.SGHwCallback;
import com.welrevio.client.utils.SGHwParserJson;
import com.welrevio.client.utils.SGHwUtil;
import com.welrevio.client.utils.StateCodeUtil;
import com.welrevio.client.utils.UiUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMgr {

    private static final String TAG = "LoginMgr# ";

    /**
     * Account types read from the JSON in associateAccount(String). They are numbered apart from
     * the login types 3, 4 and 23 this class uses for the same channels.
     */
    private static final int ACCOUNT_FACEBOOK = 1;
    private static final int ACCOUNT_GOOGLE = 2;
    private static final int ACCOUNT_LINE = 3;

    /**
     * Created on the first getInstance call and reused after that; the anonymous callbacks below
     * read and update this instance's fields.
     */
    private static LoginMgr mInstance;
    private static final int MAX_COUNTS = 3;
    /**
     * Attempt counter shared by the -4 and 2 branches of loginCallback. It starts at 1, goes up on
     * each of those results and drops back to 1 on reaching MAX_COUNTS, so a -4 followed by a 2
     * draws on the same budget.
     */
    private int count = 1;

    /**
     * Within this class only associateAccount(SGHwSDK.LoginCallback) sets this, and only to true.
     */
    public boolean isGameBind = false;
    /**
     * Counts doSGAuth retries after a -4 failure; capped at 3 there and reset to 0 only by a
     * successful exchange.
     */
    private int mRetryCounts = 0;
    /**
     * Latest token built from a successful doSGAuth answer.
     */
    public TokenInfo mTokenInfo;
    /**
     * Channel result that doSGAuth reads. The bind callbacks and setFunChannelLoginCallback assign
     * it just before the exchange, and for login type 23 doSGAuth fills in its profile fields.
     */
    public SGChannelInfo channelInfo;

    /**
     * 自动登录设备登录后是否需要绑定正式登录
     */
    public boolean isFormAutoLoginDevice = false;


    public static LoginMgr getInstance() {
        if (mInstance == null) {
            mInstance = new LoginMgr();
        }
        return mInstance;
    }

    /**
     * 通过Facebook渠道登录
     */
    public void loginFastFb() {
        // No user callback is attached here, so the channel's answer goes to whichever callback it
        // already holds, such as one set by setFunChannelLoginCallback or a bind method. Nothing
        // happens when no facebook channel is configured.
        SGChannel funChannel = HwSDKConfig.getFunChannel("facebook");
        if (funChannel != null) {
            funChannel.login(SGHwSDKImpl.getInstance().getContext(), "true");
        }
    }

    /**
     * 通过Google渠道登录
     */
    public void loginFastGp() {
        SGChannel funChannel = HwSDKConfig.getFunChannel("google");
        if (funChannel != null) {
            funChannel.login(SGHwSDKImpl.getInstance().getContext(), "true");
        }
    }

    /**
     * 进入line登录
     */
    public void loginLineAccount() {
        SGChannel funChannel = HwSDKConfig.getFunChannel("line");
        if (funChannel != null) {
            // Unlike the Facebook and Google logins, the Line channel gets null as its second
            // argument.
            funChannel.login(SGHwSDKImpl.getInstance().getContext(), null);
        }
    }

    /**
     * 关联账号
     */
    public void associateAccount(SGHwSDK.LoginCallback callback) {
        // getInstance() returns this same singleton, so the flag is set on the current object.
        getInstance().isGameBind = true;
            WELREVIOMgr.getInstance().showLoginRelatedView(callback);
    }

    /**
     * Asks the server which type the device is bound to, hiding the loading first in every case.
     * Status 0 starts the matching login through showGetTokenByType and 1004 falls back to the
     * device token path. Every other status only shows its mapped toast.
     */
    public void checkBindType(final SGHwSDK.LoginCallback callback) {
        final Activity context = SGHwSDKImpl.getInstance().getContext();
        UiUtil.showLoading(context);
        NetWorkMgr.getInstance().getRelateTypeByDeviceId(context, new SGHwCallback.RelatTypeCallback() {
            @Override
            public void onRelatType(int status, int type) {
                UiUtil.dissmissLoading(context);
                switch (status) {
                    default:
                        UiUtil.showToast(context, StateCodeUtil.getStringByCode(context, status));
                        break;
                    case 0:
                        showGetTokenByType(type, callback);
                        break;
                    case 1004:
                        getTokenDevice();
                        break;
                }
            }
        });
    }

    public void showGetTokenByType(int type, SGHwSDK.LoginCallback callback) {
        // The type is stored first because doSGAuth and the device callbacks read it later to
        // choose bound or guest handling. For example, type 4 starts the Google login, and after
        // the exchange doSGAuth sees 4 and revokes Google access. Type 2 opens the login view, and
        // types with no branch, such as 1, open the entry view.
        WELREVIOMgr.getInstance().setLastLoginType(type);
        if (type == 2) {
            WELREVIOMgr.getInstance().showLoginView(callback);
        } else if (type == 3) {
            // facbook
            loginFastFb();
        } else if (type == 4) {
            // google
            loginFastGp();
        } else if (type == 23) {
           loginLineAccount();
        } else {
            WELREVIOMgr.getInstance().showLoginEntryView(callback);

        }
    }

    public void associateAccount(String json) {
        // Stays 0 when the JSON cannot be parsed or has no integer accountType, which sends the
        // default branch to bind2SG.
        int accountType = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            accountType = jsonObject.getInt("accountType");
        } catch (JSONException e) {
            if (SGInfo.isDebug()) {
                SGLog.e(TAG + "associateAccount JSONException " + e.toString(), e);
            }
        }


        // For example {"accountType":3} matches ACCOUNT_LINE and calls bind2Line, 1 binds Facebook
        // and 2 binds Google.
        switch (accountType) {
            case ACCOUNT_FACEBOOK:
                bind2Facebook();
                break;
            case ACCOUNT_LINE:
                bind2Line();
                break;
            case ACCOUNT_GOOGLE:
                bind2Google();
                break;
            default:
                bind2SG();
                break;

        }
    }

    /**
     * 绑定Facebook账号
     */
    private void bind2Facebook() {
        try {
            final Activity activity = SGHwSDKImpl.getInstance().getContext();
            SGChannel funChannel = HwSDKConfig.getFunChannel("facebook");
            if (funChannel != null) {
                // The bind callback is attached before login so the channel's answer drives the
                // bind request and not a login. When no facebook channel is configured nothing
                // starts and no callback fires.
                funChannel.setUserCallBack(new FacebookBindCallback(this, activity));
                funChannel.login(activity, "false");
            }
        } catch (Exception e) {
            // Exceptions are only logged, and only when SGInfo.isDebug() is true, so the caller
            // gets no result.
            if (SGInfo.isDebug()) {
                SGLog.e(TAG + "bind2Google Exception " + e.toString(), e);
            }
        }
    }


    /**
     * 绑定Google账号
     */
    private void bind2Google() {
        try {
            final Activity activity = SGHwSDKImpl.getInstance().getContext();
            SGChannel funChannel = HwSDKConfig.getFunChannel("google");
            if (funChannel != null) {
                // Same order as bind2Facebook: GoogleBindCallback receives the answer and sends
                // bind2Google.
                funChannel.setUserCallBack(new GoogleBindCallback(this, activity));
                funChannel.login(activity, "false");
            }
        } catch (Exception e) {
            if (SGInfo.isDebug()) {
                SGLog.e(TAG + "bind2Google Exception " + e.toString(), e);
            }
        }
    }

    /**
     * 绑定Line账号
     */
    private void bind2Line() {
        try {
            Activity activity = SGHwSDKImpl.getInstance().getContext();
            SGChannel funChannel = HwSDKConfig.getFunChannel("line");
            if (funChannel != null) {
                // LineBindCallback sends bind2Line with the id token alone; as in
                // loginLineAccount, null is the second login argument.
                funChannel.setUserCallBack(new LineBindCallback(this, activity));
                funChannel.login(activity, null);
            }
        } catch (Exception e) {
            if (SGInfo.isDebug()) {
                SGLog.e(TAG + "bind2Line Exception " + e.toString(), e);
            }
        }
    }

    /**
     * 绑定正式账号
     */
    private void bind2SG() {
        // Binding any other account type is left to the view WELREVIOMgr shows.
        WELREVIOMgr.getInstance().showBindEGAccount();
    }



    public void logOut(SGHwSDK.LoginCallback loginCallback) {
        // Clears the local login flags first, then logs out on the server and through WELREVIOMgr,
        // which receives the caller's callback.
        WELREVIOMgr.getInstance().setLoginOut(true);
        WELREVIOMgr.getInstance().setAutoLogin(false);
        NetWorkMgr.getInstance().loginout();
        WELREVIOMgr.getInstance().doLogout(loginCallback);
    }

    public void getUserInfo(String uid, String token) {
        Activity context = SGHwSDKImpl.getInstance().getContext();
        if (context != null) {
            UiUtil.showLoading(context);
        }
        // The answer goes to loginCallback, which hides this loading; the loading is shown only
        // when an activity is available.
        NetWorkMgr.getInstance().getUserInfo(uid,token, loginCallback);
    }



    public void resetDevice() {
        NetWorkMgr.getInstance().resetDevice();
    }



    public String getAndroidId() {
        Activity context = SGHwSDKImpl.getInstance().getContext();
        // Returns the stored id as read. When it is null or empty, a getAndroidId request is
        // started and this call still returns that null or empty value.
        String deviceId = StorageMgr.readDeviceId(context);
        if ("".equals(deviceId) || deviceId == null) {
            NetWorkMgr.getInstance().getAndroidId(context, new NetWorkMgr.EGNetCallBack() {
                @Override
                public void onResult(int status, NetWorkMgr.NetworkResult result) {



                }
            });
        }

        return deviceId;
    }

    public String handleDeviceId() {
        Activity context = SGHwSDKImpl.getInstance().getContext();
        String advertiseIdInThread = SGHwUtil.getAdvertiseIdInThread(context);
        // Returns null when no advertising id comes back or the string contains the marker
        // CannotGetDeviceId; otherwise returns the id itself.
        if (advertiseIdInThread == null || advertiseIdInThread.contains("CannotGetDeviceId")) {
            return null;
        }
        return advertiseIdInThread;
    }

    public void countGuestLogin(Activity activity) {
        // Adds one to the stored guest-login count, so 2 becomes 3; isShowTips compares this count
        // with the server limit.
        int guestLoginCount = StorageMgr.getGuestLoginCount(activity);
        StorageMgr.setGuestLoginCount(activity, guestLoginCount + 1);
    }

    /**
     * Custom binding turns the tips off. Otherwise tips show only when the count is strictly above
     * the stored server limit: with a limit of "3", a count of 3 returns false and 4 returns true.
     * A stored limit that is not a number makes Integer.valueOf throw NumberFormatException.
     */
    public boolean isShowTips(Activity activity) {
        if (HwSDKConfig.isCustomBinding()) {
            return false;
        }
        int curCount = StorageMgr.getGuestLoginCount(activity);
        int expectCount = Integer.valueOf(StorageMgr.getGuestServerTimes(activity));
        if (curCount > expectCount) {
            return true;
        }
        return false;

    }

    /**
     * Used by tokenCallback for device logins. Showing tips clears isFormAutoLoginDevice and stops
     * the flow before user info is fetched; otherwise getUserInfo leads on to loginCallback.
     */
    private void showBindTipsOrDeviceLogin(Activity activity, String uid, String token) {
        if (isShowTips(activity)) {
            isFormAutoLoginDevice = false;
            WELREVIOMgr.getInstance().showBindTipsView();
        } else {
            getUserInfo(uid, token);
        }
    }

    /**
     * Used by loginCallback for guest logins. Showing tips sets isFormAutoLoginDevice; otherwise
     * login completes and the guest count goes up. On the device path isShowTips runs in
     * showBindTipsOrDeviceLogin and again here with an unchanged count, so without tips the count
     * rises once per completed login.
     */
    private void showBindTipsOrAutoLogin(Activity activity, int status, SGHwSDK.UserInfo userinfo) {
        if (isShowTips(activity)) {
            isFormAutoLoginDevice = true;
            WELREVIOMgr.getInstance().showBindTipsView();
        } else {
            WELREVIOMgr.getInstance().notifyLoginDone(status, userinfo);
            countGuestLogin(activity);
        }
    }


    /**
     * 自动登录回调
     */
    private SGHwSDK.LoginCallback loginCallback = new SGHwSDK.LoginCallback() {
        @Override
        public void onLoginResult(int status, SGHwSDK.UserInfo userinfo) {
            // The loading was shown by getUserInfo; the activity is read again here rather than
            // captured.
            Activity activity = SGHwSDKImpl.getInstance().getContext();
            if (activity != null) {
                UiUtil.dissmissLoading(activity);
            }
            switch (status) {
                case 0:
                    WELREVIOMgr.getInstance().setAutoLogin(true);
                    // The token comes from storage, where tokenCallback or doSGAuth wrote it
                    // through saveTokenInfo, and replaces any token in the user-info answer.
                    userinfo.token = StorageMgr.readTokenId(activity);
                    StorageMgr.saveUid(activity, userinfo.longUid);
                    SGHwUtil.log(TAG, "code = " + status + userinfo.accountBound + userinfo.uid);

                    // Login type 1 is the device path that getTokenDevice sets. That user is
                    // reported unbound and may be held back by the bind tips, while other types
                    // are reported bound and finish at once.
                    if (WELREVIOMgr.getInstance().getLastLoginType() == 1) {
                        userinfo.accountBound = false;
                        showBindTipsOrAutoLogin(activity, status, userinfo);
                    } else {

                        userinfo.accountBound = true;
                        WELREVIOMgr.getInstance().notifyLoginDone(status, userinfo);
                    }
                    break;
                case -4:
                    // With count starting at 1, the first two -4 results each request a new token
                    // and raise count to 2 and then 3. The third reports failure as status 2, logs
                    // out, shows a toast and resets count to 1.
                    if (count >= MAX_COUNTS) {
                        WELREVIOMgr.getInstance().setAutoLogin(false);
                        WELREVIOMgr.getInstance().setLoginOut(true);

                        WELREVIOMgr.getInstance().notifyLoginDone(2, null);
                        UiUtil.showToast(activity, StateCodeUtil.getStringByCode(activity, status));
                        count = 1;
                    } else if (count > 0) {
                        WELREVIOMgr.getInstance().repeatGetTokenWitch2Show(WELREVIOMgr.getInstance().mLoginCallback);
                        count++;
                    }
                    break;
                case 2:
                    // Status 2 reports failure right away for the first attempts, and at the third
                    // it also logs out and toasts.
                    if (count >= MAX_COUNTS) {
                        WELREVIOMgr.getInstance().setAutoLogin(false);
                        WELREVIOMgr.getInstance().setLoginOut(true);

                        WELREVIOMgr.getInstance().notifyLoginDone(2, null);
                        UiUtil.showToast(activity,  StateCodeUtil.getStringByCode(activity, status));
                        count = 1;
                    } else if (count > 0) {
                        WELREVIOMgr.getInstance().notifyLoginDone(2, null);
                        count++;
                    }
                    break;
                default:
                    // Any other status ends the login as failed with status 2, after a toast for
                    // the original status.
                    WELREVIOMgr.getInstance().setLoginOut(true);
                    WELREVIOMgr.getInstance().setAutoLogin(false);

                    UiUtil.showToast(activity, StateCodeUtil.getStringByCode(activity, status));
                    WELREVIOMgr.getInstance().notifyLoginDone(2, null);
                    break;
            }
        }
    };

    /**
     * 设备注册回调，成功时获取到uid和token后去获取用户信息
     */
    private SGHwCallback.GetTokenCallback tokenCallback = new SGHwCallback.GetTokenCallback() {

        @Override
        public void onTokenResult(int status, TokenInfo tokenInfo) {

            final Activity activity = SGHwSDKImpl.getInstance().getContext();
            UiUtil.dissmissLoading(activity);
            switch (status) {
                case 0:
                    // The token is saved before user info is requested because loginCallback later
                    // reads the token id back from storage.
                    saveTokenInfo(tokenInfo, activity);
                    SGHwUtil.log(TAG, "uid = " + tokenInfo.getUid());
                    int typeAccunt = WELREVIOMgr.getInstance().getLastLoginType();
                    if (typeAccunt == 1) {
                        showBindTipsOrDeviceLogin(activity, tokenInfo.getUid(), tokenInfo.getId());
                    } else {
                        getUserInfo(tokenInfo.getUid(), tokenInfo.getId());

                    }

                    // New users trigger the regist event on every data monitor, named by the last
                    // login type, whether or not bind tips stopped the flow above.
                    if(tokenInfo.isNewUser()) {
                        for (SGDataMonitor monitor : SDKFactory.getDataMonitors()) {
                            monitor.onEvent(null, "regist", LoginTypeUtil.getLoginTypeName(typeAccunt), 0, null);
                        }
                    }

                    break;
                case 2:
                    UiUtil.showToast(activity, RIdUtils.INSTANCE.getString(activity, "eg_new_error_get_fb_login_tips"));
                    break;
                // These listed codes are handled the same way as any unlisted status.
                case -1:
                case 1008:
                case 1009:
                case 1004:
                default:
                    UiUtil.showToast(activity, StateCodeUtil.getStringByCode(activity, status));
                    break;
            }
        }
    };

    /**
     * Writes the token id, its expiry time as a string and the uid. tokenCallback and doSGAuth
     * both call this before anything reads these values back.
     */
    public void saveTokenInfo(TokenInfo resultInfo, Activity activity) {
        StorageMgr.saveTokenId(activity, resultInfo.getId());
        StorageMgr.saveTokenExTime(activity, String.valueOf(resultInfo.getExpireTime()));
        StorageMgr.saveUid(activity, resultInfo.getUid());

    }

    private void getTokenDevice() {
        // Login type 1 is set before the request so tokenCallback and loginCallback treat the
        // result as a device login; tokenCallback hides the loading.
        WELREVIOMgr.getInstance().setLastLoginType(1);
        UiUtil.showLoading(SGHwSDKImpl.getInstance().getContext());
        NetWorkMgr.getInstance().getTokenDevice(tokenCallback);
    }



    /**
     * Exchanges the channel's id token, user id and name for an SDK token and completes login.
     * channelInfo must be set before the call, and both AuthUserCallback branches hide the loading
     * shown here.
     */
    public void doSGAuth(final Activity activity) {
        try {
            UiUtil.showLoading(activity);
            final int loginType = WELREVIOMgr.getInstance().getLastLoginType();
            // The app type is the last login type as text, so 23 becomes "23".
            AuthService.setAppType(String.valueOf(loginType));
            SGLog.i("LoginMgr#  doSGAuth channelInfo:" + channelInfo);
            AuthService.transformUid(activity, channelInfo.getIdtoken(), channelInfo.getUserId(), channelInfo.getName(), "", new AuthUserCallback() {
                @Override
                public void onFail(String error, String errorJosn) {
                    UiUtil.dissmissLoading(activity);
                    // The status is taken from the error JSON, not from the error string.
                    int status = SGHwParserJson.getErrorCodeInfo(errorJosn).getCode();
                     switch (status) {
                            case -4:
                                WELREVIOMgr.getInstance().setAutoLogin(false);
                                // At mRetryCounts 0, 1 and 2 each failure starts a new login and
                                // counts up. At 3 only the toast appears, and the counter stays
                                // there until a successful exchange resets it.
                                if (mRetryCounts < 3) {
                                    SGHwSDKImpl.getInstance().login();
                                    mRetryCounts++;
                                } else  if (activity != null) {
                                    UiUtil.showToast(activity, StateCodeUtil.getStringByCode(activity, status));
                                }

                                break;
                            default:
                                // Any other failure logs the user out locally and shows the mapped
                                // text.
                                WELREVIOMgr.getInstance().setLoginOut(true);
                                WELREVIOMgr.getInstance().setAutoLogin(false);
                                if (activity != null) {
                                    UiUtil.showToast(activity, StateCodeUtil.getStringByCode(activity, status));
                                }
                    }

                }

                @Override
                public void onSuccess(TransformResponse transformResponse, JSONObject obj) {
                    UiUtil.dissmissLoading(activity);
                    // The token is copied field by field from the response's access token, kept in
                    // mTokenInfo and written to storage.
                    TokenInfo token = new TokenInfo();
                    token.setId(transformResponse.getResult().getAccesstoken().getId());
                    token.setUid(String.valueOf(transformResponse.getUid()));
                    token.setCode(transformResponse.getCode());
                    token.setDeviceId(transformResponse.getResult().getAccesstoken().getDeviceId());
                    token.setCreateTime(transformResponse.getResult().getAccesstoken().getCreateTime());
                    token.setExpireTime(transformResponse.getResult().getAccesstoken().getExpireTime());
                    token.setNewUser(transformResponse.getResult().getAccesstoken().isNewUser());
                    getInstance().mTokenInfo = token;
                    saveTokenInfo(getInstance().mTokenInfo, activity);

                    SGHwSDK.UserInfo item =new SGHwSDK.UserInfo();
                    item.token = transformResponse.getResult().getAccesstoken().getId();
                    item.code = transformResponse.getCode();
                    item.account = transformResponse.getResult().getUserinfo().getShowName();;
                    // longUid holds the SDK uid, the same value saved as the token uid, while uid
                    // holds the getCpUid value.
                    item.longUid = String.valueOf(transformResponse.getUid());
                    item.uid = String.valueOf(transformResponse.getCpUid());

                    WELREVIOMgr.getInstance().setAutoLogin(true);

                    // Type 1 logins are reported unbound and raise the guest count; every other
                    // type is reported bound.
                    if (loginType == 1) {
                        item.accountBound = false;
                        getInstance().countGuestLogin(activity);
                    } else {
                        item.accountBound = true;
                    }

                    // After a Google login (type 4) succeeds, the Google channel is asked for
                    // revokeAccess.
                    if (loginType == 4) {
                        SGChannel funChannel = HwSDKConfig.getFunChannel("google");
                        if (funChannel != null) {
                            funChannel.handleOpenCall("revokeAccess", null, null, null);
                        }
                    }

                    WELREVIOMgr.getInstance().mUserInfo = item;
                    StorageMgr.saveUid(activity, item.longUid);
                    SGHwUtil.log(TAG, "relate = " + item.accountBound + item.longUid);


                    // The dialog activity is closed before login is reported.
                    if (activity instanceof NewMainDialogActivity) {
                        activity.finish();
                    }

                    // For Line logins (type 23), profile fields from the response's ext object
                    // overwrite the shared channelInfo, which is then cached again. Missing keys
                    // become empty strings or 0 through the opt methods.
                    if (obj != null && loginType == 23) {
                        JSONObject ext = obj.optJSONObject("ext");
                        if (ext != null) {
                            SGChannelInfo channelInfo = LoginMgr.this.channelInfo;
                            if (channelInfo != null) {
                                channelInfo.setImageUrl(ext.optString("imageUrl"));
                                channelInfo.setName(ext.optString("nickName"));
                                channelInfo.setWidth(ext.optInt("width"));
                                channelInfo.setHeight(ext.optInt("height"));
                                ObjectCache.save(activity.getApplicationContext(),
                                        channelInfo, "sg_channel_info", "sg_channel_info_file");
                            }
                        }
                    }

                    // The retry counter is reset before notifying, so a later -4 failure again
                    // allows three retries.
                    LoginMgr.this.mRetryCounts = 0;
                    WELREVIOMgr.getInstance().notifyLoginDone(0, item);

                    if(token.isNewUser()) {
                        for (SGDataMonitor monitor : SDKFactory.getDataMonitors()) {
                            monitor.onEvent(null, "regist", LoginTypeUtil.getLoginTypeName(loginType), 0, null);
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches a general login callback to every configured channel except FUN_CHANNEL_OVERSEAS.
     * The context must be an Activity, because the callbacks cast it when they run, outside this
     * try block. A later bind call sets its own callback on the facebook, google or line channel.
     */
    public void setFunChannelLoginCallback(final Context activityContext) {
        try {
            for (SGChannel channel : HwSDKConfig.getFunChannelIds()) {
                if(HwSDKConfig.FUN_CHANNEL_OVERSEAS.equals(channel.getChannelId())) {
                    continue;
                }
                channel.setUserCallBack(new UserCallBackWrapper() {

                    @Override
                    public void onLoginChannelInfo(int code, String data) {
                        SGLog.d(TAG + " onLoginChannelInfo: " + code);
                        // Sets the shared channelInfo before doSGAuth, which reads it.
                        channelInfo = SGChannelInfo.parseJson(data);
                        ObjectCache.save(activityContext.getApplicationContext(),
                                channelInfo, "sg_channel_info", "sg_channel_info_file");
                        doSGAuth((Activity) activityContext);
                    }

                    @Override
                    public void onLoginCancel(int code, String msg) {
                        SGLog.d(TAG + "onLoginCancel:" + code + " msg" + msg);
                        WELREVIOMgr.getInstance().setLoginOut(true);
                        WELREVIOMgr.getInstance().setAutoLogin(false);
                        if (activityContext != null) {
                            UiUtil.showToast((Activity) activityContext, RIdUtils.INSTANCE.getString(activityContext, "eg_new_error_get_fb_login_tips"));
                        }
                    }

                    @Override
                    public void onLoginFail(int code, String msg, String result) {
                        SGLog.d(TAG + "onLoginFail:" + code + " msg" + msg);
                        WELREVIOMgr.getInstance().setLoginOut(true);
                        WELREVIOMgr.getInstance().setAutoLogin(false);
                        if (activityContext != null) {

                            // Code 1101 selects the google tips string; every other code uses the
                            // fb one.
                            if (code != 1101) {
                                UiUtil.showToast((Activity) activityContext, RIdUtils.INSTANCE.getString(activityContext, "eg_new_error_get_fb_login_tips"));
                            } else {
                                UiUtil.showToast((Activity) activityContext, RIdUtils.INSTANCE.getString(activityContext, "eg_new_error_get_google_login_tips"));
                            }
                        }
                    }
                });
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Picks the message by relate type: 3, 4 and 23 get their channel messages and any other type
     * the fallback message key. The guest-related tips then show that message.
     */
    private void showDialogByType(int type)  {
        Activity activity = SGHwSDKImpl.getInstance().getContext();
        String msgText = "";
        if (type == 3) {
            msgText = RIdUtils.INSTANCE.getString(activity, "eg_new_login_guest_related_dialog_msg_fb");


        } else if (type == 4) {
            msgText = RIdUtils.INSTANCE.getString(activity, "eg_new_login_guest_related_dialog_msg_gp");

        }else if (type == 23){
            msgText = RIdUtils.INSTANCE.getString(activity, "eg_new_login_guest_related_dialog_msg_line");

        } else {
            msgText = RIdUtils.INSTANCE.getString(activity, "eg_new_login_guest_related_dialog_msg_seasun");
        }

        UiUtil.showGuestLoginRelatedTips(activity, msgText);
    }

    /**
     * Same server query as checkBindType(callback), but status 0 only shows the guest-related tips
     * for the bound type instead of starting a login; 1004 still starts the device token path.
     */
    public void checkBindType() {
        final Activity activity = SGHwSDKImpl.getInstance().getContext();
        UiUtil.showLoading(activity);
        NetWorkMgr.getInstance().getRelateTypeByDeviceId(activity, new SGHwCallback.RelatTypeCallback() {
            @Override
            public void onRelatType(int status, int type) {
                UiUtil.dissmissLoading(activity);
                switch (status) {
                    default:
                        UiUtil.showToast(activity, StateCodeUtil.getStringByCode(activity, status));
                        break;
                    case 0:
                        showDialogByType(type);
                        break;
                    case 1004:
                        getTokenDevice();
                        break;
                }
            }
        });
    }
}

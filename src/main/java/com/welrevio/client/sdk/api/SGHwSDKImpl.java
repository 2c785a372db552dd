/*
 * A lazily created singleton that fronts the SDK for the host game: it keeps the host Activity,
 * starts the ad-id lookup, config sync and billing-key requests, and forwards login, binding,
 * logout, sharing and payment calls to the manager singletons. Login results pass through an
 * internal hook built in setLoginCallback, which updates auto-login, may restart login, shows a
 * welcome toast and then relays the result to the host's callback. Most account actions first
 * check isLogined against the UserInfo held by WELREVIOMgr. The Activity stored by init or initAll
 * is used for later toasts and dialogs.
 */
package com.welrevio.client.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.velberia.shiyou.omnisdk.basic.AppUtils;
import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import com.welrevio.client.api.callback.ShareCallBack;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.ShareInfo;
import com.welrevio.client.api.utils.SGInfo;
import com.welrevio.client.api.utils.SGLog;
import com.welrevio.client.sdk.activity.Center;
import com.welrevio.client.sdk.activity.NewMainDialogActivity;
import com.welrevio.client.sdk.api.SGHwSDK.LoadWebCallback;
import com.welrevio.client.sdk.api.SGHwSDK.LoginCallback;
import com.welrevio.client.sdk.api.SGHwSDK.PayCallback;
import com.welrevio.client.sdk.api.SGHwSDK.UserInfo;
import com.welrevio.client.sdk.mgr.LoginMgr;
import com.welrevio.client.sdk.mgr.NetWorkMgr;
import com.welrevio.client.sdk.mgr.SGPayMgr;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;
import com.welrevio.client.sdk.share.ShareMgr;
import com.welrevio.client.sdk.widget.FloatViewWelcome;
import com.welrevio.client.utils.PermissionUtils;
import com.welrevio.client.utils.SGHwUtil;
import com.welrevio.client.utils.StateCodeUtil;
import com.welrevio.client.utils.UiUtil;

import java.math.BigDecimal;

public class SGHwSDKImpl {
    private static final String TAG = "SGHwSDKImpl";
    private static SGHwSDKImpl mInstance = null;
    private Activity mActivity;

    /** 接入方的登录回调通知 */
    private LoginCallback mLoginCallback;
    /**
     * Replaced on every shareImageToApp call, reused by shareLinkToApp when present, and cleared
     * by destroy.
     */
    private ShareMgr mShareMgr;
    /** 内部的登录回调通知 */
    public LoginCallback mLoginCallbackHook;

    public LoadWebCallback mLoadWebCallback;

    /**
     * Extra login parameters from the last login(String) call; while they are non-empty, the
     * no-argument login reuses them.
     */
    private String mCustomParams = null;

    /**
     * 所获单例
     *
     * @return 单例
     */
    public static SGHwSDKImpl getInstance() {
        // Builds the instance on first use; after destroy sets it back to null, the next call
        // builds a new one.
        if (null == mInstance) {
            mInstance = new SGHwSDKImpl();
        }
        return mInstance;
    }

    /*****************************************************************
     * 通知方法区。
     ******************************************************************/
    public void init(Activity activity) {
        SGLog.d("SGHwSDKImpl init...");
        // Stores the Activity that later toasts, dialogs and requests use, then starts the ad-id
        // lookup, the config sync and one billing-key request.
        this.mActivity = activity;

        //获取广告adid信息
        SGHwUtil.getDeviceAdidByInit(mActivity);

        NetWorkMgr.getInstance().doGetSyncCfg(mActivity);

        // The channel code's suffix picks the key request: codes ending in the Bazaar constant
        // fetch the Bazaar key, and all others fetch the Google key.
        if (SGInfo.getChannelCode().endsWith(b.d.b.d.SGConstants.BAZAAR_CHANNEL_CODE)) {
            NetWorkMgr.getInstance().doGetBazaarKey(mActivity);
        } else {
            NetWorkMgr.getInstance().doGetGoogleKey(mActivity);
        }
    }

    public void initAll(Activity activity) {
        SGLog.d("SGHwSDKImpl initAll...");

        this.mActivity = activity;
        // init assigns the same Activity again; the permission prompt follows only when SGInfo
        // asks for permission requests and storage-and-record access is missing.
        this.init(activity);

        boolean isRequstPermission = SGInfo.isRequstPermission();
        if (isRequstPermission) {
            boolean isGranted = hasPermission(activity, PermissionUtils.storageAndRecord);
            SGLog.d("SGHwSDKImpl initAll is need permission " + isGranted +  " requstPermission:" + isRequstPermission);
            if(!isGranted){
                WELREVIOMgr.getInstance().showPermissionTisDialog(activity, PermissionUtils.storageAndRecord);
            }
        }
    }

    void onApplicationCreate(Context application) {

    }

    void onApplicationAttachBaseContext(Context application) {

    }

    public void onApplicationTerminate(Context application) {
    }

    public void onStart() {

    }


    public void onResume() {
        // Re-checks permissions on each resume but acts only while WELREVIOMgr.showPerDialog is 1;
        // any other value leaves the state as it is.
        if (SGInfo.isRequstPermission()) {
            boolean isGranted = hasPermission(mActivity, PermissionUtils.storageAndRecord);
            // Granted after the prompt: the dialog is closed, the flag is set to -1 so later
            // resumes do nothing, init runs again to repeat the config and key requests, and any
            // waiting permission callback gets 0.
            if (isGranted && WELREVIOMgr.showPerDialog == 1) {
                if (WELREVIOMgr.alertDialog != null) {
                    WELREVIOMgr.alertDialog.dismiss();
                }
                WELREVIOMgr.showPerDialog = -1;
                init(mActivity);
                if(WELREVIOMgr.getInstance().reqPermissionCallback != null){
                    WELREVIOMgr.getInstance().reqPermissionCallback.onReqResult(0);
                }
            } else if (!isGranted && WELREVIOMgr.showPerDialog == 1) {
                if (WELREVIOMgr.alertDialog != null) {
                    WELREVIOMgr.alertDialog.dismiss();
                }
                WELREVIOMgr.alertDialog = UiUtil.showResumePermissionDialog(mActivity, PermissionUtils.storageAndRecord);
                WELREVIOMgr.alertDialog.show();
            }
        }
    }

    public void onStop() {
    }

    /**
     * 展示登录界面
     */
    public void login() {
        // 设置登录的监听类，主要由hook统一管理。
        if (!TextUtils.isEmpty(mCustomParams)) {
            // Reuses the parameters saved by an earlier login(String); mLoginCallbackHook stays
            // null until setLoginCallback has run.
            login(mCustomParams);
        } else {
            WELREVIOMgr.getInstance().login(mLoginCallbackHook);
        }
    }

    public void login(@Nullable String params) {
        // The params are stored even when null or empty, so a later login() with no arguments
        // takes the plain path.
        mCustomParams = params;
        WELREVIOMgr.getInstance().login(mLoginCallbackHook, mCustomParams);
    }

    /**
     * 展示关联界面
     *
     */
    public void associateAccount() {
        // 设置登录的监听类，主要由hook统一管理。
        if (!this.isLogined()) {
            // Users who are not logged in get a toast; an account that is already bound gets no
            // feedback here, unlike in the overload below.
            UiUtil.showToast(mActivity, RIdUtils.INSTANCE.getString(mActivity, "eg_string_check_no_login"));
            return;
        }
        if (!isRelated()) {
            LoginMgr.getInstance().associateAccount(mLoginCallbackHook);
        }
    }

    public void associateAccount(@Nullable String thirdPartyUserID) {
        if (!this.isLogined()) {
            UiUtil.showToast(mActivity, RIdUtils.INSTANCE.getString(mActivity, "eg_string_check_no_login"));
            return;
        }
        if (!isRelated()) {
            // Binds with the given third-party id directly and does not pass the login hook.
            LoginMgr.getInstance().associateAccount(thirdPartyUserID);
        } else {
            UiUtil.showToast(mActivity, RIdUtils.INSTANCE.getString(mActivity, "eg_new_device_arealdy_bind_tips"));
        }
    }

    /**
     * seasun专属的加上快速登录入口
     */
    public void loginFastFb() {
        LoginMgr.getInstance().loginFastFb();
    }

    /**
     * 自由切换账号接口
     */
    public void switchAccount() {
        // Switching accounts is a logout with isChange set to true, which reaches the guest logout
        // tips.
        logOut(true);
    }

    /**
     * 客服中心入口
     *
     */
    public void floatOpenItemUCenter() {
        if (!this.isLogined()) {
            UiUtil.showToast(mActivity, RIdUtils.INSTANCE.getString(mActivity, "eg_string_check_no_login"));
            return;
        }
        Intent intent = new Intent(mActivity, Center.class);
        mActivity.startActivity(intent);
    }

    /**
     * 账号绑定接口
     */
    public void showBindTipsView() {
        // Runs only for accounts not yet bound; with no current user, isRelated is false, so the
        // view is still requested.
        if (!isRelated()) {
            WELREVIOMgr.getInstance().showBindTipsView();
        }
    }

    public void setActivity(Activity activity) {
    }

    public void setUserCancelCallback() {
        // Reports a cancel as state 1 with no user straight to the host callback, so the hook's
        // auto-login and retry handling do not run.
        if (mLoginCallback != null) {
            mLoginCallback.onLoginResult(1, null);
        }
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        mLoginCallback = loginCallback;
        // Registers fun-channel login handling with the Activity stored so far, so init or initAll
        // should run before this.
        LoginMgr.getInstance().setFunChannelLoginCallback(mActivity);
        // A new hook is built on each call; it is the callback that login, logOut and the login
        // entry views receive.
        mLoginCallbackHook = new LoginCallback() {
            @Override
            public void onLoginResult(int state, UserInfo userInfo) {
                // State 0 turns auto-login on and 3 turns it off; any other state also turns it
                // off and opens login again at once, before the host is told.
                if (state == 0) {
                    WELREVIOMgr.getInstance().setAutoLogin(true);
                } else if (state == 3) {
                    WELREVIOMgr.getInstance().setAutoLogin(false);
                } else {
                    WELREVIOMgr.getInstance().setAutoLogin(false);
                    SGHwSDKImpl.getInstance().login();
                }
                // The welcome toast and the forwarded result both need a host callback; without
                // one the hook only updates auto-login.
                if (mLoginCallback != null) {
                    showWelcomeByToast(state, userInfo);
                    mLoginCallback.onLoginResult(state, userInfo);
                }
            }
        };
    }

    private void showWelcomeByToast(int state, UserInfo userInfo) {
        if (state == 0) {
            Activity activity = getInstance().getContext();
            if (activity == null || userInfo == null) {
                return;
            }
            try {
                String name = "", guest = "";
                // Name order: account first, then the third-party nickname, then the localized
                // guest label joined directly to the uid.
                if (userInfo != null && userInfo.account != null) {
                    name = userInfo.account;
                } else if (userInfo.thirdNickName != null) {
                    name = userInfo.thirdNickName;
                } else {
                    guest = RIdUtils.INSTANCE.getString(activity, "eg_string_user_guest");
                    name = guest + userInfo.uid;
                }
                UiUtil.showToast(activity, RIdUtils.INSTANCE.getString(activity, "eg_string_welcome_back") + ","
                        + name);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Activity getContext() {
        return mActivity;
    }

    /**********************************************************************
     * 登出区域。
     ***********************************************************************/
    public void logOut(boolean isChange) {
        // There are three outcomes: with no user the login entry view opens; an unbound account
        // without custom binding gets the guest logout tips with isChange; otherwise the manager
        // logs out through the hook.
        if(!this.isLogined()){
            WELREVIOMgr.getInstance().showLoginEntryView(mLoginCallbackHook);
            return;
        }
        if (!isRelated() && !HwSDKConfig.isCustomBinding()) {
            if (mActivity == null) {
                mActivity = getContext();
            }
            try {
                UiUtil.showGuestLogoutTips(mActivity, isChange);// 游客登出
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            WELREVIOMgr.getInstance().logOut(mLoginCallbackHook);
        }
    }

    /**********************************************************************
     * 分享相关。
     ***********************************************************************/

    /**
     * 去分享图片到Facebook,Youtube,Line等应用
     *
     * @param shareInfo 分享相关数据{@link ShareInfo}
     * @param cb     分享结果回调
     */
    public void shareImageToApp(ShareInfo shareInfo, ShareCallBack cb) {
        // A new ShareMgr replaces any earlier one on every image share.
        mShareMgr = new ShareMgr();
        mShareMgr.shareImageToApps(getContext(), shareInfo, cb);
    }
    /**
     * 去分享链接类文字到Facebook,Line等应用
     *
     * @param shareInfo 分享相关数据{@link ShareInfo}
     * @param cb     分享结果回调
     */
    public void shareLinkToApp(ShareInfo shareInfo, ShareCallBack cb) {
        // Reuses the ShareMgr from an earlier share and creates one only if none exists yet.
        if (mShareMgr == null) {
            mShareMgr = new ShareMgr();
        }
        mShareMgr.shareLinkToApps(getContext(), shareInfo, cb);
    }

    public String getAppName() {
        return AppUtils.INSTANCE.getAppName((Context) getInstance().getContext());
    }


    /**********************************************************************
     * 支付区域。
     ***********************************************************************/
    public void pay(final PayInfo payInfo, final PayCallback callback) {
        PayCallback payCallback = callback;
        // 发开此界面需要登录接入信息
        if (!this.isLogined()) {
            // Without a login the user gets a toast and the login entry view, and the pay callback
            // is not called here.
            UiUtil.showToast(mActivity, RIdUtils.INSTANCE.getString(mActivity, "eg_string_check_no_login"));
            WELREVIOMgr.getInstance().showLoginEntryView(mLoginCallbackHook);
            return;
        }
        int ret = -1;
        // Validation comes first: a nonzero result ends the flow before checkWhitchPay picks the
        // payment path.
        ret = SGPayMgr.getInstance().preparePay(payInfo, payCallback);
        if (ret != 0) {
            // 浮层内参数错误提示.
            return;
        }
        SGPayMgr.getInstance().checkWhitchPay(payInfo, payCallback);
    }

    /**
     * 获取服务器当前EG Point金额.
     *
     */
    public void getServerPrice(String flag) {
        NetWorkMgr.getInstance().dogetPayPrice(new NetWorkMgr.EGNetCallBack() {
            @Override
            public void onResult(int resultCode, NetWorkMgr.NetworkResult networkResult) {
                // On success the flow goes on to the balance comparison; any other code is turned
                // into a message by StateCodeUtil and shown as a toast.
                if (resultCode == 0) {
                    whichShowByEgPoint(flag);
                } else {
                    UiUtil.showToast(getContext(), StateCodeUtil.getStringByCode(getContext(), resultCode));
                }
            }
        });
    }

    /**
     * 比较当前充值金额是否大于等于兑换金额，如果是，则不需要跳转充值界面，否则，跳充值界面
     *
     */
    public void whichShowByEgPoint(String flag) {
        // 兑换金额
        PayInfo payInfo = SGPayMgr.getInstance().mPayInfo;
        // Reads the PayInfo currently held by SGPayMgr, and a null one throws. The unit price is
        // moved two places right, so 12 becomes 1200.0, which is stored back as the string
        // "1200.0" for the virtual currency balance.
        BigDecimal a = BigDecimal.valueOf(payInfo.getProductUnitPrice());
        double price = a.movePointRight(2).doubleValue();
        payInfo.setVirtualCurrencyBalance(price + "");
        // 服务器EG Point
        String egPoint = NetWorkMgr.getInstance().egpoint;
        // With flag "yes" the result opens as a fragment in NewMainDialogActivity, and any other
        // flag uses the WELREVIOMgr payway views; a null flag throws NullPointerException. Both
        // branches compare the truncated price with egpoint parsed as an int: 1200 against 1000
        // points goes to recharge, and 1200 against 1200 goes to the enough-points path. A
        // non-numeric egpoint throws NumberFormatException.
        if (flag.equals("yes")) {
            if ((int) price > Integer.valueOf(egPoint)) {
                NewMainDialogActivity.getInstance().createFragmentForDialog("Recharge");
            } else {
                NewMainDialogActivity.getInstance().createFragmentForDialog("EGPointEnoughPay");
            }
        } else {
            if ((int) price > Integer.valueOf(egPoint)) {
                WELREVIOMgr.getInstance().showRechargePayway();
            } else {
                WELREVIOMgr.getInstance().showEGPointEnoughPayway();
            }
        }
    }

    /**
     * 获取当前登录的用户信息。
     */
    public SGHwSDK.UserInfo getUserInfo() {
        return WELREVIOMgr.getInstance().getUserInfo();
    }

    /**********************************************************************
     * 生命周期区。
     ***********************************************************************/

    /**
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    boolean hasPermission(Context context, String[] permissions){
        return WELREVIOMgr.getInstance().hasPermission(context, permissions);
    }

    public boolean showRationale(Activity activity, String[] permissions){
       return WELREVIOMgr.getInstance().showRationale(activity, permissions);
    }

    public void onCreate(Activity activity, Bundle intent) {

    }

    /**
     * 当前account account已经绑定了第三方账号.
     */
    public boolean isRelated() {
        // With no current user the account counts as not bound; otherwise the accountBound flag
        // decides.
        UserInfo userInfo = getInstance().getUserInfo();
        return userInfo == null ? false : userInfo.accountBound;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void destroy() {
        // Closes the floating welcome view and the manager, then drops the singleton so the next
        // getInstance returns a new object.
        FloatViewWelcome.exit();

        WELREVIOMgr.getInstance().destroy();
        // 清空缓存
        mInstance = null;
        if (mShareMgr != null) mShareMgr = null;
    }

    private boolean isLogined() {
        UserInfo userInfo = WELREVIOMgr.getInstance().getUserInfo();
        // Logged in means a UserInfo exists with both longUid and uid set; accountBound plays no
        // part.
        if (userInfo == null || userInfo.longUid == null || userInfo.uid == null) {
            return false;
        }
        return true;
    }

}

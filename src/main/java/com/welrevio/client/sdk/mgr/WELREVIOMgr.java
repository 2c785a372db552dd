/*
 * A lazily created singleton whose public fields are shared with the screens and with LoginMgr. A
 * login request sets mLoginCallback and loginPending. It then either resumes a kept session
 * through LoginMgr or opens screens through show(), which reuses an open NewMainDialogActivity or
 * starts one with the screen's name. The outcome comes back in notifyLoginDone, which clears
 * loginPending, so closing the dialog afterwards does not also report a cancel through
 * onLoginScreensClosed. The lasting flags live in StorageMgr and are read and written through
 * SGHwSDKImpl's current activity.
 */
package com.welrevio.client.sdk.mgr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welrevio.client.sdk.activity.NewMainDialogActivity;
import com.welrevio.client.sdk.api.SGHwSDK;
import com.welrevio.client.sdk.api.SGHwSDKImpl;
import com.welrevio.client.sdk.bean.TokenInfo;
import com.welrevio.client.utils.PermissionUtils;
import com.welrevio.client.utils.UiUtil;

import org.json.JSONObject;

/**
 * The SG SDK's account state and screens: the signed-in user, the login callback the screens report
 * to (notifyLoginDone), the session kept in StorageMgr (auto login, logged out, last login type) and
 * the screens of NewMainDialogActivity, opened by name.
 */
public class WELREVIOMgr {

    /** 1 while the permission prompt waits for the player to come back from the settings. */
    public static int showPerDialog = -1;
    /**
     * Static, so destroy() and later instances share it. Each new prompt dismisses an earlier
     * prompt of the same activity first.
     */
    public static Dialog alertDialog;

    private static WELREVIOMgr mInstance;

    public SGHwSDK.UserInfo mUserInfo;
    public SGHwSDK.LoginCallback mLoginCallback;
    public SGHwSDK.ReqPermissionCallback reqPermissionCallback;
    /** True when the email login screen was reached from the had-account screen (back returns there). */
    public boolean loginBackFlag;
    /** True from a login request until its result: closing the screens then means the player cancelled. */
    private boolean loginPending;
    /**
     * Starts empty. In this class only showChoosePayway sets it ("sdk"); any other value comes
     * through setPaymentType.
     */
    private String paymentType = "";

    public static WELREVIOMgr getInstance() {
        if (mInstance == null) {
            mInstance = new WELREVIOMgr();
        }
        return mInstance;
    }

    private static Activity activity() {
        return SGHwSDKImpl.getInstance().getContext();
    }

    // ---- login ----

    /**
     * A player with a kept session (auto login, not logged out) is signed in again with its token
     * (uout/info/get); anyone else gets the login entry screen.
     */
    public void login(SGHwSDK.LoginCallback callback) {
        mLoginCallback = callback;
        // Set before any branch, so closing the screens from here on counts as a cancel until a
        // result arrives.
        loginPending = true;
        Activity activity = activity();
        String token = StorageMgr.readTokenId(activity);
        String uid = StorageMgr.readUid(activity);
        // All four conditions must hold. For example, auto login on and a saved token, but with
        // the logged-out flag set, still opens the entry screen.
        if (isAutoLogin() && !StorageMgr.isLoginOut(activity) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)) {
            // A TokenInfo is rebuilt from storage with code 0 and put on LoginMgr before the
            // server check, as if it had just been issued.
            TokenInfo tokenInfo = new TokenInfo();
            tokenInfo.setId(token);
            tokenInfo.setUid(uid);
            tokenInfo.setCode(0);
            LoginMgr.getInstance().mTokenInfo = tokenInfo;
            LoginMgr.getInstance().getUserInfo(uid, token);
        } else {
            showLoginEntryView(callback);
        }
    }

    /**
     * params names a login type (a number, or JSON with "loginType"): 1 signs in as this device's
     * guest (or the account it is bound to), 2/3/4/23 open that login; anything else is login(callback).
     */
    public void login(SGHwSDK.LoginCallback callback, String params) {
        // Examples: "2" or {"loginType":2} opens that login, "1" goes to checkBindType, and "abc"
        // or {"x":1} gives -1 and falls back to login(callback).
        int type = loginType(params);
        if (type == 1) {
            mLoginCallback = callback;
            loginPending = true;
            LoginMgr.getInstance().checkBindType(callback);
        } else if (type == 2 || type == 3 || type == 4 || type == 23) {
            mLoginCallback = callback;
            loginPending = true;
            LoginMgr.getInstance().showGetTokenByType(type, callback);
        } else {
            login(callback);
        }
    }

    private static int loginType(String params) {
        if (TextUtils.isEmpty(params)) {
            return -1;
        }
        try {
            // JSON without loginType gives -1 through optInt. Malformed JSON or a non-integer
            // string is caught below and also gives -1.
            return params.trim().startsWith("{") ? new JSONObject(params).optInt("loginType", -1) : Integer.parseInt(params.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The kept token no longer works: it is dropped and the player signs in again the way it last
     * did: a guest through this device (uout/info/new_relate_type: its guest account, or the account
     * it is bound to), else the screen or channel of its last login type.
     */
    public void repeatGetTokenWitch2Show(SGHwSDK.LoginCallback callback) {
        mLoginCallback = callback;
        loginPending = true;
        // The token is emptied in storage before the retry, so a later login(callback) does not
        // try it again.
        StorageMgr.saveTokenId(activity(), "");
        LoginMgr.getInstance().mTokenInfo = null;
        // Any stored type other than 1 is passed to showGetTokenByType as it is.
        int type = getLastLoginType();
        if (type == 1) {
            LoginMgr.getInstance().checkBindType(callback);
        } else {
            LoginMgr.getInstance().showGetTokenByType(type, callback);
        }
    }

    /** A login result of the screens: 0 signs the user in (the SDK's dialog closes); the login callback gets it. */
    public void notifyLoginDone(int code, SGHwSDK.UserInfo userInfo) {
        // Cleared before any check, so a failed or cancelled result also stops
        // onLoginScreensClosed from reporting a second cancel.
        loginPending = false;
        if (code == 0 && userInfo != null) {
            mUserInfo = userInfo;
            // The logged-out flag is cleared; it is one of the conditions login(callback) checks
            // before resuming this session.
            setLoginOut(false);
            NewMainDialogActivity dialog = NewMainDialogActivity.getInstance();
            // a pay's register-or-bind screen signs in and goes on with the pay in the dialog
            if (dialog != null && dialog.getSupportFragmentManager().findFragmentByTag("PayBanding") == null) {
                dialog.finish();
            }
        }
        // The callback is kept after the call. A later result goes to whichever callback was set
        // last.
        if (mLoginCallback != null) {
            mLoginCallback.onLoginResult(code, userInfo);
        }
    }

    /** The login screens closed with no result: the game is told the player cancelled. */
    public void onLoginScreensClosed() {
        // Only a pending login turns into a cancel. Closing pay screens with no login underway
        // reports nothing.
        if (loginPending) {
            loginPending = false;
            SGHwSDKImpl.getInstance().setUserCancelCallback();
        }
    }

    public void logOut(SGHwSDK.LoginCallback callback) {
        LoginMgr.getInstance().logOut(callback);
    }

    /** Forgets the signed-in user and its token; the callback gets 3 (logged out). */
    public void doLogout(SGHwSDK.LoginCallback callback) {
        // Clears memory and the stored token, but not the auto login or logged-out flags. With the
        // token empty, login(callback) cannot resume a session.
        mUserInfo = null;
        LoginMgr.getInstance().mTokenInfo = null;
        StorageMgr.saveTokenId(activity(), "");
        if (callback != null) {
            callback.onLoginResult(3, null);
        }
    }

    public SGHwSDK.UserInfo getUserInfo() {
        return mUserInfo;
    }

    public int getLastLoginType() {
        return StorageMgr.getLastLoginType(activity());
    }

    public void setLastLoginType(int type) {
        StorageMgr.setLastLoginType(activity(), type);
    }

    private boolean isAutoLogin() {
        return StorageMgr.isAutoLogin(activity());
    }

    public void setAutoLogin(boolean autoLogin) {
        StorageMgr.setAutoLogin(activity(), autoLogin);
    }

    public void setLoginOut(boolean loginOut) {
        StorageMgr.setLoginOut(activity(), loginOut);
    }

    public void destroy() {
        // null dismisses the prompt whatever activity owns it.
        dismissAlert(null);
        alertDialog = null;
        // The next getInstance starts with no user, no callback and no pending login. The static
        // showPerDialog keeps its value.
        mInstance = null;
    }

    // ---- screens ----

    /** Shows the screen of that name: in the SDK's dialog activity if it is open, else in a new one. */
    private void show(String name) {
        NewMainDialogActivity dialog = NewMainDialogActivity.getInstance();
        // A dialog that is already finishing is not reused. A fresh activity is started with this
        // name as its first screen.
        if (dialog != null && !dialog.isFinishing()) {
            dialog.createFragmentForDialog(name);
            return;
        }
        Activity activity = activity();
        Intent intent = new Intent(activity, NewMainDialogActivity.class);
        intent.putExtra(NewMainDialogActivity.EXTRA_FRAGMENT, name);
        activity.startActivity(intent);
    }

    public void showLoginEntryView(SGHwSDK.LoginCallback callback) {
        // Each entry screen resets the callback, so the caller that opened the screen last gets
        // the result.
        mLoginCallback = callback;
        show("Loginentry");
    }

    public void showLoginView(SGHwSDK.LoginCallback callback) {
        mLoginCallback = callback;
        show("Login");
    }

    public void showLoginRelatedView(SGHwSDK.LoginCallback callback) {
        mLoginCallback = callback;
        show("Related");
    }

    public void showBindTipsView() {
        show("BindTips");
    }

    public void showBindEGAccount() {
        show("BindAccount");
    }

    public void showChoosePayway() {
        // Marks the pay as made from the SDK's screens; this is the value getPaymentType then
        // returns.
        paymentType = "sdk";
        show("GooglePay");
    }

    public void showRechargePayway() {
        show("Recharge");
    }

    public void showEGPointEnoughPayway() {
        show("EGPointEnoughPay");
    }

    public void showBandingPayway() {
        show("PayBanding");
    }

    /** Back from a pay screen: the screen before it, or, from the first one, the pay is cancelled. */
    public void showPayviewByBack(Activity activity) {
        // From the first pay screen, or from any other activity, the activity finishes and the pay
        // gets 1. Finishing NewMainDialogActivity also reports a cancel if a login is pending.
        if (activity instanceof NewMainDialogActivity && ((NewMainDialogActivity) activity).canGoBack()) {
            ((NewMainDialogActivity) activity).goBack();
        } else {
            activity.finish();
            SGPayMgr.getInstance().notifyPayFinalResult(1);
        }
    }

    /** "center" while a pay is made from the user centre's pages, "sdk" from the SDK's pay screens. */
    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    // ---- permissions ----

    public boolean hasPermission(Context context, String[] permissions) {
        return PermissionUtils.hasSelfPermissions(context, permissions);
    }

    public boolean showRationale(Activity activity, String[] permissions) {
        return PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions);
    }

    /** Explains the permissions and waits (showPerDialog 1) for the player to grant them. */
    public void showPermissionTisDialog(Activity activity, String[] permissions) {
        // An earlier prompt of the same activity is dismissed first. A prompt owned by another
        // activity is left showing, but the field then points at the new one.
        dismissAlert(activity);
        alertDialog = UiUtil.showResumePermissionDialog(activity, permissions);
        alertDialog.show();
        // Set only after show(). This class never sets it back to -1.
        showPerDialog = 1;
    }

    /** Takes the permission prompt away while its activity (any, when null) is still there. */
    private static void dismissAlert(Activity activity) {
        // A prompt with no owner activity is never dismissed here. A prompt whose owner is
        // destroyed, or that is no longer showing, is skipped too.
        Activity owner = alertDialog == null ? null : alertDialog.getOwnerActivity();
        if (owner != null && !owner.isDestroyed() && (activity == null || activity == owner) && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    // ---- operator content (NetWorkMgr's package calls) ----

    public void getAnnoSetting(NetWorkMgr.EGNetCallBack callback) {
        NetWorkMgr.getInstance().doGetAnnoSetting(callback);
    }

    public void getNewMessageNum(NetWorkMgr.EGNetCallBack callback) {
        NetWorkMgr.getInstance().doGetNewMsgNum(callback);
    }
}

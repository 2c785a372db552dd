/*
 * Shared base for the SDK's dialog fragments. In onCreate it caches the host activity and its
 * resources, and it finds views and drawables by resource name through RIdUtils. It swaps button
 * artwork when SGHwUtil.getLanguage reports "ko-KR". It also holds the last steps of login that
 * subclasses reuse: mGetTokenCallback saves the token, may show the bind tips, and then fetches
 * user info into mFbLoginCallBack. That callback updates the auto-login state, stores the token
 * and uid, finishes the host activity and reports through WELREVIOMgr.notifyLoginDone. Subclasses
 * must call super.onCreate before they use context or res.
 */
package com.welrevio.client.sdk.fragment;

import android.annotation.SuppressLint;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import base.common.core.data.LoginTypeUtil;
import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import com.welrevio.client.api.SDKFactory;
import com.welrevio.client.inner.SGChannel;
import com.welrevio.client.inner.SGDataMonitor;
import com.welrevio.client.sdk.activity.NewMainDialogActivity;
import com.welrevio.client.sdk.api.HwSDKConfig;
import com.welrevio.client.sdk.api.SGHwSDK;
import com.welrevio.client.sdk.api.SGHwSDKImpl;
import com.welrevio.client.sdk.bean.TokenInfo;
import com.welrevio.client.sdk.callback.SGHwCallback;
import com.welrevio.client.sdk.mgr.AccountMgr;
import com.welrevio.client.sdk.mgr.LoginMgr;
import com.welrevio.client.sdk.mgr.NetWorkMgr;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;
import com.welrevio.client.sdk.mgr.StorageMgr;
import com.welrevio.client.utils.SGHwUtil;
import com.welrevio.client.utils.StateCodeUtil;
import com.welrevio.client.utils.UiUtil;

@SuppressLint("NewApi")
public class BaseFragment extends Fragment {


    private static String TAG = BaseFragment.class.getSimpleName();
    /**
     * Host activity captured in onCreate; it stays null if getActivity() returned null then, and
     * setLoginBtnImage, setRelateBtnImage and setLoginImageSrc return early in that case.
     */
    protected Activity context;
    protected Resources res;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SGHwUtil.log(TAG, "--->onActivityCreated");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SGHwUtil.log(TAG, "--->onCreate");
        // Captured once here, so all later helpers and callbacks use the activity that hosted the
        // fragment at creation.
        context = getActivity();
        if (context != null) {
            res = context.getResources();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SGHwUtil.log(TAG, "--->onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Finds a child of view by an id looked up from its resource name at runtime, so it needs
     * context from onCreate; callers cast the result to the widget type they expect.
     */
    protected View getView(View view, String string) {
        return view.findViewById(RIdUtils.INSTANCE.getId(context, string));
    }


    /**
     * Uses resLoginKo when the language equals "ko-KR" ignoring case, otherwise resLogin, and sets
     * it as the layout background.
     */
    public void setLoginImage(LinearLayout layout, String resLogin, String resLoginKo) {

        Drawable resDrawable = RIdUtils.INSTANCE.getDrawable(context, resLogin);
        if (SGHwUtil.getLanguage(context).equalsIgnoreCase("ko-KR")) {
            resDrawable = RIdUtils.INSTANCE.getDrawable(context, resLoginKo);
        }
        layout.setBackground(resDrawable);

    }

     /**
      * Sets the back-button background for every language except "zh-CN"; for "zh-CN" the button
      * keeps whatever background its layout gave it.
      */
     void  setBackImage(ImageButton btn) {

         Drawable  background = RIdUtils.INSTANCE.getDrawable(context, "eg_new_find_pwd_back_bg");
        String lang = SGHwUtil.getLanguage(context);
        if (!lang.equalsIgnoreCase("zh-CN")) {
            btn.setBackground(background);
        }
    }

    /**
     * Chooses all four drawable names in one step, so the buttons always show a matching set:
     * Korean names for "ko-KR" and default names for any other value. Unlike setLoginImage, this
     * switch is case-sensitive, so "ko-kr" gets the defaults. The guest button may be null and is
     * then skipped; the other three must be non-null.
     */
    void setLoginBtnImage(LinearLayout mEgLoginBtn, LinearLayout fbLoginBtn, LinearLayout googleLoginBtn, LinearLayout guestLoginBtn) {

        if (context == null) {
            return;
        }

        String eg, fb, google, guest;
        String language = SGHwUtil.getLanguage(context);

        switch (language) {
            case "ko-KR":
                eg = "eg_new_login_entry_seasun_kr";
                fb = "eg_new_login_entry_fb_kr";
                google = "eg_new_login_entry_gp_kr";
                guest = "eg_new_login_entry_guest_kr";

                break;
            default:
                eg = "eg_new_login_entry_eg";
                fb = "eg_new_login_etry_fb_bg";
                google = "eg_google_login_bg";
                guest = "eg_login_switch_guest_bg";

        }
        mEgLoginBtn.setBackground(RIdUtils.INSTANCE.getDrawable(context, eg));
        fbLoginBtn.setBackground(RIdUtils.INSTANCE.getDrawable(context, fb));
        googleLoginBtn.setBackground(RIdUtils.INSTANCE.getDrawable(context, google));
        if (guestLoginBtn != null) {
            guestLoginBtn.setBackground(RIdUtils.INSTANCE.getDrawable(context, guest));
        }

    }
    /**
     * Same language switch for the account-relate screen, with three buttons that must all be
     * non-null.
     */
    void setRelateBtnImage(LinearLayout mEgLogin, LinearLayout fbLoginBtn, LinearLayout googleLoginBtn) {

        if (context == null) {
            return;
        }

        String eg, fb, google;
        String language = SGHwUtil.getLanguage(context);
        switch (language) {
            case "ko-KR":
                eg = "eg_new_relate_seasun_kr";
                fb = "eg_new_relate_fb_kr";
                google = "eg_new_relate_gp_kr";
                break;
            default:
                eg = "eg_new_relate_seasun_bg";
                fb = "eg_new_relate_fb_bg";
                google = "eg_new_relate_gp_bg";
        }
        mEgLogin.setBackground(RIdUtils.INSTANCE.getDrawable(context, eg));
        fbLoginBtn.setBackground(RIdUtils.INSTANCE.getDrawable(context, fb));
        googleLoginBtn.setBackground(RIdUtils.INSTANCE.getDrawable(context, google));

    }
    /**
     * ImageView variant of setLoginBtnImage that uses the same names but sets the image content,
     * not the background; any of the four views may be null.
     */
    void setLoginImageSrc(ImageView mEgLogin, ImageView fbLoginBtn, ImageView googleLoginBtn, ImageView guestLoginBtn) {

        if (context == null) {
            return;
        }

        String eg, fb, google, guest;
        String language = SGHwUtil.getLanguage(context);
        if ("ko-KR".equals(language)) {
            eg = "eg_new_login_entry_seasun_kr";
            fb = "eg_new_login_entry_fb_kr";
            google = "eg_new_login_entry_gp_kr";
            guest = "eg_new_login_entry_guest_kr";
        } else {
            eg = "eg_new_login_entry_eg";
            fb = "eg_new_login_etry_fb_bg";
            google = "eg_google_login_bg";
            guest = "eg_login_switch_guest_bg";

        }

        if (mEgLogin != null) {
            mEgLogin.setImageDrawable(RIdUtils.INSTANCE.getDrawable(context, eg));
        }
        if (fbLoginBtn != null) {
            fbLoginBtn.setImageDrawable(RIdUtils.INSTANCE.getDrawable(context, fb));
        }
        if (googleLoginBtn != null) {
            googleLoginBtn.setImageDrawable(RIdUtils.INSTANCE.getDrawable(context, google));
        }
        if (guestLoginBtn != null) {
            guestLoginBtn.setImageDrawable(RIdUtils.INSTANCE.getDrawable(context, guest));
        }

    }


    /**
     * Used for login type 1. If LoginMgr says the tips should show, it clears
     * isFormAutoLoginDevice and opens the "BindTips" fragment, so login does not finish here.
     * Otherwise it shows loading and fetches user info, which ends in mFbLoginCallBack.
     */
    private void showBindTipsOrDeviceLogin(String userId, String token) {
        boolean isShowTips = LoginMgr.getInstance().isShowTips(context);
        if (isShowTips) {
            LoginMgr.getInstance().isFormAutoLoginDevice = false;
            NewMainDialogActivity.getInstance().createFragmentForDialog("BindTips");
        } else {
            UiUtil.showLoading(context);
            NetWorkMgr.getInstance().getUserInfo(userId, token, mFbLoginCallBack);
        }
    }

    /**
     * Last step of a login, and it dismisses the loading shown before getUserInfo. Status 0
     * completes the login; -4 turns auto-login off and restarts the SDK login flow; any other code
     * marks the user logged out. Both failure branches show the message that StateCodeUtil maps to
     * the code.
     */
    protected SGHwSDK.LoginCallback mFbLoginCallBack = new SGHwSDK.LoginCallback() {
        @Override
        public void onLoginResult(int statusCode, SGHwSDK.UserInfo userInfo) {
            UiUtil.dissmissLoading(context);
            if (statusCode == 0) {
                WELREVIOMgr.getInstance().setAutoLogin(true);
                // Type 1 logins are reported as not bound and counted as guest logins; every other
                // type is reported as bound.
                if (WELREVIOMgr.getInstance().getLastLoginType() == 1) {
                    userInfo.accountBound = false;
                    LoginMgr.getInstance().countGuestLogin(context);
                } else {
                    userInfo.accountBound = true;
                }
                
                // After a type 4 login, the "google" channel, if configured, is asked to revoke
                // access.
                if (WELREVIOMgr.getInstance().getLastLoginType() == 4) {
                    SGChannel mga = HwSDKConfig.getFunChannel("google");
                    if (mga != null) {
                        mga.handleOpenCall("revokeAccess", null, null, null);
                    }
                }

                // The token is read back from StorageMgr instead of taken from the response, and
                // the uid is persisted.
                userInfo.token = StorageMgr.readTokenId(context);
                StorageMgr.saveUid(context, userInfo.longUid);
                SGHwUtil.log(TAG, "relate = " + userInfo.accountBound + userInfo.longUid);

                SGHwUtil.log(TAG, "code = " + statusCode + userInfo.accountBound + userInfo.uid);
                // The host activity is finished before listeners receive notifyLoginDone.
                context.finish();
                WELREVIOMgr.getInstance().notifyLoginDone(statusCode, userInfo);
            } else if (statusCode == -4) {
                WELREVIOMgr.getInstance().setAutoLogin(false);
                SGHwSDKImpl.getInstance().login();
                // The response can arrive after the fragment is detached, so the toast is shown
                // only while getActivity() is non-null.
                if (getActivity() != null) {
                    UiUtil.showToast(context, StateCodeUtil.getStringByCode(getActivity(), statusCode));
                }
            } else {
                WELREVIOMgr.getInstance().setLoginOut(true);
                WELREVIOMgr.getInstance().setAutoLogin(false);
                if (getActivity() != null) {
                    UiUtil.showToast(context, StateCodeUtil.getStringByCode(getActivity(), statusCode));
                }

            }
        }
    };

    /**
     * Completes a registration or bind-registration. It saves the account as the default with
     * md5(chpwd + account), md5(chpwd) and "0", enables auto-login, reports the result and closes
     * the host activity. Type "bind" shows the binding toast; any other type sends a "regist"
     * event to every data monitor, tagged with the name of login type 2.
     */
    void handleRegOrBindRegGetUserInfo(String type, String account, String chpwd, int code, SGHwSDK.UserInfo userInfo) {

        AccountMgr.Account account1 = new AccountMgr.Account(account,
                SGHwUtil.md5(chpwd + account), SGHwUtil.md5(chpwd), "0");
        AccountMgr.getInstance().addDefault(account1);
        WELREVIOMgr.getInstance().setAutoLogin(true);
        WELREVIOMgr.getInstance().notifyLoginDone(code, userInfo);
        context.finish();

        if ("bind".equals(type)) {
            UiUtil.showToast(context, RIdUtils.INSTANCE.getString(context, "eg_new_pay_banding_header"));
        } else {
            for (SGDataMonitor dataMonitor : SDKFactory.getDataMonitors()) {
                dataMonitor.onEvent(null, "regist", LoginTypeUtil.getLoginTypeName(2), 0, null);
            }
        }

    }


    /**
     * Completes a fast login; it records login type 1 and auto-login before notifying, so
     * getLastLoginType returns 1 afterwards.
     */
    void notifyFastLoginByFragment(final int statusCode, final SGHwSDK.UserInfo userInfo) {

        WELREVIOMgr.getInstance().setAutoLogin(true);
        WELREVIOMgr.getInstance().setLastLoginType(1);
        context.finish();
        WELREVIOMgr.getInstance().notifyLoginDone(statusCode, userInfo);
    }


    /**
     * On status 0 the token is saved first. Type 1 logins then go through
     * showBindTipsOrDeviceLogin, and all other types fetch user info straight into
     * mFbLoginCallBack. Status 2 shows the fb login tip string, and any other code shows its
     * StateCodeUtil message.
     */
    SGHwCallback.GetTokenCallback mGetTokenCallback = new SGHwCallback.GetTokenCallback() {

        @Override
        public void onTokenResult(int statusCode, TokenInfo tokenInfo) {

            String tag = TAG + "loginInUI:code=" + statusCode;
            SGHwUtil.log(TAG, tag);

            UiUtil.dissmissLoading(context);
            if (statusCode == 0) {
                LoginMgr.getInstance().saveTokenInfo(tokenInfo, context);
                int lastLoginType = WELREVIOMgr.getInstance().getLastLoginType();
                if (lastLoginType == 1) {
                    showBindTipsOrDeviceLogin(tokenInfo.getUid(), tokenInfo.getId());
                } else {
                    UiUtil.showLoading(context);
                    NetWorkMgr.getInstance().getUserInfo(tokenInfo.getUid(), tokenInfo.getId(), mFbLoginCallBack);
                }

                // A new user also triggers one "regist" event per data monitor, tagged with the
                // current login type's name; this fires once the user-info request has started,
                // without waiting for its reply.
                if (tokenInfo.isNewUser()) {
                    for (SGDataMonitor dataMonitor : SDKFactory.getDataMonitors()) {
                        dataMonitor.onEvent(null, "regist", LoginTypeUtil.getLoginTypeName(lastLoginType), 0, null);
                    }
                }

            } else if (statusCode == 2) {
                UiUtil.showToast(context, RIdUtils.INSTANCE.getString(context, "eg_new_error_get_fb_login_tips"));
            } else {
                UiUtil.showToast(context, StateCodeUtil.getStringByCode(context, statusCode));
            }
        }
    };

}

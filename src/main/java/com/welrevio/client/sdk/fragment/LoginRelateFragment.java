/*
 * Shows the account-linking screen and turns a tap on one of three rows into a login-and-bind
 * flow. onCreateView inflates the layout and hides the bind-back button, the social rows and the
 * extra login row according to LoginMgr and HwSDKConfig flags. onActivityCreated then attaches the
 * listeners; each row listener stores a type code in loginType and calls loginType(). That method
 * turns auto login off and dispatches: "eg" opens the BindAccount dialog page, while "fb" and "gp"
 * run a channel login whose result is saved to LoginMgr and ObjectCache, bound on the server, and
 * then handed to LoginMgr.doSGAuth. A -4 bind reply makes the flow fetch a device token and start
 * the channel login over.
 */
package com.welrevio.client.sdk.fragment;

import android.annotation.SuppressLint;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import base.common.core.storage.ObjectCache;
import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import com.seasun.common.ui.SafeClickListener;
import com.welrevio.client.api.utils.SGLog;
import com.welrevio.client.inner.SGChannel;
import com.welrevio.client.inner.SGChannelInfo;
import com.welrevio.client.inner.callback.UserCallBackWrapper;
import com.welrevio.client.sdk.activity.NewMainDialogActivity;
import com.welrevio.client.sdk.api.HwSDKConfig;
import com.welrevio.client.sdk.bean.TokenInfo;
import com.welrevio.client.sdk.callback.SGHwCallback;
import com.welrevio.client.sdk.mgr.LoginMgr;
import com.welrevio.client.sdk.mgr.NetWorkMgr;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;
import com.welrevio.client.utils.SGHwUtil;
import com.welrevio.client.utils.StateCodeUtil;
import com.welrevio.client.utils.UiUtil;

/**
 * 关联登录
 */

public class LoginRelateFragment extends BaseFragment {
    /**
     * Used both as the log tag and as the prefix inside the log messages.
     */
    private static String TAG = LoginRelateFragment.class.getSimpleName();
    /**
     * Holds the last tapped login row: "fb", "gp" or "eg". It starts as "eg", and any value other
     * than "fb" or "gp" makes loginType() open the account bind page.
     */
    private String loginType = "eg";
    private View view;
    private LinearLayout egLoginLl;
    private LinearLayout fbLoginLl;
    private LinearLayout gpLoginLl;
    private ImageButton entry_back;
    /**
     * Host activity captured in onCreateView; the back button finishes it.
     */
    private Activity mActivity;
    private Button hasAccBtn;
    private ImageButton bind_back;
    private LinearLayout fbParentLl;
    private LinearLayout gpParentLl;
    private LinearLayout seasunLoginLinearLayout;

    /**
     * Builds the view only, since listeners are attached later in onActivityCreated, so every view
     * field must be assigned here first. The facebook, google and extra login rows are only ever
     * hidden here, while bind_back is set explicitly either way.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mActivity = getActivity();
        view = View.inflate(context, RIdUtils.INSTANCE.getLayoutId(context, "eg_new_account_relate_fragment_layout"), null);
        fbLoginLl = (LinearLayout) getView(view, "eg_new_entry_login_fb_ll");
        egLoginLl = (LinearLayout) getView(view, "eg_new_entry_login_eg_ll");
        entry_back = (ImageButton) getView(view, "eg_new_login_entry_back");
        gpLoginLl = (LinearLayout) getView(view, "eg_new_entry_login_gp_ll");
        hasAccBtn = (Button) getView(view, "eg_new_account_relate_aleady_has");
        bind_back = (ImageButton) getView(view, "eg_new_releate_login_back");
        // When LoginMgr.isGameBind is true, the button that leads to the BindTips page is removed;
        // otherwise it is shown.
        if (LoginMgr.getInstance().isGameBind) {
            bind_back.setVisibility(View.GONE);
        } else {
            bind_back.setVisibility(View.VISIBLE);
        }
        fbParentLl = (LinearLayout) getView(view, "eg_new_relate_fb_parent_ll");
        gpParentLl = (LinearLayout) getView(view, "eg_new_relate_gp_parent_ll");
        seasunLoginLinearLayout = (LinearLayout) getView(view, "ll_seasun_login");

        // The facebook and google rows are hidden through their parent containers, so the whole
        // row goes away when that channel is not enabled in HwSDKConfig.
        if (!HwSDKConfig.isFbFunChannel()) {
            fbParentLl.setVisibility(View.GONE);
        }

        if (!HwSDKConfig.isGpFunChannel()) {
            gpParentLl.setVisibility(View.GONE);
        }

        if (HwSDKConfig.isHideSeasunLogin()) {
            seasunLoginLinearLayout.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Listeners are attached before the base class's onActivityCreated runs. setRelateBtnImage
        // receives the same three rows that the listeners are set on.
        initListeners();
        setRelateBtnImage(egLoginLl, fbLoginLl, gpLoginLl);
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressLint("NewApi")
    private void initListeners() {
        SGHwUtil.log(TAG, TAG + "--------->" + "initListeners");
        // The three login rows use SafeClickListener, while the back, has-account and bind-back
        // buttons below use a plain View.OnClickListener.
        fbLoginLl.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                SGHwUtil.log(TAG, TAG + "----" + " egLogin");
                // Each row records its type before calling loginType(), which reads this field
                // rather than taking an argument.
                loginType = "fb";
                loginType();
            }
        });

        egLoginLl.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Log.i(TAG, TAG + "----" + " fastLogin");
                loginType = "eg";
                loginType();
            }
        });

        gpLoginLl.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Log.i(TAG, TAG + "----" + " GpLogin");
                loginType = "gp";
                loginType();
            }
        });

        entry_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity, not just this fragment.
                mActivity.finish();
            }
        });

        hasAccBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtil.showSwitchAccTips(mActivity);
            }
        });
        bind_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the dialog content with the BindTips page through the
                // NewMainDialogActivity singleton.
                NewMainDialogActivity.getInstance().createFragmentForDialog("BindTips");
            }
        });
    }

    //egLogin登陆
    private void egLogin() {
        // The "eg" path does no network work here; it only swaps the dialog to the BindAccount
        // page.
        NewMainDialogActivity.getInstance().createFragmentForDialog("BindAccount");
    }

    /**
     * 根据不同渠道，创建不同登陆页面
     */
    private void loginType() {
        // Auto login is switched off before every branch, including the eg page switch.
        WELREVIOMgr.getInstance().setAutoLogin(false);
        if ("fb".equals(loginType)) {
            fbLogin();
        } else if ("gp".equals(loginType)) {
            gpLogin();
        } else {
            egLogin();
        }
    }

    /**
     * Runs a facebook channel login followed by a server bind, driven by callbacks. The channel
     * reports through the UserCallBackWrapper set below, and the bind reply arrives in
     * EGNetCallBack. On -4 the method calls itself again after a device token is saved, so each
     * retry installs a fresh user callback before logging in.
     */
    private void fbLogin() {
        try {
            // A null channel means facebook is not configured; the tap then does nothing and shows
            // no message.
            SGChannel funChannel = HwSDKConfig.getFunChannel("facebook");
            if (null != funChannel) {
                // The callback is installed before login() is called, so the channel's reply has a
                // receiver.
                funChannel.setUserCallBack(new UserCallBackWrapper() {
                    @Override
                    public void onLoginChannelInfo(int result, String json) {
                        // The parsed channel info is kept in LoginMgr for later steps and
                        // persisted under the key sg_channel_info in sg_channel_info_file. The
                        // google path writes to the same key and file.
                        SGChannelInfo info = SGChannelInfo.parseJson(json);
                        LoginMgr.getInstance().channelInfo = info;
                        ObjectCache.save(context.getApplicationContext(), info, "sg_channel_info",
                                "sg_channel_info_file");
                        //绑定
                        UiUtil.showLoading(context);
                        NetWorkMgr.getInstance().binding2Fb(info.getUserId(), info.getIdtoken(), info.getName(),
                                new NetWorkMgr.EGNetCallBack() {
                                    @Override
                                    public void onResult(int responseCode, NetWorkMgr.NetworkResult result) {
                                        UiUtil.dissmissLoading(context);
                                        // Reply codes work as follows: 0 records last login type 3
                                        // and continues with doSGAuth; -4 fetches a device token
                                        // and restarts fbLogin; 2 shows the fb_txt_login_fail
                                        // text; any other code is turned into a message by
                                        // StateCodeUtil.
                                        if (responseCode == 0) {
                                            WELREVIOMgr.getInstance().setLastLoginType(3);
                                            LoginMgr.getInstance().doSGAuth(context);
                                        } else if (responseCode == -4) {
                                            // On -4 a device token is requested first. Only when
                                            // that request returns 0 is the token saved and the
                                            // facebook login started again; otherwise the token
                                            // error code is shown and the flow stops.
                                            NetWorkMgr.getInstance().getTokenDevice(new SGHwCallback.GetTokenCallback() {
                                                @Override
                                                public void onTokenResult(int responseCode, TokenInfo tkInfo) {
                                                    if (0 == responseCode) {
                                                        LoginMgr.getInstance().saveTokenInfo(tkInfo, context);
                                                        SGHwUtil.log(TAG, "uid = " + tkInfo.getUid());
                                                        fbLogin();
                                                    } else {
                                                        UiUtil.showToast(context, StateCodeUtil.getStringByCode(context, responseCode));
                                                    }
                                                }
                                            });

                                        } else if (responseCode == 2) {
                                            UiUtil.showToast(context, RIdUtils.INSTANCE.getString(context, "fb_txt_login_fail"));
                                        } else {
                                            UiUtil.showToast(context, StateCodeUtil.getStringByCode(context, responseCode));
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onLoginFail(int result, String msg, String json) {
                        // A failed channel login marks the SDK as logged out and keeps auto login
                        // off.
                        SGLog.d(TAG + "onLoginFail:" + result + " msg" + msg);
                        WELREVIOMgr.getInstance().setLoginOut(true);
                        WELREVIOMgr.getInstance().setAutoLogin(false);
                        // The toast is skipped when context is null.
                        if (context != null) {
                            UiUtil.showToast(context, RIdUtils.INSTANCE.getString(context, "eg_new_error_get_fb_login_tips"));
                        }
                    }
                });
                // Starts the channel login with the string argument "false". The result arrives
                // later on the callback above, not as a return value.
                funChannel.login(context, "false");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same flow as fbLogin for the google channel. It binds through bind2Google, records
     * last login type 4 on success, and reruns gpLogin after a -4 reply has filled in a device
     * token.
     */
    private void gpLogin() {
        try {
            SGChannel funChannel = HwSDKConfig.getFunChannel("google");
            if (null != funChannel) {
                funChannel.setUserCallBack(new UserCallBackWrapper() {
                    @Override
                    public void onLoginChannelInfo(int result, String json) {
                        // Unlike the facebook path, this one logs the raw result code before
                        // parsing.
                        SGLog.d(TAG + " onLoginChannleInfo: " + result);
                        SGChannelInfo info = SGChannelInfo.parseJson(json);
                        LoginMgr.getInstance().channelInfo = info;
                        ObjectCache.save(context.getApplicationContext(), info, "sg_channel_info",
                                "sg_channel_info_file");
                        //绑定
                        UiUtil.showLoading(context);
                        NetWorkMgr.getInstance().bind2Google(info.getUserId(), info.getIdtoken(), info.getName(),
                                new NetWorkMgr.EGNetCallBack() {
                                    @Override
                                    public void onResult(int responseCode, NetWorkMgr.NetworkResult result) {
                                        UiUtil.dissmissLoading(context);
                                        // Handles the reply the same way as fbLogin, including the
                                        // fb_txt_login_fail text for code 2.
                                        if (responseCode == 0) {
                                            WELREVIOMgr.getInstance().setLastLoginType(4);
                                            LoginMgr.getInstance().doSGAuth(context);
                                        } else if (responseCode == -4) {
                                            NetWorkMgr.getInstance().getTokenDevice(new SGHwCallback.GetTokenCallback() {
                                                @Override
                                                public void onTokenResult(int responseCode, TokenInfo tkInfo) {
                                                    if (0 == responseCode) {
                                                        LoginMgr.getInstance().saveTokenInfo(tkInfo, context);
                                                        SGHwUtil.log(TAG, "uid = " + tkInfo.getUid());
                                                        gpLogin();
                                                    } else {
                                                        UiUtil.showToast(context, StateCodeUtil.getStringByCode(context, responseCode));
                                                    }
                                                }
                                            });
                                        } else if (responseCode == 2) {
                                            UiUtil.showToast(context, RIdUtils.INSTANCE.getString(context,
                                                    "fb_txt_login_fail"));
                                        } else {
                                            UiUtil.showToast(context, StateCodeUtil.getStringByCode(context,
                                                    responseCode));
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onLoginFail(int result, String msg, String json) {
                        SGLog.d(TAG + "onLoginFail:" + result + " msg" + msg);
                        // Uses the same failure handling and toast text as the facebook path.
                        WELREVIOMgr.getInstance().setLoginOut(true);
                        WELREVIOMgr.getInstance().setAutoLogin(false);
                        if (context != null) {
                            UiUtil.showToast(context, RIdUtils.INSTANCE.getString(context, "eg_new_error_get_fb_login_tips"));
                        }
                    }
                });
                funChannel.login(context, "false");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

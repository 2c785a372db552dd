/*
 * Shows a form for an account and password and binds them to the current session through
 * NetWorkMgr.bind2Account. On success it fetches a token for the bound account, saves it through
 * LoginMgr, then loads the user info and hands it on marked as bound. The fields account and pwd
 * are set on each click and read later by the asynchronous callbacks, so they carry the input
 * across the network round trips. When the token is rejected, a code of -4 triggers a retry path:
 * on bind it fetches a device token first, and on user info it fetches the token again, up to a
 * limit tracked by count.
 */
package com.welrevio.client.sdk.fragment;

import android.annotation.SuppressLint;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velberia.shiyou.omnisdk.basic.RIdUtils;
import com.welrevio.client.sdk.activity.NewMainDialogActivity;
import com.welrevio.client.sdk.api.SGHwSDK;
import com.welrevio.client.sdk.bean.TokenInfo;
import com.welrevio.client.sdk.callback.SGHwCallback;
import com.welrevio.client.sdk.mgr.LoginMgr;
import com.welrevio.client.sdk.mgr.NetWorkMgr;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;
import com.welrevio.client.utils.SGHwUtil;
import com.welrevio.client.utils.StateCodeUtil;
import com.welrevio.client.utils.UiUtil;

@SuppressLint("NewApi")
public class BandingEGAccountFragment extends BaseFragment {
    private static String TAG = "BandingEGAccountFragment";

    private Activity mActivity;
    private View view;

    private Button bandingBtn;
    private EditText pwdEt;
    private EditText accountEt;
    private String account;
    /**
     * Counts attempts in the user-info retry loop in handleRegOrBindRegToken. It starts at 1 and
     * goes back to 1 when the loop gives up.
     */
    private int count = 1;
    private String pwd;
    private ImageView closeBtn;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listeners need the views that onCreateView looked up. onCreateView runs before this
        // callback, so bandingBtn and closeBtn are already set here.
        initListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // The layout and the view ids are looked up by resource name through RIdUtils, not through
        // R constants.
        view = View.inflate(context, RIdUtils.INSTANCE.getLayoutId(context, "eg_new_account_banding_eg_fragment_layout"), null);
        bandingBtn = (Button) getView(view, "eg_new_pay_reg_or_banding_btn");
        pwdEt = (EditText) getView(view, "eg_new_pay_reg_banding_input_pwd_et");
        accountEt = (EditText) getView(view, "eg_new_pay_reg_banding_account_et");
        closeBtn = (ImageView) getView(view, "eg_new_bind_eg_close_btn");
        return view;
    }


    /**
     * 初始化事件
     */
    private void initListeners() {
        SGHwUtil.log(TAG, "initListeners...");
        bandingBtn.setOnClickListener(new com.seasun.common.ui.BaseClickListener() {
            @Override
            protected void onViewClick(View v) {
                // These values are stored in fields rather than locals because the bind callback
                // and its retries read account and pwd after this method has returned.
                pwd = pwdEt.getText().toString();
                account = accountEt.getText().toString();
                //判断账号密码是否合适
                String errMsg = SGHwUtil.checkRegisterPwd(context, account,
                        pwd);
                // A non-null message means the input failed SGHwUtil.checkRegisterPwd. In that
                // case the toast is shown and no request or loading indicator starts.
                if (errMsg != null) {
                    UiUtil.showToast(context, errMsg);
                    return;
                }
                // The loading indicator stays up until one of the callbacks below calls
                // dissmissLoading, on every path except a successful device-token retry, which
                // keeps it showing for the next bind attempt.
                UiUtil.showLoading(context);
                // The password passes through SGHwUtil.md5 before it is sent. getTokenByBindAcc
                // applies the same transform, so both calls send the same value.
                NetWorkMgr.getInstance().bind2Account(
                        account, SGHwUtil.md5(pwd), callback);
            }
        });

        res.getDrawable(RIdUtils.INSTANCE.getDrawableId(context, "eg_new_reg_fuwu_selected_gb"));
        res.getDrawable(RIdUtils.INSTANCE.getDrawableId(context, "eg_new_reg_fuwu_unselected_gb"));


        // Closing the form only swaps the dialog's content to the "Related" fragment. It does not
        // cancel a bind request that is still in flight.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回到关联页面
                NewMainDialogActivity.getInstance().createFragmentForDialog(
                        "Related");

            }
        });


    }

    /**
     * 使用绑定的账号密码获取token
     */
    private void getTokenByBindAcc(final String account, final String pwd) {
        // Reached only after a bind succeeds. The token result is passed straight to
        // handleRegOrBindRegToken together with the same account and password.
        NetWorkMgr.getInstance().getTokenAccount(account, SGHwUtil.md5(pwd), new SGHwCallback.GetTokenCallback() {
            @Override
            public void onTokenResult(int code, TokenInfo info) {
                handleRegOrBindRegToken(account, pwd, code, info);
            }
        });
    }

    /**
     * Kept in a field so that the -4 branch can pass this same callback to bind2Account again,
     * which runs the same result handling for the retried bind.
     */
    private NetWorkMgr.EGNetCallBack callback = new NetWorkMgr.EGNetCallBack() {
        @Override
        public void onResult(int result, NetWorkMgr.NetworkResult msg) {
            if (result == 0) {
                // The last login type is recorded as soon as the bind succeeds, before the token
                // and user info are fetched.
                WELREVIOMgr.getInstance().setLastLoginType(2);
                getTokenByBindAcc(account, pwd);
            } else if (result == -4) {
                // token失效时先用设备获取token，再重新绑定
                NetWorkMgr.getInstance().getTokenDevice(new SGHwCallback.GetTokenCallback() {
                    @Override
                    public void onTokenResult(int code, TokenInfo info) {
                        if(code==0){
                            // The device token is saved before the bind is retried, because the
                            // retry needs the refreshed session.
                            LoginMgr.getInstance().saveTokenInfo(info,context);
                            SGHwUtil.log(TAG, "uid = " + info.getUid());
                            NetWorkMgr.getInstance().bind2Account(account, SGHwUtil.md5(pwd), callback);
                        }else {
                            UiUtil.dissmissLoading(context);
                            UiUtil.showToast(context, StateCodeUtil.getStringByCode(context, code));
                        }
                    }
                });
            } else {
                UiUtil.dissmissLoading(context);
                UiUtil.showToast(context, StateCodeUtil.getStringByCode(context, result));
            }
        }
    };


    /**
     * 注册或绑定账号成功获取token后回调，保存token到本地并使用token获取用户信息
     */
    private void handleRegOrBindRegToken(final String account, final String pwd, int result, final TokenInfo info) {
        // Any non-zero result from the token request skips the user-info step and goes straight to
        // the toast.
        if (result == 0) {
            LoginMgr.getInstance().saveTokenInfo(info,context);
            final String tokenId = info.getId();

            NetWorkMgr.getInstance().getUserInfo(info.getUid(), tokenId,
                    new SGHwSDK.LoginCallback() {
                        @Override
                        public void onLoginResult(
                                int result, SGHwSDK.UserInfo hwUserInfo) {
                            UiUtil.dissmissLoading(context);
                            // On success the user info is changed in place: it is marked
                            // accountBound and given the new token id before being passed on with
                            // the "bind" tag.
                            if (result == 0) {
                                hwUserInfo.accountBound = true;
                                hwUserInfo.token = tokenId;
                                handleRegOrBindRegGetUserInfo("bind", account, pwd, result, hwUserInfo);
                            } else if (result == -4) {
                                // 最多重试获取token
                                if (count >= 3) {
                                    WELREVIOMgr.getInstance().notifyLoginDone(2, null);
                                    count = 1;
                                    return;
                                }
                                if (count > 0) {
                                    getTokenByBindAcc(account, pwd);
                                    count++;
                                }
                            } else {
                                // Any other failure turns auto-login off before reporting done
                                // with a null user, so the next launch does not retry
                                // automatically.
                                WELREVIOMgr.getInstance().setAutoLogin(false);
                                WELREVIOMgr.getInstance().notifyLoginDone(2, null);
                                UiUtil.showToast(context,
                                        StateCodeUtil.getStringByCode(
                                                context, result));

                            }
                        }
                    });
        } else {
            // Only this failure branch dismisses loading here. The success branch waits for the
            // user-info callback to do it.
            UiUtil.dissmissLoading(context);
            UiUtil.showToast(context,
                    StateCodeUtil.getStringByCode(context, result));
        }
    }

}

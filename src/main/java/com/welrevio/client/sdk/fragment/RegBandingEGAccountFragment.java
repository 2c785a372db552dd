/*
 * Registers a new account and binds it from the pay flow, then logs straight in with it. The bind
 * button reads and checks the two inputs, requires the terms box, shows a loading indicator and
 * sends the request. The shared callback field then logs in with the same credentials, stores the
 * account and updates WELREVIOMgr. Depending on the third-pay setting, it then shows a success
 * page or checks the point balance. The account and pwd fields carry the submitted values from the
 * click to that callback.
 */
package com.welrevio.client.sdk.fragment;

import android.annotation.SuppressLint;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import com.seasun.common.ui.SafeClickListener;
import com.welrevio.client.sdk.activity.DisclaimersNewActivity;
import com.welrevio.client.sdk.activity.NewMainDialogActivity;
import com.welrevio.client.sdk.api.SGHwSDK;
import com.welrevio.client.sdk.bean.SGPointInfo;
import com.welrevio.client.sdk.callback.SGHwCallback;
import com.welrevio.client.sdk.mgr.AccountMgr;
import com.welrevio.client.sdk.mgr.NetWorkMgr;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;
import com.welrevio.client.sdk.mgr.StorageMgr;
import com.welrevio.client.sdk.pay.egpoint.SGPointPay;
import com.welrevio.client.utils.SGHwUtil;
import com.welrevio.client.utils.StateCodeUtil;
import com.welrevio.client.utils.UiUtil;

@SuppressLint("NewApi")
public class RegBandingEGAccountFragment extends BaseFragment {

    private static String TAG = "RegBandingEGAccountFragment";
    private View view;
    private Button bandingBtn;
    private Button serviceBtn;
    private ImageView selectIb;
    private EditText pwdEt;
    private EditText accountEt;
    private ImageButton closeBtn;

    /**
     * Set from the inputs on each bind tap and read again by callback when the reply arrives;
     * callback uses whatever values they hold at that moment.
     */
    private String pwd;
    private String account;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = View.inflate(context, RIdUtils.INSTANCE.getLayoutId(context, "eg_new_pay_reg_or_banding_fragment_layout"), null);
        bandingBtn = (Button) getView(view, "eg_new_pay_reg_or_banding_btn");
        serviceBtn = (Button) getView(view, "eg_new_pay_reg_banding_service_btn");
        selectIb = (ImageView) getView(view, "eg_new_pay_reg_banding_select_ib");
        pwdEt = (EditText) getView(view, "eg_new_pay_reg_banding_input_pwd_et");
        accountEt = (EditText) getView(view, "eg_new_pay_reg_banding_account_et");
        closeBtn = (ImageButton) getView(view, "eg_new_pay_reg_bind_close_btn");

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListeners();
    }

    private void initListeners() {
        SGHwUtil.log(TAG, "initListeners" + "...");
        bandingBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                pwd = pwdEt.getText().toString();
                account = accountEt.getText().toString();

                //判空
                String res = SGHwUtil.checkRegisterPwd(context, account, pwd);
                if (res != null) {
                    UiUtil.showToast(context, res);
                    return;
                }

                //同意条款
                if ("no".equals(selectIb.getTag())){
                    UiUtil.showToast(context, RIdUtils.INSTANCE.getString(context, "eg_string_user_reg_not_checked_hint"));
                    return;
                }

                //绑定注册
                UiUtil.showLoading(context);

                // The password is sent as its MD5 hash. The loading indicator shown above is
                // dismissed in callback on both success and failure.
                NetWorkMgr.getInstance().doBindingRegister(account, SGHwUtil.md5(pwd), callback);
            }
        });

        //同意条款
        final Drawable selected = RIdUtils.INSTANCE.getDrawable(context, "eg_new_reg_fuwu_selected_gb");
        final Drawable unselected = RIdUtils.INSTANCE.getDrawable(context, "eg_new_reg_fuwu_unselected_gb");
        this.selectIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between "yes" and "no": "yes" becomes "no", and any other value, null
                // included, becomes "yes", so the first tap on an untagged box checks it.
                if ("yes".equals(selectIb.getTag())){
                    selectIb.setTag("no");
                    selectIb.setBackground(unselected);
                } else {
                    selectIb.setTag("yes");
                    selectIb.setBackground(selected);
                }
            }
        });

        //服务条款
        this.serviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DisclaimersNewActivity.class);
                context.startActivity(intent);
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the pay view through WELREVIOMgr with the host activity.
                WELREVIOMgr.getInstance().showPayviewByBack(getActivity());
            }
        });
    }

    /**
     * Handles the bind-register reply. On 0 it logs in with the same account, the MD5 of pwd, the
     * MD5 of pwd followed by account, and "0"; the loading indicator stays up until that login
     * answers. Any nonzero reply dismisses the indicator and shows the code's message.
     */
    private NetWorkMgr.EGNetCallBack callback = new NetWorkMgr.EGNetCallBack() {
        @Override
        public void onResult(int responseCode, NetWorkMgr.NetworkResult result) {
            if (responseCode == 0) {
                NetWorkMgr.getInstance().doLogin(account, SGHwUtil.md5(pwd), SGHwUtil.md5(pwd + account), "0", new SGHwSDK.LoginCallback() {
                    @Override
                    public void onLoginResult(int errorCode, SGHwSDK.UserInfo userInfo) {
                        UiUtil.dissmissLoading(context);
                        if (errorCode == 0) {
                            //保存成功数据
                            AccountMgr.Account account = new AccountMgr.Account(RegBandingEGAccountFragment.this.account,
                                    SGHwUtil.md5(pwd + RegBandingEGAccountFragment.this.account),
                                    SGHwUtil.md5(pwd), "0");
                            AccountMgr.getInstance().addDefault(account);

                            StorageMgr.saveStrFirst(context, "nofirst");

                            // Enables auto login, records last login type 2 and reports the result
                            // through notifyLoginDone before any page change.
                            WELREVIOMgr.getInstance().setAutoLogin(true);
                            WELREVIOMgr.getInstance().setLastLoginType(2);
                            WELREVIOMgr.getInstance().notifyLoginDone(errorCode, userInfo);

                            String cfg = StorageMgr.getCfgThirdPay(context);

                            // "yes" shows the BandingSuccess page. "only" fetches the point
                            // balance and runs SGPointPay.isJudge() when its code is 0, or shows
                            // that code's message otherwise. Any other value leaves the screen as
                            // it is.
                            if ("yes".equals(cfg)) {
                                NewMainDialogActivity.getInstance().createFragmentForDialog("BandingSuccess");
                            } else if ("only".equals(cfg)) {

                                NetWorkMgr.getInstance().doRequestEGPoint(new SGHwCallback.GetSGPointInfoCallback() {
                                    @Override
                                    public void onSgPointResult(SGPointInfo sgPointInfo) {
                                        int state = sgPointInfo.getCode();
                                        if (state == 0) {
                                            isJudge();
                                        } else {
                                            UiUtil.showToast(context, StateCodeUtil.getStringByCode(context, state));
                                        }
                                    }
                                });
                            }
                        } else {
                            UiUtil.showToast(context, StateCodeUtil.getStringByCode(context, errorCode));
                        }
                    }
                });
            } else {
                UiUtil.dissmissLoading(context);
                UiUtil.showToast(context, StateCodeUtil.getStringByCode(context, responseCode));
            }
        }
    };

    /**
     * Public entry point that forwards to the static SGPointPay.isJudge().
     */
    public void isJudge() {
        SGPointPay.isJudge();
    }
}

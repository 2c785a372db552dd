/*
 * Password recovery by email. The user enters an account and an email address; the button checks
 * both, and a valid request sends the email through NetWorkMgr.sentCheckYZM. Views are bound in
 * onCreateView, while onActivityCreated attaches listeners and sets the back-button background. A
 * successful reply opens the "Login" fragment, a failure shows the message for its status code,
 * and back returns to the previous fragment.
 */
package com.welrevio.client.sdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import com.seasun.common.ui.OnSafeClickListener;
import com.welrevio.client.sdk.activity.NewMainDialogActivity;
import com.welrevio.client.sdk.mgr.NetWorkMgr;
import com.welrevio.client.utils.SGHwUtil;
import com.welrevio.client.utils.StateCodeUtil;
import com.welrevio.client.utils.UiUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用邮箱找回密码
 *
 */

public class FindEmailNewFragment extends BaseFragment {

    private static String TAG = "FindEmailNewFragment";
    private EditText egAccount;
    private EditText emailAddr;
    private Button findPwdBtn;

    private ImageButton backBtn;
    private TextView versionTv;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListeners();
        setBackImage(backBtn);
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(context,
                RIdUtils.INSTANCE.getLayoutId(context, "eg_new_email_findpwd_fragment_layout"), null);
        egAccount = (EditText) getView(view, "eg_new_email_change_pwd_et_account");
        emailAddr = (EditText) getView(view, "eg_new_email_change_pwd_et_email_add");
        backBtn = (ImageButton) getView(view, "eg_new_change_pwd_email_back_btn");
        findPwdBtn = (Button) getView(view, "eg_new_email_findpwd_btn");
        versionTv = (TextView) getView(view, "eg_new_version");
        // The screen shows the SDK version from SGHwUtil.getVersionCode().
        versionTv.setText(SGHwUtil.getVersionCode());
        return view;
    }

    private void initListeners() {
        SGHwUtil.log(TAG, "initListeners...");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to the previous fragment through NewMainDialogActivity; it does not
                // close the host activity.
                NewMainDialogActivity.getInstance().goBack();
            }
        });

        findPwdBtn.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Both inputs are trimmed, so input made only of spaces counts as empty.
                String account = egAccount.getText().toString().trim();
                String email = emailAddr.getText().toString().trim();
                String regex = "(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w+)+)";
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(email);
                // The checks run in order and each shows one toast: empty fields first, then an
                // account length outside 3 to 30 (for example "ab", length 2), then the email
                // pattern.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(email)) {
                    UiUtil.showToast(context, RIdUtils.INSTANCE.getString(context, "eg_new_string_email_chgpwd_tip1"));
                } else if (account.length() < 3 || account.length() > 30) {
                    UiUtil.showToast(context, RIdUtils.INSTANCE.getString(context, "eg_new_string_phone_chgpwd_account_tip"));
                } else if (!m.matches()) {
                    UiUtil.showToast(context, RIdUtils.INSTANCE.getString(context, "eg_new_string_email_chgpwd_tip2"));
                } else {
                    // Loading stays visible until findPwdByEmail dismisses it.
                    UiUtil.showLoading(context, RIdUtils.INSTANCE.getString(context, "eg_string_user_login_loading"));
                    // Only the email goes into the request; findPwdByEmail handles the reply.
                    NetWorkMgr.getInstance().sentCheckYZM(email, findPwdByEmail);
                }

            }
        });

    }

    /**
     * Dismisses the loading first. On status 0 it opens the "Login" fragment through
     * NewMainDialogActivity with the flag true; any other code shows the StateCodeUtil message and
     * the user stays on this screen.
     */
    private NetWorkMgr.EGNetCallBack findPwdByEmail = new NetWorkMgr.EGNetCallBack() {

        @Override
        public void onResult(int statusCode, NetWorkMgr.NetworkResult networkResult) {

            UiUtil.dissmissLoading(context);
            if (statusCode == 0) {
                NewMainDialogActivity.getInstance().createFragmentForDialog("Login", true);
            } else {
                UiUtil.showToast(context, StateCodeUtil.getStringByCode(context, statusCode));
            }
        }
    };


}

/*
 * Sets the new password at the end of email recovery. The change button trims both entries and
 * validates them with checkChangePwd. It then hashes the new one with md5 and calls
 * doChgPwdByEmail with the static uid. That uid is filled in by the email fragment after a
 * successful code check. On success a tip is shown and the dialog returns to "Login"; on failure
 * the status code is turned into a message.
 */
package com.welrevio.client.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import com.seasun.common.ui.SafeClickListener;
import com.welrevio.client.sdk.activity.NewMainDialogActivity;
import com.welrevio.client.sdk.mgr.NetWorkMgr;
import com.welrevio.client.utils.SGHwUtil;
import com.welrevio.client.utils.StateCodeUtil;
import com.welrevio.client.utils.UiUtil;

public class FindResetPwdFragment extends BaseFragment {
	private static String TAG = "FindPwdPhoneNewFragment";

	private EditText newPwd;
	private EditText confirmPwd;
	private Button changeBtn;
	private ImageButton backBtn;
	public static String phoneNumber = "";
	public static String yzmNumber = "";
    /**
     * Written by the email recovery fragment from the code-check result and read only when the
     * change button is clicked.
     */
    public static String uid = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(context, RIdUtils.INSTANCE.getLayoutId(context,
				"eg_new_findpwd_phone_changepwd_fragment_layout"), null);

		backBtn = (ImageButton) this.getView(view,
				"eg_new_change_password_back");
		changeBtn = (Button) this.getView(view,
				"eg_new_change_pwd_btn");
		newPwd = (EditText) this.getView(view,
				"eg_new_input_pwd_new_et");
		confirmPwd = (EditText) this.getView(view,
				"eg_new_input_pwd_confirm_et");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initListeners();
		setBackImage(backBtn);
	}

	private void initListeners() {
		SGHwUtil.log(TAG, "initListeners...");
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewMainDialogActivity.getInstance().goBack();
			}
		});

		changeBtn.setOnClickListener(new SafeClickListener() {

			@Override
			public void onSafeClick(View v) {
				String newPasswordStr = newPwd.getText().toString().trim();
				String confirmPasswordStr = confirmPwd.getText().toString()
						.trim();

				// checkChangePwd returns null when the new and confirm entries both pass,
				// otherwise the message to show.
				String checkPwd = SGHwUtil.checkChangePwd(context,
						newPasswordStr, confirmPasswordStr);
				if (checkPwd != null) {
					UiUtil.showToast(context, checkPwd);
					return;
				}
				// Only the md5 hash of the trimmed password is sent, never the plain text.
				String pwd = SGHwUtil.md5(newPasswordStr);
                UiUtil.showLoading(context);
                NetWorkMgr.getInstance().doChgPwdByEmail(uid,pwd,mResetCallback);
			}
		});
	}

	private NetWorkMgr.EGNetCallBack mResetCallback = new NetWorkMgr.EGNetCallBack() {

		@Override
		public void onResult(int statusCode, NetWorkMgr.NetworkResult obj) {
			// Loading is dismissed first for both outcomes, since the button showed it before the
			// request.
			UiUtil.dissmissLoading(context);
			if (statusCode == 0) {
                UiUtil.showToast(
                        context,
                        RIdUtils.INSTANCE.getString(context,
                                        "eg_new_reset_pwd_success_tips"));
				NewMainDialogActivity.getInstance().createFragmentForDialog(
						"Login", true);
			} else {
                UiUtil.showToast(context,
                        StateCodeUtil.getStringByCode(context, statusCode));
			}
		}
	};
}

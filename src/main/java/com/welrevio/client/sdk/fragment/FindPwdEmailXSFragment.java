/*
 * Runs the email branch of password recovery: the user enters an account, requests a code, then
 * submits the code for checking. The code button checks the account, sets isValid and calls
 * sentCheckYZM. On success a Timer posts a countdown to the handler, which keeps the button
 * disabled until the count reaches zero. The next button needs a valid account, isValid and a
 * non-empty code before calling doCheckYZM. A passing check stores the code and the server result
 * in FindResetPwdFragment's static fields and switches the dialog to "ResetPwd".
 */
package com.welrevio.client.sdk.fragment;

import android.annotation.SuppressLint;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import com.seasun.common.ui.SafeClickListener;
import com.welrevio.client.sdk.activity.NewMainDialogActivity;
import com.welrevio.client.sdk.mgr.NetWorkMgr;
import com.welrevio.client.utils.SGHwUtil;
import com.welrevio.client.utils.StateCodeUtil;
import com.welrevio.client.utils.UiUtil;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class FindPwdEmailXSFragment extends BaseFragment {
	private static String TAG = "FindPwdEmailXSFragment";
	private EditText egAccount;
	private EditText yzmET;
	private Button nextBtn;
	private Button yzmBtn;
	private ImageButton backBtn;
	// Set true when a code is requested and reset to false if that request fails, so the next
	// button refuses to proceed until a code has been requested.
	private boolean isValid = false;
	private String yzmText;
	private String yzmGetAgain;
	private Drawable wait_bg;
	private Drawable selector_bg;
	private Timer timer;
	private TextView versionTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(context, RIdUtils.INSTANCE.getLayoutId(context,
				"eg_new_findpwd_phone_fragment_layout"), null);
		egAccount = (EditText) this.getView(view,
				"eg_new_findpwd_egaccount");
		yzmET = (EditText) this.getView(view,
				"eg_new_findpwd_input_yanzma_tv");
		yzmBtn = (Button) this.getView(view,
				"eg_new_findpwd_input_yanzma_btn");
		nextBtn = (Button) this.getView(view, "eg_new_findpwd_next_btn");
		backBtn = (ImageButton) this.getView(view,
				"eg_new_find_pwd_phone_back_btn");

		wait_bg = RIdUtils.INSTANCE.getDrawable(this.context,"eg_new_get_yanzm_bg_wait");
		selector_bg = RIdUtils.INSTANCE.getDrawable(this.context,"eg_new_getyzm_phone_selector");
		versionTv = (TextView) getView(view,
				"eg_new_version");
		versionTv.setText(SGHwUtil.getVersionCode());
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initListeners();
		setBackImage(backBtn);
	}

	// A no-argument Handler binds to the Looper of the thread that builds the fragment, so the
	// Timer thread can pass ticks here and the button is changed off the Timer thread; msg.what
	// carries the seconds left, e.g. 42 shows yzmGetAgain + "(42)".
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what > 0) {
				yzmBtn.setText(yzmGetAgain + "(" + msg.what + ")");
				yzmBtn.setFocusable(false);
				yzmBtn.setClickable(false);
				yzmBtn.setBackground(wait_bg);
			} else {
				// Cancelling stops the ticks; without it the count would keep going below zero and
				// every later tick would rerun this reset branch.
				timer.cancel();
				yzmBtn.setBackground(selector_bg);
				yzmBtn.setFocusable(true);
				yzmBtn.setClickable(true);
				yzmBtn.setText(yzmText);
			}
		}
	};

	private void initListeners() {
		yzmText = RIdUtils.INSTANCE.getString(context,"eg_new_string_phone_change_pwd_get_yzm");

		yzmGetAgain = RIdUtils.INSTANCE.getString(context,
				"eg_new_string_phone_change_pwd_get_yzm");

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewMainDialogActivity.getInstance().createFragmentForDialog(
						"Login", true);
			}
		});

		nextBtn.setOnClickListener(new SafeClickListener() {

			@Override
			public void onSafeClick(View v) {
				String account = egAccount.getText().toString().trim();
				String checkAccount = SGHwUtil.checkEmailAccount(context,
						account);
				// checkEmailAccount returns null for an acceptable account, otherwise the message
				// to show.
				if (checkAccount != null) {
					UiUtil.showToast(context, checkAccount);
					return;
				}
				// This local shadows the yzmText field, which holds the button label, not the
				// typed code.
				String yzmText = yzmET.getText().toString().trim();
				if (!isValid) {
					UiUtil.showToast(context,RIdUtils.INSTANCE.getString(context,"eg_new_string_yzm_tip1"));
					return;
				}

				if (TextUtils.isEmpty(yzmText)) {
					UiUtil.showToast(context,RIdUtils.INSTANCE.getString(context,"eg_new_string_yzm_tip2"));
					return;
				}
				UiUtil.showLoading(context);
				// The loading indicator shown above is dismissed in mCheckYzmCallback for both
				// outcomes.
				NetWorkMgr.getInstance().doCheckYZM(account, yzmText,mCheckYzmCallback);
			}
		});

		yzmBtn.setOnClickListener(new SafeClickListener() {

			@Override
			public void onSafeClick(View v) {
				String account = egAccount.getText().toString().trim();
				String checkAccount = SGHwUtil.checkEmailAccount(context,account);
				if (checkAccount != null) {
					UiUtil.showToast(context, checkAccount);
					return;
				}
				// Set before the send completes; mSentYZMCallBack clears it again if the server
				// reports failure.
				isValid = true;
				UiUtil.showLoading(context);
				NetWorkMgr.getInstance().sentCheckYZM(account,mSentYZMCallBack);
			}
		});
	}

	private NetWorkMgr.EGNetCallBack mCheckYzmCallback = new NetWorkMgr.EGNetCallBack() {
		@Override
		public void onResult(int statusCode, NetWorkMgr.NetworkResult obj) {
			UiUtil.dissmissLoading(context);
			// Status 0 is success; obj.result becomes the uid that FindResetPwdFragment later
			// sends with the new password.
			if (statusCode == 0) {
				NewMainDialogActivity.getInstance()
						.createFragmentForDialog("ResetPwd");
                    // These statics are written after the fragment switch, which still works
                    // because FindResetPwdFragment reads uid only when its change button is
                    // clicked.
                    FindResetPwdFragment.yzmNumber = yzmET.getText().toString().trim();
                    FindResetPwdFragment.uid = obj.result;
			} else {
                UiUtil.showToast(context,
                        StateCodeUtil.getStringByCode(context, statusCode));
			}
		}
	};

	private NetWorkMgr.EGNetCallBack mSentYZMCallBack = new NetWorkMgr.EGNetCallBack() {
		@Override
		public void onResult(int statusCode, NetWorkMgr.NetworkResult obj) {
			UiUtil.dissmissLoading(context);
			if (statusCode == 0) {
				// A new Timer is made for each successful send; the handler cancels it once the
				// count reaches zero.
				timer = new Timer();
				// counts down from 60, one tick per second
				timer.schedule(new TimerTask() {
					int countdown = 60;
					@Override
					public void run() {
						Message msg = new Message();
						// Post-decrement sends 60 first, then 59 and so on; the first tick fires
						// after 60 ms, so the 61st tick, carrying 0, arrives at about 60 060 ms
						// and re-enables the button.
						msg.what = countdown--;
						handler.sendMessage(msg);
					}
				}, 60, 1000);
			} else {
				isValid = false;
				UiUtil.showToast(context,
						StateCodeUtil.getStringByCode(context, statusCode));
			}
		}
	};
}

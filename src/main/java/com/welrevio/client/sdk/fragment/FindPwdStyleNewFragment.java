/*
 * Lets the user pick how to recover a password: the two style buttons ask NewMainDialogActivity
 * for the "Phone" or "Email" fragment, and back returns to the previous screen. Views are found in
 * onCreateView, and listeners are attached in onActivityCreated, when those views exist.
 */
package com.welrevio.client.sdk.fragment;

import android.annotation.SuppressLint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.velberia.shiyou.omnisdk.basic.RIdUtils;
import com.welrevio.client.sdk.activity.NewMainDialogActivity;
import com.welrevio.client.utils.SGHwUtil;

@SuppressLint({ "NewApi"})
public class FindPwdStyleNewFragment extends BaseFragment {

	private static String TAG = "FindPwdStyleNewFragment";
	private Button phoneStyle;
	private Button emailStyle;
	private ImageButton back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(context, RIdUtils.INSTANCE.getLayoutId(context,
				"eg_new_findpwd_style_fragment_layout"), null);
		phoneStyle = (Button) getView(view,
				"eg_new_find_pwd_style_phone_btn");
		emailStyle = (Button) getView(view,
				"eg_new_find_pwd_style_email_btn");
		back = (ImageButton) getView(view,
				"eg_new_find_pwd_style_back_btn");

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initListeners();
		setBackImage(back);
	}

	private void initListeners(){
		SGHwUtil.log(TAG, "initListeners...");
		phoneStyle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The name passed here selects which fragment the dialog activity shows next;
				// "Email" leads to the email recovery flow.
				NewMainDialogActivity.getInstance().createFragmentForDialog("Phone");
			}
		});

		emailStyle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewMainDialogActivity.getInstance().createFragmentForDialog("Email");
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back uses goBack instead of naming a fragment, so it returns to whatever screen
				// came before this one.
				NewMainDialogActivity.getInstance().goBack();
			}
		});
	}
}

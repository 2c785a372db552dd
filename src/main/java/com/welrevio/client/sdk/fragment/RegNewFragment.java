/*
 * Registration screen of the account dialog. onCreateView inflates the layout by resource name and
 * finds the username, password and register widgets. onActivityCreated then wires the register
 * button and the Login/Reg header tabs, so it relies on the view already existing. Pressing
 * register validates the trimmed input and calls reqRegAcc, which starts a RegTokenCallback then
 * RegLoginCallback chain; those callbacks read this fragment's context and count and may call
 * reqRegAcc again.
 */
package com.welrevio.client.sdk.fragment;

import android.annotation.SuppressLint;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import com.seasun.common.ui.ClickListener;
import com.welrevio.client.sdk.activity.NewMainDialogActivity;
import com.welrevio.client.sdk.mgr.NetWorkMgr;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;
import com.welrevio.client.utils.SGHwUtil;
import com.welrevio.client.utils.UiUtil;

@SuppressLint("DefaultLocale")
public class RegNewFragment extends BaseFragment {

	private static final String TAG = "RegNewFragment";
	
	private Button reg_btn;
	private EditText et_username;
	private EditText et_pwd;
	private View view;
	
	private Activity mActivity;
	
	/**
	 * Package-visible so RegLoginCallback can read and advance it; it starts at 1 and is set back
	 * to 1 after the third -4 result.
	 */
	int count = 1;
	
	
	/** 登陆、注册切换  **/
    @SuppressLint("NewApi")
	private void changeHeaderListeners() {
    	LinearLayout headerLeftBtn = (LinearLayout) this
				.getView(view, "eg_new_fragment_header_left_btn");
    	ImageView headerLeftImage= (ImageView) this
				.getView(view, "eg_new_fragment_header_left_image");
    	TextView headerLeftText = (TextView) this
				.getView(view, "eg_new_fragment_header_left_tv");
    	LinearLayout headerRightBtn = (LinearLayout) this
				.getView(view, "eg_new_fragment_header_right_btn");
    	ImageView headerRightImage= (ImageView) this
				.getView(view, "eg_new_fragment_header_right_image");
    	TextView headerRightText = (TextView) this
				.getView(view, "eg_new_fragment_header_right_tv");
		// The colors and drawable are looked up once and captured by both click listeners.
		final int selectedTextColor = RIdUtils.INSTANCE.getColor(context, "eg_new_fragment_header_right_tv_selected");
		final int unselectedTextColor = RIdUtils.INSTANCE.getColor(context, "eg_new_fragment_header_right_tv_unselected");
		final Drawable selectedBackground = RIdUtils.INSTANCE.getDrawable(context, "eg_new_login_header_selected");
		
		// A tab press makes the pressed tab current, with no background and the selected color.
		// The other tab gets the eg_new_login_header_selected drawable and the unselected color,
		// and the dialog activity is asked to swap in the matching fragment.
		headerLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				headerLeftBtn.setBackground(null);
				headerLeftText.setTextColor(selectedTextColor);
				headerRightBtn.setBackground(selectedBackground);
				headerRightText.setTextColor(unselectedTextColor);
				NewMainDialogActivity.getInstance().createFragmentForDialog("Login");
			}
		});
		
		headerRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				headerRightBtn.setBackground(null);
				headerRightText.setTextColor(selectedTextColor);
				headerLeftBtn.setBackground(selectedBackground);
				headerLeftText.setTextColor(unselectedTextColor);
				NewMainDialogActivity.getInstance().createFragmentForDialog("Reg");
			}
		});
		
		// 设置初始效果 -- Reg
		headerRightBtn.setBackground (null);
		headerRightText.setTextColor(selectedTextColor);
		headerLeftBtn.setBackground(selectedBackground);
		headerLeftText.setTextColor(unselectedTextColor);
    }
    
    
	private void doReg() {
		
		// Auto-login is switched off on every attempt, whether or not validation passes.
		WELREVIOMgr.getInstance().setAutoLogin(false);
		
		String username = et_username.getText().toString().trim();
		String password = et_pwd.getText().toString().trim();
		
		// checkRegisterPwd returns null when the input is accepted and otherwise the message to
		// show, so loading is shown only when a request is actually sent.
		String errMsg = SGHwUtil.checkRegisterPwd(context, username, password);
		if (errMsg != null) {
			UiUtil.showToast(context, errMsg);
		} else {
			UiUtil.showLoading(context);
			reqRegAcc(username, password);
		}
	}

	private void initDatas() {
		// Math.random() times 10,000,000 truncated to an int is 0 to 9,999,999, and %06d pads to
		// at least six digits. So 0.0000123 gives 123 and "eg000123", while 0.5 gives "eg5000000"
		// with seven digits.
		double d = Math.random();
		d = d * 10000000;
		String string =String.format("%06d", (int)d);
		String uname = "eg"+string;
		et_username.setText(uname);
	}
	
	@SuppressLint("NewApi")
	private void initListeners() {
		Log.i(TAG,"RegNewFragment----> initListeners");
		
		WELREVIOMgr.getInstance().setAutoLogin(false);
		reg_btn.setOnClickListener(new ClickListener() {
			@Override
			public void onViewClick(View v) {
				doReg();
			}
		});
	}
	
    
	final void reqRegAcc(String username, String password){
		
		 // Only the MD5 of the password is sent; the plain username and password go into the
		 // callback so that a retry from RegLoginCallback can call this method again.
		 NetWorkMgr.getInstance().registAcc(username, SGHwUtil.md5(password), new RegTokenCallback(this, username, password));
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		initListeners();
		changeHeaderListeners();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		view = View.inflate(context,RIdUtils.INSTANCE.getLayoutId(context,"eg_new_account_reg_fragment_layout"),null);
		
		reg_btn = (Button) this.getView(view, "eg_reg_btn_register");
		et_username = (EditText) this.getView(view, "eg_reg_et_input_username");
		et_pwd = (EditText) this.getView(view, "eg_reg_et_input_pwd");

		return view;
	}

}

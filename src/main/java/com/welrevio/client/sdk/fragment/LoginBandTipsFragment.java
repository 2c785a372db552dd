/*
 * Shows a tip after guest login with two choices. The guest button logs in again, and the relate
 * button clears LoginMgr's isGameBind and opens the "Related" fragment. loginByUserinfoOrByDevice
 * picks the path from LoginMgr state: cached user info is passed on at once, and a missing user or
 * incomplete token fetches a device token. A complete token fetches user info instead.
 */
package com.welrevio.client.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velberia.shiyou.omnisdk.basic.RIdUtils;
import com.seasun.common.ui.SafeClickListener;
import com.welrevio.client.sdk.activity.NewMainDialogActivity;
import com.welrevio.client.sdk.api.SGHwSDK;
import com.welrevio.client.sdk.bean.TokenInfo;
import com.welrevio.client.sdk.mgr.LoginMgr;
import com.welrevio.client.sdk.mgr.NetWorkMgr;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;
import com.welrevio.client.utils.SGHwUtil;
import com.welrevio.client.utils.UiUtil;

public class LoginBandTipsFragment extends BaseFragment {
	private static String TAG = "LoginBandTipsFragment";
	private Activity mActivity;
	private View mView;
	private Button guestLoginBtn;
	private Button relateBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(RIdUtils.INSTANCE.getLayoutId(context,
				"eg_new_login_guest_bind_tips_fragment_layout"), null);
		// mActivity must be set before the getView calls below, because the lookup resolves ids
		// through it.
		mActivity = getActivity();

		guestLoginBtn = (Button) getView("eg_new_login_bind_tip_guest_login");
		relateBtn = (Button) getView("eg_new_login_bind_tip_relate_btn");

		return mView;
	}

	/**
	 * Resolves a resource name to an id and searches mView only, so it works only after
	 * onCreateView has set mView and mActivity.
	 */
	private View getView(String resName) {
		return mView.findViewById(RIdUtils.INSTANCE.getId(mActivity, resName));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Listeners are attached before the super call; the buttons already exist because
		// onCreateView ran first.
		initListener();
		super.onActivityCreated(savedInstanceState);
	}

	private void initListener(){
		guestLoginBtn.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
                SGHwUtil.log(TAG, TAG + "-->click guest login again...");
                loginByUserinfoOrByDevice();
			}
		});

		relateBtn.setOnClickListener(new SafeClickListener() {

			@Override
			public void onSafeClick(View v) {
                SGHwUtil.log(TAG, TAG + "-->click relate...");
                LoginMgr.getInstance().isGameBind = false;
                NewMainDialogActivity.getInstance().createFragmentForDialog(
						"Related");
			}
		});
	}

    private void loginByUserinfoOrByDevice(){
        // For the automatic device login path, cached user info is reused directly with code 0;
        // only when none is cached is a device token requested.
        if (LoginMgr.getInstance().isFormAutoLoginDevice) {
            SGHwSDK.UserInfo userInfo = WELREVIOMgr.getInstance().getUserInfo();
            if (userInfo == null) {
                UiUtil.showLoading(context);
                NetWorkMgr.getInstance().getTokenDevice(
                        mGetTokenCallback);
            } else {
                notifyFastLoginByFragment(0, userInfo);
            }
        } else {
            TokenInfo mTokenInfo = LoginMgr.getInstance().mTokenInfo;
            // A token without id or uid cannot fetch user info, so it falls back to a device token
            // like the case with no token at all.
            if (mTokenInfo == null || mTokenInfo.getId() == null || mTokenInfo.getUid() == null) {
                UiUtil.showLoading(context);
                NetWorkMgr.getInstance().getTokenDevice(mGetTokenCallback);
            } else {
                UiUtil.showLoading(context);
                NetWorkMgr.getInstance().getUserInfo(mTokenInfo.getUid(),
                        mTokenInfo.getId(), mFbLoginCallBack);
            }
        }
    }
}

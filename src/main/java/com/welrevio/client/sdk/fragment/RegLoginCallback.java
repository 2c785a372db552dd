/*
 * Last step of the registration chain started by RegNewFragment.reqRegAcc: it receives the
 * user-info lookup result and clears the loading indicator. It then hands the account to the
 * fragment on code 0, retries registration on code -4, or shows the code's message otherwise.
 */
package com.welrevio.client.sdk.fragment;

import com.welrevio.client.sdk.api.SGHwSDK;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;
import com.welrevio.client.utils.StateCodeUtil;
import com.welrevio.client.utils.UiUtil;

class RegLoginCallback implements SGHwSDK.LoginCallback {
    final RegTokenCallback tokenCallback;
    final String id;

    RegLoginCallback(RegTokenCallback tokenCallback, String id) {
        this.tokenCallback = tokenCallback;
        this.id = id;
    }
    
    @Override
    public void onLoginResult(int stateCode, SGHwSDK.UserInfo userInfo) {
        UiUtil.dissmissLoading(tokenCallback.fragment.context);
        if (stateCode == 0) {
            // 通知界面登陆成功
            userInfo.accountBound = true;
            // The token id passed in by RegTokenCallback is stored on the user info before the
            // fragment sees it.
            userInfo.token = id;
            tokenCallback.fragment.handleRegOrBindRegGetUserInfo(
                    "reg", tokenCallback.username, tokenCallback.password, stateCode, userInfo);
        } else if (stateCode == -4) {
        	// Retries use the fragment's shared count, which starts at 1. Counts 1 and 2 each
        	// resend the registration and increment, and count 3 shows the message and resets to
        	// 1, so one round gets at most two retries.
        	if(tokenCallback.fragment.count >0 && tokenCallback.fragment.count <3){
        		tokenCallback.fragment.reqRegAcc(tokenCallback.username, tokenCallback.password);
        		tokenCallback.fragment.count++;
        	}
        	else if(tokenCallback.fragment.count >=3) {
        		WELREVIOMgr.getInstance().setAutoLogin(false);
        		UiUtil.showToast(tokenCallback.fragment.context, StateCodeUtil.getStringByCode(tokenCallback.fragment.context, stateCode));
        		tokenCallback.fragment.count = 1;
			}

        }
        else{
        	UiUtil.showToast(tokenCallback.fragment.context, StateCodeUtil.getStringByCode(tokenCallback.fragment.context, stateCode));
        }
    }
}

/*
 * Handles the user-info reply that follows a successful token request from the login fragment. On
 * state code 0 it does the following: saves the account as the default, turns auto-login on, marks
 * the user info as bound with the token, and reports a registration event for a new user. It then
 * notifies that login is done and finishes the activity. On -4 it repeats the token request until
 * the fragment's counter runs out. Any other code shows the message for that code.
 */
package com.welrevio.client.sdk.fragment;

import base.common.core.data.LoginTypeUtil;

import com.welrevio.client.api.SDKFactory;
import com.welrevio.client.inner.SGDataMonitor;
import com.welrevio.client.sdk.api.SGHwSDK;
import com.welrevio.client.sdk.bean.TokenInfo;
import com.welrevio.client.sdk.mgr.AccountMgr;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;
import com.welrevio.client.utils.StateCodeUtil;
import com.welrevio.client.utils.UiUtil;

class LoginResultCallback implements SGHwSDK.LoginCallback {

    final LoginTokenCallback tokenCallback;
    final String token;
    final TokenInfo tokenInfo;

    LoginResultCallback(LoginTokenCallback tokenCallback, String token,
                        TokenInfo tokenInfo) {
        this.tokenCallback = tokenCallback;
        this.token = token;
        this.tokenInfo = tokenInfo;
    }

    @Override
    public void onLoginResult(int stateCode, SGHwSDK.UserInfo userInfo) {
        // Loading is dismissed first on every outcome. On a retry it is not shown again, because
        // getTokenByAcc does not show it.
        UiUtil.dissmissLoading(tokenCallback.fragment.context);
        if (stateCode == 0) {
            AccountMgr.getInstance().addDefault(
                    tokenCallback.fragment.item_login);
            // item_login is set to null only after it has been saved as the default.
            tokenCallback.fragment.item_login = null;
            WELREVIOMgr.getInstance().setAutoLogin(true);
            WELREVIOMgr.getInstance().setLastLoginType(2);
            userInfo.accountBound = true;
            userInfo.token = token;

            if (tokenInfo.isNewUser()) {
                // Every registered data monitor gets a regist event with the name of login type 2.
                for (SGDataMonitor monitor : SDKFactory.getDataMonitors()) {
                    monitor.onEvent(null, "regist", LoginTypeUtil.getLoginTypeName(2),
                            0, null);
                }
            }
            WELREVIOMgr.getInstance().notifyLoginDone(stateCode, userInfo);
            // Finishing the fragment's context closes the dialog activity once login has been
            // reported.
            tokenCallback.fragment.context.finish();
        } else if (stateCode == -4) {
            // retry the token request, giving up after the third attempt
            if (tokenCallback.fragment.count >= 3) {
                WELREVIOMgr.getInstance().setAutoLogin(false);
                UiUtil.showToast(
                        tokenCallback.fragment.context,
                        StateCodeUtil.getStringByCode(
                                tokenCallback.fragment.context, stateCode));
                WELREVIOMgr.getInstance().notifyLoginDone(stateCode, null);
                tokenCallback.fragment.count = 1;
                return;
            }
            // count starts at 1. The first -4 retries and raises it to 2, and the second raises it
            // to 3. The third hits the branch above, which reports failure with no user info and
            // sets count back to 1.
            if (tokenCallback.fragment.count > 0) {
                tokenCallback.fragment.getTokenByAcc(
                        tokenCallback.accountName, tokenCallback.password);
                tokenCallback.fragment.count++;
            }
        } else {
            UiUtil.showToast(
                    tokenCallback.fragment.context,
                    StateCodeUtil.getStringByCode(
                            tokenCallback.fragment.context, stateCode));
        }
    }
}

/*
 * Receives the token reply for the login fragment's account request. On code 0 it does three
 * things: records login type 2, saves the token info, and requests user info with the token's uid
 * and id, handing the reply to LoginResultCallback. Code 2 dismisses loading and shows a generic
 * failure message. Any other code turns auto-login off and shows that code's message. Code 1002
 * also deletes the default account's stored password when its name matches item_login, and clears
 * the password field.
 */
package com.welrevio.client.sdk.fragment;

import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import com.welrevio.client.sdk.bean.TokenInfo;
import com.welrevio.client.sdk.callback.SGHwCallback;
import com.welrevio.client.sdk.mgr.AccountMgr;
import com.welrevio.client.sdk.mgr.LoginMgr;
import com.welrevio.client.sdk.mgr.NetWorkMgr;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;
import com.welrevio.client.utils.StateCodeUtil;
import com.welrevio.client.utils.UiUtil;

class LoginTokenCallback implements SGHwCallback.GetTokenCallback {
    /**
     * The name and password are kept so that LoginResultCallback can repeat this same request on a
     * retry.
     */
    final LoginNewLoginFragment fragment;
    final String accountName;
    final String password;

    LoginTokenCallback(LoginNewLoginFragment fragment, String accountName,
                       String password) {
        this.fragment = fragment;
        this.accountName = accountName;
        this.password = password;
    }

    @Override
    public void onTokenResult(int code, TokenInfo tokenInfo) {
        if (code == 0) {
            WELREVIOMgr.getInstance().setLastLoginType(2);
            LoginMgr.getInstance().saveTokenInfo(tokenInfo,
                    fragment.context);
            // The token id is passed to LoginResultCallback, which stores it on the user info
            // after a successful login.
            final String token = tokenInfo.getId();
            NetWorkMgr.getInstance().getUserInfo(tokenInfo.getUid(), token,
                    new LoginResultCallback(this, token, tokenInfo));
        } else {
            if (code == 2) {
                UiUtil.dissmissLoading(fragment.context);
                UiUtil.showToast(
                        fragment.context,
                        RIdUtils.INSTANCE.getString(fragment.context, "fb_txt_login_fail"));
            } else {
                UiUtil.dissmissLoading(fragment.context);
                WELREVIOMgr.getInstance().setAutoLogin(false);
                AccountMgr.Account account = AccountMgr.getInstance()
                        .getDefault();
                if (code == 1002) {
                    if (account != null
                            && fragment.item_login.account
                            .equals(account.account)) {
                        AccountMgr.getInstance().delDefaultPwd();
                    }
                    // The field is changed through runOnUiThread because Android views may only be
                    // changed on the UI thread.
                    fragment.context.runOnUiThread(new ClearPasswordRunnable(
                            this));
                }
                UiUtil.showToast(
                        fragment.context,
                        StateCodeUtil.getStringByCode(fragment.context,
                                code));
            }
        }
    }
}

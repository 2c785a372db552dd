/*
 * Handles the token result of the registration request. On success it records login type 2, saves
 * the token info and requests the user info with the uid and token id, passing control on to
 * RegLoginCallback. On failure it ends the flow and shows the code's message.
 */
package com.welrevio.client.sdk.fragment;

import com.welrevio.client.sdk.bean.TokenInfo;
import com.welrevio.client.sdk.callback.SGHwCallback;
import com.welrevio.client.sdk.mgr.LoginMgr;
import com.welrevio.client.sdk.mgr.NetWorkMgr;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;
import com.welrevio.client.utils.StateCodeUtil;
import com.welrevio.client.utils.UiUtil;

class RegTokenCallback implements SGHwCallback.GetTokenCallback {
    final RegNewFragment fragment;
    final String username;
    final String password;
    
    RegTokenCallback(RegNewFragment fragment, String username, String password) {
        this.fragment = fragment;
        this.username = username;
        this.password = password;
    }
    
    @Override
    public void onTokenResult(int stateCode, TokenInfo tokenInfo) {
        if (stateCode == 0) {
            WELREVIOMgr.getInstance().setLastLoginType(2);
            LoginMgr.getInstance().saveTokenInfo(tokenInfo, fragment.context);
            String token = tokenInfo.getId();
            // The loading indicator stays up here; RegLoginCallback dismisses it when the user
            // info arrives.
            NetWorkMgr.getInstance().getUserInfo(tokenInfo.getUid(), token, new RegLoginCallback(this, token));
        } else {
            // 通知界面获取token失败
        	UiUtil.dissmissLoading(fragment.context);
        	WELREVIOMgr.getInstance().setAutoLogin(false);
            UiUtil.showToast(fragment.context, StateCodeUtil.getStringByCode(fragment.context, stateCode));
        }
    }
}

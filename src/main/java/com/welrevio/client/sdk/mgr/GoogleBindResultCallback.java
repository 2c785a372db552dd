/*
 * Handles the server's answer to the Google bind request, after first hiding the loading
 * GoogleBindCallback showed. Status 0 records login type 4 and calls doSGAuth, which revokes
 * Google access on success when it sees type 4. Status 2 shows a fixed failure text, and any other
 * status shows StateCodeUtil's text for it.
 */
package com.welrevio.client.sdk.mgr;

import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import com.welrevio.client.utils.StateCodeUtil;
import com.welrevio.client.utils.UiUtil;

class GoogleBindResultCallback implements NetWorkMgr.EGNetCallBack {
    final GoogleBindCallback bindCallback;

    GoogleBindResultCallback(GoogleBindCallback bindCallback) {
        this.bindCallback = bindCallback;
    }

    @Override
    public void onResult(int status, NetWorkMgr.NetworkResult networkResult) {
        UiUtil.dissmissLoading(bindCallback.activity);
        switch (status) {
            case 0:
                WELREVIOMgr.getInstance().setLastLoginType(4);
                bindCallback.loginMgr.doSGAuth(bindCallback.activity);
                break;
            case 2:
                UiUtil.showToast(bindCallback.activity, RIdUtils.INSTANCE.getString(bindCallback.activity, "fb_txt_login_fail"));
                break;

            case -1:
            default:
                UiUtil.showToast(bindCallback.activity, StateCodeUtil.getStringByCode(bindCallback.activity, status));
                break;
        }
    }
}

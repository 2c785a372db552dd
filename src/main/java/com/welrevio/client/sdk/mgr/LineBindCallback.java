/*
 * Handles the Line channel's answer during account binding, which LoginMgr.bind2Line starts. A
 * successful answer is parsed and stored on LoginMgr. The bind2Line request then sends only the id
 * token, with a LineBindResultCallback that reads this object's activity and loginMgr. Cancel and
 * failure are handled the same way: auto-login off, user marked logged out, and a toast.
 */
package com.welrevio.client.sdk.mgr;

import android.app.Activity;

import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import com.welrevio.client.api.utils.SGLog;
import com.welrevio.client.inner.SGChannelInfo;
import com.welrevio.client.inner.callback.UserCallBackWrapper;
import com.welrevio.client.utils.UiUtil;

class LineBindCallback extends UserCallBackWrapper{
    final Activity activity;
    final LoginMgr loginMgr;

    LineBindCallback(LoginMgr loginMgr, Activity activity) {
        this.loginMgr = loginMgr;
        this.activity = activity;
    }

    @Override
    public void onLoginChannelInfo(int code, String data) {
        SGChannelInfo lineChannelInfo = SGChannelInfo.parseJson(data);
        // The channel info is only kept in memory here; doSGAuth caches it after filling profile
        // fields from the ext object for login type 23.
        loginMgr.channelInfo = lineChannelInfo;

        UiUtil.showLoading(activity);
        NetWorkMgr.getInstance().bind2Line(lineChannelInfo.getIdtoken(), new LineBindResultCallback(this));
    }

    @Override
    public void onLoginCancel(int code, String msg) {
        SGLog.d("LoginMgr# bind2Line onLoginCancel:" + code + " msg" + msg);
        WELREVIOMgr.getInstance().setLoginOut(true);
        WELREVIOMgr.getInstance().setAutoLogin(false);
        if (activity != null) {
            UiUtil.showToast(activity, RIdUtils.INSTANCE.getString(activity, "eg_new_error_get_fb_login_tips"));
        }

    }

    @Override
    public void onLoginFail(int code, String msg, String result) {
        SGLog.d("LoginMgr# bind2Line onLoginFail:" + code + " msg" + msg);
        WELREVIOMgr.getInstance().setLoginOut(true);
        WELREVIOMgr.getInstance().setAutoLogin(false);
        if (activity != null) {
            UiUtil.showToast(activity, RIdUtils.INSTANCE.getString(activity, "eg_new_error_get_fb_login_tips"));
        }
    }
}

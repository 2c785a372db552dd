/*
 * Handles the Facebook channel's answer during account binding, which LoginMgr.bind2Facebook
 * starts. On success it parses the channel data into an SGChannelInfo and keeps it on LoginMgr and
 * in ObjectCache. It then sends the bind request with a FacebookBindResultCallback that reads this
 * object's activity and loginMgr. On failure it turns off auto-login, marks the user logged out
 * and shows a toast.
 */
package com.welrevio.client.sdk.mgr;

import android.app.Activity;

import base.common.core.storage.ObjectCache;
import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import com.welrevio.client.api.utils.SGLog;
import com.welrevio.client.inner.SGChannelInfo;
import com.welrevio.client.inner.callback.UserCallBackWrapper;
import com.welrevio.client.utils.UiUtil;

class FacebookBindCallback extends UserCallBackWrapper{
    final Activity activity;
    final LoginMgr loginMgr;

    FacebookBindCallback(LoginMgr loginMgr, Activity activity) {
        this.loginMgr = loginMgr;
        this.activity = activity;
    }

    @Override
    public void onLoginChannelInfo(final int code, final String data) {

        SGChannelInfo fbChannelInfo = SGChannelInfo.parseJson(data);
        // doSGAuth reads loginMgr.channelInfo after a successful bind, so it has to be set before
        // the request starts.
        loginMgr.channelInfo = fbChannelInfo;
        ObjectCache.save(activity.getApplicationContext(), fbChannelInfo,
                "sg_channel_info", "sg_channel_info_file");
        UiUtil.showLoading(activity);
        NetWorkMgr.getInstance().binding2Fb(fbChannelInfo.getUserId(), fbChannelInfo.getIdtoken(),
                fbChannelInfo.getName(), new FacebookBindResultCallback(this));

    }

    @Override
    public void onLoginFail(int code, String msg, String result) {
        SGLog.d("LoginMgr# bind2Facebook onLoginFail:" + code + " msg" + msg);
        WELREVIOMgr.getInstance().setLoginOut(true);
        WELREVIOMgr.getInstance().setAutoLogin(false);
        if (activity != null) {
            UiUtil.showToast(activity, RIdUtils.INSTANCE.getString(activity, "eg_new_error_get_fb_login_tips"));
        }
    }
}

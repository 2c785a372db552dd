/*
 * A test channel registered as "facebook": login only records the extra it was given, pay does
 * nothing, and signIn plays Facebook's answer by handing a fixed-shape user JSON to the SDK's user
 * callback. Each new instance becomes last, so a test reaches the one the SDK made.
 */
package com.welrevio.client.fun.facebook.inner;

import android.app.Activity;

import com.welrevio.client.api.callback.PayCallBack;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.inner.SGChannel;

/**
 * The facebook fun channel for tests (HwFunChannels "facebook"): login only records that Facebook's
 * sign-in was asked for; signIn is what Facebook's answer would be (the test's own call).
 */
public class SGChannelImpl extends SGChannel {
    public static SGChannelImpl last;
    public String loginExtra;

    public SGChannelImpl() {
        last = this;
    }

    @Override public String getChannelId() { return "facebook"; }
    /**
     * A null extra is kept as the text "null", so a null field means login was never called on
     * this instance.
     */
    @Override public void login(Activity activity, String extra) { loginExtra = extra == null ? "null" : extra; }
    @Override public void pay(Activity activity, PayInfo payInfo, PayCallBack callBack) { }

    /** Facebook signed the player in: its user id, token and name go to the SG SDK. */
    public void signIn(String userId, String token, String name) {
        mUserCallBack.onLoginChannelInfo(0, "{\"UserId\":\"" + userId + "\",\"Idtoken\":\"" + token + "\",\"Name\":\"" + name
                + "\",\"ImageUrl\":\"\",\"Width\":0,\"Height\":0,\"Gender\":\"\"}");
    }
}

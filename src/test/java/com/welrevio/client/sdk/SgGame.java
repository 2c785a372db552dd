/*
 * Wraps the SDK as the game calls it: the constructor sets a user callback, starts the SDK on a
 * Robolectric activity and waits for the online settings, and both the user and the pay callbacks
 * append one line each to events. signIn must follow the constructor; it makes a new account
 * straight through NetWorkMgr, keeps its token and lets Project.login take that kept session, so
 * pay tests begin signed in without screens. next starts whatever activity was launched last from
 * a given activity.
 */
package com.welrevio.client.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welrevio.client.Await;
import com.welrevio.client.api.Project;
import com.welrevio.client.api.ProjectManager;
import com.welrevio.client.api.callback.PayCallBack;
import com.welrevio.client.api.callback.UserCallBack;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.PayResult;
import com.welrevio.client.sdk.callback.SGHwCallback;
import com.welrevio.client.sdk.mgr.LoginMgr;
import com.welrevio.client.sdk.mgr.NetWorkMgr;
import com.welrevio.client.sdk.mgr.StorageMgr;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;
import com.welrevio.client.utils.SGHwUtil;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The game as the SG SDK's caller: its activity with the SDK started on it (Project.onCreate), and
 * what its user and pay callbacks receive, one line each ("onLoginSuccess 200", "onPaySuccess 200 ").
 */
final class SgGame {
    final Project project = ProjectManager.getInstance().getProject();
    /**
     * Lines are only added, never removed, so waitFor also matches an event from before the wait.
     */
    final List<String> events = new ArrayList<>();
    final Activity activity;

    final PayCallBack payCallBack = new PayCallBack() {
        public void onPaySuccess(PayInfo p, PayResult r) { paid("onPaySuccess", r); }
        public void onPayFail(PayInfo p, PayResult r) { paid("onPayFail", r); }
        public void onPayCancel(PayInfo p, PayResult r) { paid("onPayCancel", r); }
        public void onPayOthers(PayInfo p, PayResult r) { paid("onPayOthers", r); }
        public void onPayProgress(PayInfo p, PayResult r) { paid("onPayProgress", r); }
    };

    SgGame() {
        // Set before onCreate so the init result is logged too.
        project.setUserCallBack(new UserCallBack() {
            public void onLoginSuccess(int result, String data) { events.add("onLoginSuccess " + result); }
            public void onLoginFail(int result, String msg, String data) { events.add("onLoginFail " + result); }
            public void onLoginCancel(int result, String data) { events.add("onLoginCancel " + result); }
            public void onLogoutFinish(int result, String data) { events.add("onLogoutFinish " + result); }
            public void onInitFail(int result, String msg, String data) { events.add("onInitFail " + result); }
            public void onInitSuccess(int result, String msg, String channelNo) { events.add("onInitSuccess " + result); }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        project.onCreate(activity, null);
        // the pay screens read the online settings (thirdpay), which the start fetches
        Await.until("the online settings", () -> StorageMgr.getCfgParams(activity, "thirdpay", null) != null);
    }

    private void paid(String call, PayResult r) {
        // A pay line is the call, the result code and the channel code, for example onPayFail 2000
        // 2.
        events.add(call + " " + r.getCode() + " " + r.getChannelCode());
    }

    /**
     * A new player signed in as a kept session is (WELREVIOMgr.login with auto login): a guest
     * account of this device (uout/auth/android/device) or one registered by e-mail, its token kept.
     */
    SgGame signIn(boolean guest) {
        // A fresh device id makes the device's guest account a new one for each game.
        StorageMgr.saveDeviceId(activity, "device-" + System.nanoTime());
        // Cleared so the wait below can see only the new token.
        LoginMgr.getInstance().mTokenInfo = null;
        // Both account paths save the returned token as a login would.
        SGHwCallback.GetTokenCallback keep = (code, token) -> LoginMgr.getInstance().saveTokenInfo(token, activity);
        if (guest) {
            NetWorkMgr.getInstance().getTokenDevice(keep);
        } else {
            // The password is sent as its MD5 hash.
            NetWorkMgr.getInstance().registAcc("p" + System.nanoTime() + "@example.com", SGHwUtil.md5("secret1"), keep);
        }
        Await.until("the new account's token", () -> LoginMgr.getInstance().mTokenInfo != null);
        // Login type 1 for a guest or 2 for email, with auto login on, makes Project.login take
        // the kept token without a screen.
        WELREVIOMgr.getInstance().setLastLoginType(guest ? 1 : 2);
        WELREVIOMgr.getInstance().setAutoLogin(true);
        project.login(activity, null);
        Await.until("the login", () -> events.contains("onLoginSuccess 200"));
        // Returns this so a test can chain new SgGame().signIn(...).
        return this;
    }

    String uid() {
        // Valid only after signIn; before it mTokenInfo is null.
        return LoginMgr.getInstance().mTokenInfo.getUid();
    }

    void waitFor(String event) {
        Await.until(event, () -> events.contains(event));
    }

    /** The activity that from started last, started as Android would (create, start, resume). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class comes from the intent's component, so the caller's T must match it or the
            // cast fails where the result is assigned; an unknown class becomes an assertion
            // failure.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

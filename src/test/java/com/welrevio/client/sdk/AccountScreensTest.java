/*
 * Drives the SDK's account flows end to end under Robolectric: each test calls Project as the game
 * would, opens the dialog activity that call started, taps views found by resource name and reads
 * the outcome from the user callback. Every callback call is logged as one line in calls, and next
 * consumes those lines strictly in order, so a test must read each call it causes before it can
 * see the following one. Outcomes are also checked against the accounts, codes and tokens the
 * OperatorServer keeps. Setup waits for init success and the advertising id lookup before any
 * step, and teardown destroys any dialog left open.
 */
package com.welrevio.client.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.velberia.shiyou.omnisdk.basic.RIdUtils;
import com.welrevio.client.Await;
import com.welrevio.client.SgOverseasApp;
import com.welrevio.client.api.Project;
import com.welrevio.client.api.ProjectManager;
import com.welrevio.client.api.callback.UserCallBack;
import com.welrevio.client.sdk.activity.NewMainDialogActivity;
import com.welrevio.client.sdk.mgr.AccountMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.OperatorServer;

/**
 * The SG SDK's account jobs through Project as the game calls them, on the sgoverseas channel's
 * screens (NewMainDialogActivity), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SgOverseasApp.class)
public class AccountScreensTest {

    /**
     * Every UserCallBack call, one line each, in the order made; only next reads it, through
     * consumed.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity game;
    private Project project;
    private ActivityController<NewMainDialogActivity> dialog;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        project = ProjectManager.getInstance().getProject();
        project.setUserCallBack(new UserCallBack() {
            @Override public void onLoginSuccess(int code, String data) {
                // Login data arrives Base64-encoded; it is decoded here so loggedIn can parse the
                // JSON that follows the prefix.
                calls.add("onLoginSuccess " + code + " " + new String(Base64.decode(data, Base64.NO_WRAP)));
            }
            @Override public void onLoginFail(int code, String msg, String data) { calls.add("onLoginFail " + code + " " + data); }
            @Override public void onLoginCancel(int code, String data) { calls.add("onLoginCancel " + code); }
            @Override public void onLogoutFinish(int code, String data) { calls.add("onLogoutFinish " + code); }
            @Override public void onInitFail(int code, String msg, String data) { calls.add("onInitFail " + code); }
            @Override public void onInitSuccess(int code, String msg, String channel) { calls.add("onInitSuccess " + code); }
        });
        calls.clear(); // an init result kept from an earlier start is replayed to a new callback
        // The callback is set before onCreate so the init result reaches this test's list.
        project.onCreate(game, null);
        assertEquals("onInitSuccess 200", next("the channel's start"));
        // Steps start only once StorageMgr reports the advertising id lookup done.
        Await.until("the advertising id lookup", () -> com.welrevio.client.sdk.mgr.StorageMgr.isGetAdidDone(game));
    }

    @After
    public void endGame() {
        // A dialog a test left running is taken through pause, stop and destroy so it does not
        // outlive the test; one already destroyed is skipped.
        if (dialog != null && !dialog.get().isDestroyed()) dialog.pause().stop().destroy();
        project.onDestroy(game);
    }

    // ---- the player's part: the screens ----

    /** The SDK's dialog the last call opened (Android would start it). */
    private NewMainDialogActivity openedDialog() {
        // Takes the intent the last call started from the game's activity; the assertion fails if
        // that was not the SDK's dialog.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(NewMainDialogActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, and the controller is kept in dialog so view, tap
        // and endGame all work on this screen.
        dialog = Robolectric.buildActivity(NewMainDialogActivity.class, intent).setup();
        idle();
        return dialog.get();
    }

    private View view(String id) {
        // Views are found by resource name through RIdUtils at run time, and a missing one fails
        // with its name.
        View v = dialog.get().findViewById(RIdUtils.INSTANCE.getId(game, id));
        assertNotNull("no view " + id, v);
        return v;
    }

    private void awaitView(String id) {
        // Used for screens swapped in after a server reply, which are not there yet when the tap
        // returns.
        Await.until("the view " + id, () -> dialog.get().findViewById(RIdUtils.INSTANCE.getId(game, id)) != null);
    }

    private void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void tap(String id) {
        view(id).performClick();
        // Idling the main looper runs what the click posted, so the next step sees its result.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String newEmail() {
        // Eight random UUID characters keep each registration distinct from the accounts other
        // tests made.
        return "p" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Waits for the next UserCallBack call and returns it. */
    private String next(String what) {
        // consumed is copied because the lambda needs a final value; the wait ends as soon as one
        // unread call exists, and that call is returned and marked read.
        int seen = consumed;
        Await.until(what, () -> calls.size() > seen);
        return calls.get(consumed++);
    }

    /**
     * Index of the first line in calls that next has not yet returned.
     */
    private int consumed;

    private JSONObject loggedIn(String what) throws Exception {
        String call = next(what);
        // Anything but a 200 login success fails with the whole call as its message; the rest of
        // the line is the decoded login JSON.
        assertTrue(call, call.startsWith("onLoginSuccess 200 "));
        return new JSONObject(call.substring("onLoginSuccess 200 ".length()));
    }

    private void awaitToast(String text) {
        // Compares with the latest toast only, so an earlier toast with the same text does not end
        // the wait.
        Await.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String string(String name) {
        return RIdUtils.INSTANCE.getString(game, name);
    }

    // ---- jobs ----

    @Test
    public void registerLogInWithTheSavedAccountAndKeptSession() throws Exception {
        String email = newEmail();
        // With no kept session, login opens the SDK's dialog.
        project.login(game, null);
        openedDialog();
        tap("checkbox_login_agreement");
        tap("eg_new_entry_login_eg_ll");
        // The header's right button leads from the email login screen to registration.
        tap("eg_new_fragment_header_right_btn");
        type("eg_reg_et_input_username", email);
        type("eg_reg_et_input_pwd", "secret12");
        tap("eg_reg_btn_register");
        JSONObject user = loggedIn("the registration");
        assertEquals(email, user.getString("showName"));
        // The uid the game receives is the server account's cpUid.
        assertEquals(String.valueOf(OperatorServer.start().account(email).get("cpUid")), user.getString("uid"));
        assertTrue(user.getBoolean("isRelated"));
        assertEquals(email, AccountMgr.getInstance().getDefault().account);
        // A successful registration finishes the dialog.
        assertTrue(dialog.get().isFinishing());

        // the kept session signs in again without a screen (uout/info/get)
        project.login(game, null);
        // Same token and no started activity prove the kept session logged in without a screen.
        assertEquals(user.getString("token"), loggedIn("the kept session").getString("token"));
        assertNull(shadowOf(game).getNextStartedActivity());

        // logged out, the login screen offers the saved account; a wrong password is refused
        project.logout(game, null);
        // Logout reports code 3, here and in every test below.
        assertEquals("onLogoutFinish 3", next("the logout"));
        project.login(game, null);
        openedDialog();
        tap("checkbox_login_agreement");
        tap("eg_new_entry_login_eg_ll");
        // The login screen fills in the account the registration saved as the default.
        assertEquals(email, ((EditText) view("eg_new_account_login_username")).getText().toString());
        type("eg_new_account_login_pwd", "wrong123");
        tap("eg_new_account_login_eglogin");
        // The wrong password only shows the toast for state code 1002; the size check proves no
        // callback call was made.
        awaitToast(string("eg_state_code_1002"));
        assertEquals(consumed, calls.size());
        Thread.sleep(1100); // the login button takes one tap a second
        type("eg_new_account_login_pwd", "secret12");
        tap("eg_new_account_login_eglogin");
        JSONObject again = loggedIn("the email login");
        assertEquals(user.getString("uid"), again.getString("uid"));
        // Same account, but a fresh email login gets a new token.
        assertFalse(user.getString("token").equals(again.getString("token")));
    }

    @Test
    public void guestLoginKeepsTheDevicesAccount() throws Exception {
        project.login(game, null);
        openedDialog();
        tap("checkbox_login_agreement");
        tap("eg_new_entry_login_guest_ll");
        JSONObject guest = loggedIn("the guest login");
        // A guest is not related and its shown name starts with guest_.
        assertFalse(guest.getBoolean("isRelated"));
        assertTrue(guest.getString("showName").startsWith("guest_"));

        // the same device signs in to the same guest account (login type 1 asks the device's binding)
        project.logout(game, null);
        tap2Guest();
        // Asked by the unchanged device, the server answers with the first guest's uid.
        assertEquals(guest.getString("uid"), loggedIn("the second guest login").getString("uid"));
    }

    private void tap2Guest() {
        // a guest's logout asks first: log out anyway
        Await.until("the guest logout tips", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button is the one that logs out; onLogoutFinish comes only after it.
        assertEquals("onLogoutFinish 3", next("the guest logout"));
        project.login(game, "1");
    }

    @Test
    public void thirdPartyLoginThroughTheFacebookChannel() throws Exception {
        String fbId = "fb" + UUID.randomUUID();
        project.login(game, null);
        openedDialog();
        tap("checkbox_login_agreement");
        tap("eg_new_entry_login_fb_ll");
        // The channel's constructor set last, so this is the instance the SDK called login on.
        com.welrevio.client.fun.facebook.inner.SGChannelImpl facebook = com.welrevio.client.fun.facebook.inner.SGChannelImpl.last;
        // The SDK called the channel's login with the extra "false"; a null extra would have shown
        // as "null".
        assertEquals("false", facebook.loginExtra);
        // Plays Facebook's answer; the SDK then takes the user to the server and reports the
        // login.
        facebook.signIn(fbId, "fbtoken", "Fiona");
        JSONObject user = loggedIn("the facebook login");
        assertEquals("Fiona", user.getString("showName"));
        assertEquals("Fiona", user.getJSONObject("ext").getString("nickName"));
        // The server account, looked up by longUid, holds one binding, under key 3, to the
        // Facebook user id.
        assertEquals("{3=" + fbId + "}", String.valueOf(OperatorServer.start().account(user.getString("longUid")).get("bindings")));
        assertTrue(dialog.get().isFinishing());
    }

    @Test
    public void closingTheScreensCancelsAndAKeptSessionOfflineFails() throws Exception {
        project.login(game, null);
        openedDialog();
        // The close button on the entry screen ends the login with a cancel.
        tap("eg_new_switch_login_entry_close");
        // The cancel is awaited only after the dialog has gone through destroy.
        dialog.pause().stop().destroy();
        assertEquals("onLoginCancel 1200", next("the cancel"));

        project.login(game, null);
        openedDialog();
        tap("checkbox_login_agreement");
        tap("eg_new_entry_login_guest_ll");
        loggedIn("the guest login");
        // With the server stopped, the kept guest session cannot be checked.
        OperatorServer.start().stop();
        try {
            project.login(game, null);
            // The SDK reports code 1100 with data 2, and the login screens open again after it.
            assertEquals("onLoginFail 1100 2", next("the offline login"));
            openedDialog(); // the login screens again
        } finally {
            // The finally restarts the server even when an assertion fails, so later tests still
            // have it.
            OperatorServer.start();
        }
    }

    /** Registers an email account through the SDK's screens and logs it out again. */
    private void registered(String email, String password) throws Exception {
        // Runs the same steps as the registration test and consumes both the login success and the
        // logout, so the caller's next starts clean.
        project.login(game, null);
        openedDialog();
        tap("checkbox_login_agreement");
        tap("eg_new_entry_login_eg_ll");
        tap("eg_new_fragment_header_right_btn");
        type("eg_reg_et_input_username", email);
        type("eg_reg_et_input_pwd", password);
        tap("eg_reg_btn_register");
        loggedIn("the registration");
        project.logout(game, null);
        assertEquals("onLogoutFinish 3", next("the logout"));
    }

    @Test
    public void resetPasswordWithTheEmailedCode() throws Exception {
        String email = newEmail();
        registered(email, "oldpass1");
        project.login(game, null);
        openedDialog();
        tap("checkbox_login_agreement");
        tap("eg_new_entry_login_eg_ll");
        tap("eg_new_account_login_forgetpwd");
        type("eg_new_findpwd_egaccount", email);
        tap("eg_new_findpwd_input_yanzma_btn");
        // The server keeps the last code it mailed to each address; the test reads it there.
        Await.until("the code", () -> OperatorServer.start().lastCode(email) != null);
        String code = OperatorServer.start().lastCode(email);
        // The wrong code can never equal the real one: 111111 if the real one is 000000, else
        // 000000.
        type("eg_new_findpwd_input_yanzma_tv", code.equals("000000") ? "111111" : "000000");
        tap("eg_new_findpwd_next_btn");
        // The rejected code shows the toast for state code 1006.
        awaitToast(string("eg_state_code_1006"));
        type("eg_new_findpwd_input_yanzma_tv", code);
        Thread.sleep(1100); // a button takes one tap a second
        tap("eg_new_findpwd_next_btn");
        // The new-password screen appears only after the server accepts the code.
        awaitView("eg_new_input_pwd_new_et");
        type("eg_new_input_pwd_new_et", "newpass1");
        type("eg_new_input_pwd_confirm_et", "newpass1");
        tap("eg_new_change_pwd_btn");
        awaitToast(string("eg_new_reset_pwd_success_tips"));

        // back on the login screen: the new password logs in
        awaitView("eg_new_account_login_username");
        // After the reset the login screen is shown again and the email is typed in.
        type("eg_new_account_login_username", email);
        type("eg_new_account_login_pwd", "newpass1");
        tap("eg_new_account_login_eglogin");
        assertEquals(email, loggedIn("the login with the new password").getString("showName"));
    }

    @Test
    public void emailScreenMailsACodeAndKeepsThePassword() throws Exception {
        String email = newEmail();
        registered(email, "oldpass1");
        project.login(game, null);
        // createFragmentForDialog("Email") shows the email screen at once, without the entry
        // screen; idle lets it appear.
        openedDialog().createFragmentForDialog("Email");
        idle();
        type("eg_new_email_change_pwd_et_account", "player");
        type("eg_new_email_change_pwd_et_email_add", email);
        tap("eg_new_email_findpwd_btn");
        awaitView("eg_new_account_login_username");
        // The button made the server mail a code to the address.
        assertNotNull(OperatorServer.start().lastCode(email));
        type("eg_new_account_login_username", email);
        // The old password still logs in, so mailing the code left it unchanged.
        type("eg_new_account_login_pwd", "oldpass1");
        tap("eg_new_account_login_eglogin");
        assertEquals(email, loggedIn("the login with the old password").getString("showName"));
    }

    @Test
    public void bindTheGuestToEmailThenSwitchAndLogOut() throws Exception {
        String email = newEmail();
        project.login(game, null);
        openedDialog();
        tap("checkbox_login_agreement");
        tap("eg_new_entry_login_guest_ll");
        JSONObject guest = loggedIn("the guest login");

        // bind screens: relate, then the email account (uout/new_relate/email)
        project.bindAccount(game, null);
        openedDialog();
        tap("eg_new_entry_login_eg_ll");
        type("eg_new_pay_reg_banding_account_et", email);
        type("eg_new_pay_reg_banding_input_pwd_et", "secret12");
        tap("eg_new_pay_reg_or_banding_btn");
        JSONObject bound = loggedIn("the email bind");
        // Binding keeps the guest's uid and makes it related; the email's server account is the
        // guest's, its uid equal to the guest's longUid.
        assertEquals(guest.getString("uid"), bound.getString("uid"));
        assertTrue(bound.getBoolean("isRelated"));
        assertEquals(guest.getString("longUid"), String.valueOf(OperatorServer.start().account(email).get("uid")));

        // a bound account binds nothing more
        project.bindAccount(game, "{\"accountType\":1}");
        // With the account already bound, the SDK only shows the already-bound toast.
        awaitToast(string("eg_new_device_arealdy_bind_tips"));
        // The channel's login was never called, so loginExtra is still null.
        assertNull(com.welrevio.client.fun.facebook.inner.SGChannelImpl.last.loginExtra);

        // switch account and log out: the session's token is logged out on the server (uout/auth/logout)
        project.switchAccount(game, null);
        // Switching account reports the same logout code 3.
        assertEquals("onLogoutFinish 3", next("the switch"));
        project.login(game, null);
        openedDialog();
        tap("checkbox_login_agreement");
        tap("eg_new_entry_login_eg_ll");
        type("eg_new_account_login_username", email);
        type("eg_new_account_login_pwd", "secret12");
        tap("eg_new_account_login_eglogin");
        String token = loggedIn("the login after the switch").getString("token");
        project.logout(game, null);
        assertEquals("onLogoutFinish 3", next("the logout"));
        // Polled because the server logout can land after onLogoutFinish; a failing request counts
        // as not done yet.
        Await.until("the server's logout", () -> {
            try {
                return OperatorServer.start().account(email) != null && !tokenValid(token);
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** Whether the server still takes the token (uout/info/get). */
    private static boolean tokenValid(String token) throws Exception {
        // Asks uout/info/get with the token as access_token.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(OperatorServer.start().url() + "uout/info/get?access_token=" + token).openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            // A reply code of 0 means the server took the token; an HTTP error status makes
            // getInputStream throw, which the caller's poll treats as not done.
            return new JSONObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getInt("code") == 0;
        }
    }

    @Test
    public void bindTheGuestToFacebook() throws Exception {
        String fbId = "fb" + UUID.randomUUID();
        project.login(game, null);
        openedDialog();
        tap("checkbox_login_agreement");
        tap("eg_new_entry_login_guest_ll");
        JSONObject guest = loggedIn("the guest login");

        // {"accountType":1}: Facebook's sign-in, bound to the guest (uchannel/relate/bind/{app}/3/{plan}), then its login
        project.bindAccount(game, "{\"accountType\":1}");
        com.welrevio.client.fun.facebook.inner.SGChannelImpl facebook = com.welrevio.client.fun.facebook.inner.SGChannelImpl.last;
        // The bind calls the channel's login with the extra "false", as the login entry does.
        assertEquals("false", facebook.loginExtra);
        facebook.signIn(fbId, "fbtoken", "Fiona");
        JSONObject bound = loggedIn("the facebook bind");
        assertEquals(guest.getString("uid"), bound.getString("uid"));
        assertTrue(bound.getBoolean("isRelated"));
        // The Facebook id is bound, under key 3, to the guest's account looked up by longUid.
        assertEquals("{3=" + fbId + "}", String.valueOf(OperatorServer.start().account(guest.getString("longUid")).get("bindings")));
    }
}

/*
 * Opens the SDK's web pages through Project (openWebActivity, openAnnounce, openUserCenter and
 * callSGMethod) and plays the page's side by calling the JS bridge object directly, as page script
 * would. webView() takes the WebView as the first child of the activity's content view, and
 * bridge() reads the SGCenterPlugin object the page registered under that name from Robolectric's
 * WebView shadow. Generic results are flattened to "code msg data" strings so that each check is
 * one string compare. Work that posts back later is waited on with Await.until. The notice address
 * comes from a system property, which the @After clears.
 */
package com.welrevio.client.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velberia.shiyou.omnisdk.project.R;
import com.welrevio.client.Await;
import com.welrevio.client.SgOverseasApp;
import com.welrevio.client.api.callback.SGGenericCallBack;
import com.welrevio.client.sdk.activity.Center;
import com.welrevio.client.sdk.activity.HrefWebActivity;
import com.welrevio.client.sdk.mgr.SGCenterPlugin;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;
import com.welrevio.client.utils.SGHwConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The SG SDK's web pages through Project, with the JS bridge SGCenterPlugin the pages call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SgOverseasApp.class)
public class SgWebTest {
    /**
     * Kept in arrival order; a null or empty data still leaves the trailing space, as in "0 faq ".
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Turns every generic result into one "code msg data" string.
     */
    private final SGGenericCallBack callBack = (code, msg, data) -> results.add(code + " " + msg + " " + data);

    @After
    public void noNotice() {
        // Clears the notice address after each test, so a test that expects no notice, like the
        // first openAnnounce below, never sees one left by another.
        System.clearProperty("operator.server.notice");
    }

    private static WebView webView(Activity page) {
        // Relies on the page's WebView being the first child of android.R.id.content; another view
        // placed first would break the cast.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static SGCenterPlugin bridge(Activity page) {
        // Returns the object the page passed to addJavascriptInterface under "SGCenterPlugin"; the
        // cast fails if a different type was registered.
        return (SGCenterPlugin) shadowOf(webView(page)).getJavascriptInterface("SGCenterPlugin");
    }

    @Test
    public void webPageCarriesTheJsBridge() {
        SgGame game = new SgGame().signIn(false);
        game.project.openWebActivity(game.activity, "https://game.test/news", "");
        HrefWebActivity page = SgGame.next(game.activity);
        assertEquals("https://game.test/news", shadowOf(webView(page)).getLastLoadedUrl());
        SGCenterPlugin bridge = bridge(page);
        // The bridge hands the page the signed-in user's token from WELREVIOMgr.
        assertEquals(WELREVIOMgr.getInstance().getUserInfo().token, bridge.getToken());

        bridge.clickBanner("self", "https://game.test/banner");
        // "self" opens the banner link as a new started activity, with the link in its "href_url"
        // extra.
        assertEquals("https://game.test/banner", shadowOf(page).getNextStartedActivity().getStringExtra("href_url"));
        bridge.toCopy(" GIFT-1 ");
        // The copy is confirmed by a toast that comes later, so the test waits for it before
        // reading the clipboard.
        Await.until("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        // The clipboard holds the text with its surrounding spaces trimmed.
        assertEquals("GIFT-1", ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        // a pay the page asks for: its result goes back to the page's callback function
        bridge.doGooglePay("gem_1", "Gem", "r1", "s1", "t1", "onPaid");
        SgGame.next(page); // PayGooglePayActivity; Play Billing is unavailable here
        // The result goes back to the page by loading a javascript: URL that calls the function
        // name the page passed in, with the code quoted as its argument.
        Await.until("the page's pay result", () -> "javascript:onPaid('2')".equals(shadowOf(webView(page)).getLastLoadedUrl()));
        bridge.cancel();
        // cancel() finishes the web page activity.
        assertTrue(page.isFinishing());
    }

    @Test
    public void announcementAndNewMessagesComeFromTheServer() {
        SgGame game = new SgGame().signIn(false);
        game.project.openAnnounce(game.activity, (code, msg, url) -> results.add("announce " + code), "anno");
        // With the notice property unset, the announce callback reports code 1 and opens no page.
        Await.until("no notice", () -> results.contains("announce 1"));

        System.setProperty("operator.server.notice", "https://game.test/notice");
        game.project.callSGMethod("getAnnoSetting", "", callBack, "anno");
        game.project.callSGMethod("getNewMessageNum", "", callBack, "faq");
        // Three results: the earlier "announce 1" plus one each for getAnnoSetting and
        // getNewMessageNum.
        Await.until("the settings", () -> results.size() == 3);
        // With the property set, getAnnoSetting returns 200, its msg, and the notice address as
        // data.
        assertTrue(results.contains("200 anno https://game.test/notice"));
        assertTrue(results.contains("0 faq "));

        game.project.openAnnounce(game.activity, (code, msg, url) -> results.add("announce " + code), "anno");
        // The notice page is started after a delay, so the test waits until an Intent is queued
        // before building the activity from it.
        Await.until("the notice page", () -> shadowOf(game.activity).peekNextStartedActivity() != null);
        ActivityController<HrefWebActivity> page =
                Robolectric.buildActivity(HrefWebActivity.class, shadowOf(game.activity).getNextStartedActivity()).setup();
        assertEquals("https://game.test/notice", shadowOf(webView(page.get())).getLastLoadedUrl());
        page.get().onBackPressed(); // no page history: the notice closes
        page.pause().stop().destroy();
        // The announce callback's code 0 arrives only after the page has gone through pause, stop
        // and destroy.
        Await.until("the notice closed", () -> results.contains("announce 0"));
    }

    @Test
    public void userCenterNeedsAPlayerAndReloadsAfterARecharge() {
        SgGame game = new SgGame();
        // Clearing mUserInfo makes the player count as signed out, even if another test signed in
        // before.
        WELREVIOMgr.getInstance().mUserInfo = null;
        game.project.openUserCenter(game.activity, "");
        assertEquals(game.activity.getString(R.string.eg_string_check_no_login), ShadowToast.getTextOfLatestToast());

        game.signIn(false);
        game.project.openUserCenter(game.activity, "");
        Center center = SgGame.next(game.activity);
        String url = shadowOf(webView(center)).getLastLoadedUrl();
        // The URL is the failure message, so a failed check shows what was loaded.
        assertTrue(url, url.contains("/user?") && url.contains("isCenter=1"));
        // Opening the user centre sets the payment type to "center".
        assertEquals("center", WELREVIOMgr.getInstance().getPaymentType());
        bridge(center).SuccessRecharge(0); // recharged in the centre: the centre shows it
        assertEquals(center.getString(R.string.eg_new_pay_center_plugin), ShadowToast.getTextOfLatestToast());
        // Inside the centre the recharge only shows a toast and starts no activity.
        assertEquals(null, shadowOf(center).getNextStartedActivity());
    }

    @Test
    public void faqMailExitAndScoreOpenOnTheCallersActivity() {
        SgGame game = new SgGame();
        // These methods take their activity inside an Object[], and the dialogs and pages open on
        // that activity.
        Object[] onActivity = {game.activity};
        game.project.callSGMethod("openFAQWeb", onActivity, callBack, "faq");
        HrefWebActivity faq = SgGame.next(game.activity);
        assertTrue(shadowOf(webView(faq)).getLastLoadedUrl().startsWith(SGHwConfig.CENTER_HOST_FAQ_CENTER_URL));

        game.project.callSGMethod("faqToEmail", new Object[] {game.activity, "help@game.test"}, callBack, "mail");
        Intent chooser = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an Intent whose data is a mailto: address built from the given mail
        // address.
        assertEquals("mailto:help@game.test", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());

        game.project.callSGMethod("showScoreDialog", onActivity, callBack, "score");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until("the rating", () -> !results.isEmpty());
        // The positive button gave "0 score " and opened the store page with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, shadowOf(game.activity).getNextStartedActivity().getAction()); // the store page
        // Resets the shadow so that a null latest dialog below proves the second call opened none.
        ShadowAlertDialog.reset();
        game.project.callSGMethod("showScoreDialog", onActivity, callBack, "score");
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // rated: no second dialog
        // The second call reports code 2 straight away, without a dialog.
        assertEquals(List.of("0 score ", "2 score "), results);

        game.project.callSGMethod("showExistDialog", onActivity, callBack, "exit");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the exit dialog finishes the game's activity, which happens after a delay.
        Await.until("the game to end", game.activity::isFinishing);
    }
}

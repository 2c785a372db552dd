/*
 * Runs pay flows from Project.pay through the SDK's screens to the pay callback, each test
 * building its own SgGame and checking the orders and balances the OperatorServer keeps. Google
 * Play tests hand purchases straight to GGPay, since no Play store runs; SG points tests credit
 * the account on the server and drive the choose, points and recharge screens. After every test
 * the operator.server.params property and the Play latch are reset, and any open
 * NewMainDialogActivity is finished.
 */
package com.welrevio.client.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Parcel;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.velberia.shiyou.omnisdk.project.R;
import com.welrevio.client.Await;
import com.welrevio.client.SgOverseasApp;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.sdk.activity.DisclaimersNewActivity;
import com.welrevio.client.sdk.activity.H5PayActivity;
import com.welrevio.client.sdk.activity.NewMainDialogActivity;
import com.welrevio.client.sdk.mgr.SGCenterPlugin;
import com.welrevio.client.sdk.mgr.SGPayMgr;
import com.welrevio.client.sdk.pay.gp.GGPay;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import server.OperatorServer;

/** Pay through the SG SDK's Project: Google Play and SG points, with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SgOverseasApp.class)
public class SgPayTest {
    /**
     * Every test here checks orders and accounts against this server.
     */
    private final OperatorServer server = OperatorServer.start();
    /**
     * Held closed so the Play binder the test registers blocks; released after each test.
     */
    private final CountDownLatch playStore = new CountDownLatch(1);

    @After
    public void reset() {
        // Releasing the latch lets a binder call still blocked in onTransact return.
        playStore.countDown();
        System.clearProperty("operator.server.params");
        if (NewMainDialogActivity.getInstance() != null) NewMainDialogActivity.getInstance().finish(); // none left open for the next test
    }

    private static PayInfo gem() throws Exception {
        // One gem at 1.99 for role r1 on server s1 with game trade t1; a test that needs another
        // price changes it.
        return PayInfo.parseJson(new JSONObject("{\"productId\":\"gem_1\",\"productName\":\"Gem\",\"productUnitPrice\":1.99,"
                + "\"productQuantity\":1,\"roleId\":\"r1\",\"serverId\":\"s1\",\"gameTradeNo\":\"t1\"}"));
    }

    /** A player's tap, then the main looper runs a second on (a button drops a second tap within 1 s of real time). */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The SG order of the pay in progress, once the server made it. */
    private Map<String, Object> order() {
        // The SG trade number appears on SGPayMgr's pay info once the server made the order; the
        // server's record is then fetched by it.
        Await.until("the SG order", () -> SGPayMgr.getInstance().mPayInfo.getSgPlatTradeNo() != null);
        return server.order(SGPayMgr.getInstance().mPayInfo.getSgPlatTradeNo());
    }

    @Test
    public void googlePayMakesTheOrderAndFailsWhilePlayCannotSell() throws Exception {
        System.setProperty("operator.server.params", "thirdpay=no"); // the operator offers no SG points
        SgGame game = new SgGame().signIn(false);
        game.project.pay(game.activity, gem(), game.payCallBack);
        SgGame.next(game.activity); // PayGooglePayActivity: the order, then Play Billing, unavailable here
        // With Play Billing unavailable, the pay fails with 2000 and channel code 2.
        game.waitFor("onPayFail 2000 2");
        Map<String, Object> order = order();
        assertEquals("gem_1", order.get("goods_id"));
        // The order carries the gem's goods id and order type 4 and stays unpaid.
        assertEquals("4", order.get("order_type"));
        assertEquals(false, order.get("paid"));
    }

    @Test
    public void googlePurchaseIsCheckedByTheServerAndPaysTheGame() throws Exception {
        // Play is installed but still connecting when the purchase arrives (the test's own call)
        ComponentName play = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        // The Play billing service is made resolvable and bindable, so the billing client starts
        // to connect.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(play);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForService(play, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(play, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                try {
                    // Every call into the binder waits for the latch, so the connection stays
                    // pending for the whole test.
                    playStore.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Returning false reports the call as not handled.
                return false;
            }
        });
        SgGame game = new SgGame().signIn(false);
        game.project.pay(game.activity, gem(), game.payCallBack);
        // With SG points offered, pay opens the choose-payment dialog first.
        NewMainDialogActivity choose = SgGame.next(game.activity);
        tap(choose, R.id.eg_new_choose_payment_google_pay_btn);
        SgGame.next(choose);
        // The order's tradeNo ties the purchase below to this order.
        String tradeNo = (String) order().get("tradeNo");

        // a purchase of other goods is refused by the server and fails the pay
        GGPay.getInstance().onPurchasesUpdated(ok(), Collections.singletonList(purchase("gem_9", tradeNo)));
        game.waitFor("onPayFail 2000 2");
        assertEquals(false, server.order(tradeNo).get("paid"));

        // A second pay makes a new order for the matching purchase.
        game.project.pay(game.activity, gem(), game.payCallBack);
        choose = SgGame.next(game.activity);
        tap(choose, R.id.eg_new_choose_payment_google_pay_btn);
        SgGame.next(choose);
        tradeNo = (String) order().get("tradeNo");
        GGPay.getInstance().onPurchasesUpdated(ok(), Collections.singletonList(purchase("gem_1", tradeNo)));
        game.waitFor("onPaySuccess 200 null");
        // The paid order records google as pay way and the purchase's token.
        assertEquals("google", server.order(tradeNo).get("payWay"));
        assertEquals("token-" + tradeNo, server.order(tradeNo).get("purchaseToken"));
    }

    private static BillingResult ok() {
        // An OK billing result, so the purchases passed with it are processed.
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    }

    private static Purchase purchase(String sku, String tradeNo) throws Exception {
        return new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.velberia.shiyou.omnisdk.project\",\"productId\":\"" + sku
                + "\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token-" + tradeNo
                + "\",\"obfuscatedAccountId\":\"" + tradeNo + "\",\"acknowledged\":false}", "signature");
    }

    @Test
    public void pointsPayWithEnoughPointsBuysFromTheBalance() throws Exception {
        // The server prices gem_1 at 1.99, which the screen shows as 199 points, one point per
        // cent.
        server.setGoodsPrice("gem_1", "1.99");
        SgGame game = new SgGame().signIn(false);
        server.creditPoints(Long.parseLong(game.uid()), 500);
        game.project.pay(game.activity, gem(), game.payCallBack);
        NewMainDialogActivity dialog = SgGame.next(game.activity);
        tap(dialog, R.id.eg_new_choose_payment_egpay_btn);
        Await.until("the points screen", () -> dialog.findViewById(R.id.eg_new_pay_egpoint_remainder_tv) != null);
        assertEquals("Your SG points: 500", ((TextView) dialog.findViewById(R.id.eg_new_pay_egpoint_remainder_tv)).getText().toString());
        assertEquals("Price: 1.99 (199 SG points)", ((TextView) dialog.findViewById(R.id.eg_new_pay_input_orderid_number_tv)).getText().toString());

        tap(dialog, R.id.eg_new_pay_input_ensure_buy_btn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming in the alert dialog buys from the balance: 500 minus 199 leaves the 301
        // asserted below.
        game.waitFor("onPaySuccess 200 null");
        assertTrue(dialog.isFinishing());
        assertEquals(301L, server.account(game.uid()).get("points"));
    }

    @Test
    public void pointsPriceWithTwoDecimalsNeedsEveryPoint() throws Exception {
        // At 1.15 the gem costs 115 points, one more than the 114 credited, so the not-enough
        // screen must appear; 1.15 times 100 in double arithmetic is just under 115, so this holds
        // only if the conversion keeps every point.
        server.setGoodsPrice("gem_1", "1.15");
        SgGame game = new SgGame().signIn(false);
        server.creditPoints(Long.parseLong(game.uid()), 114);
        PayInfo gem = gem();
        // The game's PayInfo gets the same price the server has.
        gem.setProductUnitPrice(1.15);
        game.project.pay(game.activity, gem, game.payCallBack);
        NewMainDialogActivity dialog = SgGame.next(game.activity);
        tap(dialog, R.id.eg_new_choose_payment_egpay_btn);
        // Only the not-enough screen has this view.
        Await.until("the not-enough screen", () -> dialog.findViewById(R.id.eg_new_pay_eg_dian_tv) != null);
        assertEquals("Your SG points: 114", ((TextView) dialog.findViewById(R.id.eg_new_pay_eg_dian_tv)).getText().toString());
    }

    @Test
    public void guestRegistersForPointsThenRechargesOnTheWebPage() throws Exception {
        server.setGoodsPrice("gem_1", "1.99");
        SgGame game = new SgGame().signIn(true);
        game.project.pay(game.activity, gem(), game.payCallBack);
        // A guest's pay opens the register-or-bind screen before any pay choice.
        NewMainDialogActivity dialog = SgGame.next(game.activity);
        String email = "g" + System.nanoTime() + "@example.com";
        ((EditText) dialog.findViewById(R.id.eg_new_pay_reg_banding_account_et)).setText(email);
        ((EditText) dialog.findViewById(R.id.eg_new_pay_reg_banding_input_pwd_et)).setText("secret1");
        tap(dialog, R.id.eg_new_pay_reg_or_banding_btn);
        // Without the agreement ticked, the button only shows the not-checked hint.
        assertEquals(dialog.getString(R.string.eg_string_user_reg_not_checked_hint), ShadowToast.getTextOfLatestToast());
        tap(dialog, R.id.eg_new_pay_reg_banding_service_btn);
        DisclaimersNewActivity terms = SgGame.next(dialog);
        // The terms screen loads a web page whose URL ends in /html.
        assertTrue(shadowOf((WebView) ((ViewGroup) terms.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl().endsWith("/html"));
        tap(dialog, R.id.eg_new_pay_reg_banding_select_ib);
        Thread.sleep(1100); // the button takes one tap a second
        tap(dialog, R.id.eg_new_pay_reg_or_banding_btn);
        // The bind succeeded on the server: the email's account has the guest's uid, and the
        // dialog stays open for the pay.
        Await.until("the bind-success screen", () -> dialog.findViewById(R.id.eg_new_pay_banding_success_btn) != null);
        assertEquals(game.uid(), String.valueOf(server.account(email).get("uid")));
        assertFalse(dialog.isFinishing());

        tap(dialog, R.id.eg_new_pay_banding_success_btn);
        // The bind success leads back to the choose screen, where SG points are picked with a
        // balance of 0.
        tap(dialog, R.id.eg_new_choose_payment_egpay_btn);
        Await.until("the not-enough screen", () -> dialog.findViewById(R.id.eg_new_pay_eg_dian_tv) != null);
        assertEquals("Your SG points: 0", ((TextView) dialog.findViewById(R.id.eg_new_pay_eg_dian_tv)).getText().toString());

        tap(dialog, R.id.eg_new_pay_recharge2h5_btn);
        H5PayActivity recharge = SgGame.next(dialog);
        WebView page = (WebView) ((ViewGroup) recharge.findViewById(android.R.id.content)).getChildAt(0);
        // The recharge button opens the operator's recharge page.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/recharge/index?"));
        server.creditPoints(Long.parseLong(game.uid()), 300); // bought on the operator's page
        ((SGCenterPlugin) shadowOf(page).getJavascriptInterface("SGCenterPlugin")).SuccessRecharge(0);
        // The page's SuccessRecharge(0) call through its JavaScript interface closes the recharge
        // page.
        Await.until("the recharge page closing", recharge::isFinishing);
        NewMainDialogActivity enough = SgGame.next(game.activity); // the price read as "199.0" against 300 points
        assertEquals("Your SG points: 300", ((TextView) enough.findViewById(R.id.eg_new_pay_egpoint_remainder_tv)).getText().toString());
        // Closing the points screen fails the pay with 2000 and channel code 1.
        tap(enough, R.id.eg_new_egpay_close_img);
        game.waitFor("onPayFail 2000 1");
    }

    @Test
    public void channelStartSchedulesPurchaseDeliveryAndExitCancelsIt() throws Exception {
        if (!WorkManager.isInitialized()) {
            // WorkManager is started through the androidx startup provider when no earlier test
            // did.
            Robolectric.setupContentProvider(InitializationProvider.class, RuntimeEnvironment.getApplication().getPackageName() + ".androidx-startup");
        }
        SgGame game = new SgGame();
        WorkManager work = WorkManager.getInstance(game.activity);
        // Starting the channel leaves the unique work SGPurchaseWorker enqueued.
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork("SGPurchaseWorker").get().get(0).getState());
        game.project.exit(game.activity, null, "");
        // exit cancels that same work.
        assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfosForUniqueWork("SGPurchaseWorker").get().get(0).getState());
    }
}

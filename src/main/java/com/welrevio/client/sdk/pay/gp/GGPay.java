/*
 * Runs a purchase as a chain of asynchronous steps. pay connects the billing client, launch looks
 * up the product and opens the purchase screen on the main thread, and Play answers through
 * onPurchasesUpdated. That method hands the purchases to a worker thread because deliver blocks on
 * the server and on the store. The trade number and product type of the order are kept in fields
 * from pay until the answer arrives, so only one payment should be in flight at a time. init must
 * run before pay. destroy ends the connection and clears the listener, after which late callbacks
 * are ignored.
 */
package com.welrevio.client.sdk.pay.gp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.welrevio.client.api.utils.SGLog;
import com.welrevio.client.sdk.mgr.NetWorkMgr;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Google Play pay of one SG order through Play Billing: the goods' details, the store's purchase
 * screen (the order's trade number as the obfuscated account id), then for a purchase: the SG
 * server checks it (NetWorkMgr.handleGGPayByServer: an accepted purchase is delivered to the game),
 * then it is consumed (in-app goods) or acknowledged (subscription); one the store could not consume
 * now is held by Play and delivered again by PurchaseWorker. The listener gets 0 for a delivered
 * purchase (success true when it paid an earlier order, not this one), 1 when the player cancels,
 * -1 when the store can't sell or the server refuses the purchase.
 */
public class GGPay implements PurchasesUpdatedListener {

    /**
     * Receives 0, 1 or -1; success is set only for a delivered purchase of another order. Always
     * called on the main thread.
     */
    public interface GGPayListener {
        void onResult(int code, boolean success);
    }

    private static final String TAG = "GGPay# ";
    /**
     * Created lazily by getInstance without synchronisation, so the first call is expected to come
     * from a single thread.
     */
    private static GGPay mInstance;

    /**
     * Used to post listener calls and the launch of the billing flow to the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private Activity mActivity;
    private GGPayListener mListener;
    private BillingClient mClient;
    /**
     * The order being paid, kept so that onPurchasesUpdated can tell this order's purchase from
     * purchases for other orders.
     */
    private String mTradeNo;
    /**
     * Type of the goods being paid; deliver uses it to choose between consuming and acknowledging.
     */
    private String mProductType = BillingClient.ProductType.INAPP;

    public static GGPay getInstance() {
        if (mInstance == null) {
            mInstance = new GGPay();
        }
        return mInstance;
    }

    public void init(Activity activity, GGPayListener listener) {
        mActivity = activity;
        mListener = listener;
        // Each init builds a new client. Pending callbacks of the previous client compare against
        // mClient and become stale.
        mClient = newClient(activity, this);
    }

    /**
     * Package-visible builder for a client that accepts one-time purchases whose payment is still
     * pending. Such a purchase then arrives in the PENDING state.
     */
    static BillingClient newClient(Activity activity, PurchasesUpdatedListener listener) {
        return BillingClient.newBuilder(activity.getApplicationContext())
                .setListener(listener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
    }

    /** Buys the goods sku for the SG order tradeNo; skuType 1 is a subscription, else in-app goods. */
    public void pay(final String sku, final String tradeNo, int skuType) {
        mTradeNo = tradeNo;
        // For example, skuType 1 gives SUBS, while 0, 2 or any other value gives INAPP.
        mProductType = skuType == 1 ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
        final BillingClient client = mClient;
        // Without init, or after destroy, the client is null and the pay fails at once with -1.
        if (client == null) {
            report(-1, false);
            return;
        }
        client.startConnection(new BillingClientStateListener() {
            // Setup can end in success, in failure or in a disconnect; done lets only the first of
            // these reach the listener.
            private boolean done;

            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (done || client != mClient) { // a connection of a pay that has ended
                    return;
                }
                done = true;
                // A setup failure is logged with the store's code and debug message and reported
                // as -1.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    SGLog.e(TAG + "billing unavailable: " + result.getResponseCode() + " " + result.getDebugMessage());
                    report(-1, false);
                    return;
                }
                launch(client, sku, tradeNo);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect after setup has finished is ignored here; only a disconnect before
                // setup fails the pay.
                if (!done && client == mClient) {
                    done = true;
                    report(-1, false);
                }
            }
        });
    }

    private void launch(final BillingClient client, String sku, final String tradeNo) {
        // Asks for exactly one product, the sku, with the type chosen in pay.
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(sku).setProductType(mProductType).build()))
                .build();
        client.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult result, final List<ProductDetails> details) {
                // A failed query, or one that finds no product, is reported as -1.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details == null || details.isEmpty()) {
                    SGLog.e(TAG + "no such goods: " + result.getResponseCode());
                    report(-1, false);
                    return;
                }
                // The details callback can arrive off the main thread, and the purchase screen is
                // launched from the main thread.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first product is used, since only one was asked for.
                        ProductDetails product = details.get(0);
                        BillingFlowParams.ProductDetailsParams.Builder item = BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(product);
                        // Subscriptions need an offer token, and the first offer is taken. In-app
                        // goods have no subscription offers, so no token is set for them.
                        if (product.getSubscriptionOfferDetails() != null && !product.getSubscriptionOfferDetails().isEmpty()) {
                            item.setOfferToken(product.getSubscriptionOfferDetails().get(0).getOfferToken());
                        }
                        BillingResult launched = client.launchBillingFlow(mActivity, BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(Collections.singletonList(item.build()))
                                .setObfuscatedAccountId(tradeNo)
                                .build());
                        // Only a failed launch is reported here; the outcome of a shown screen
                        // arrives through onPurchasesUpdated.
                        if (launched.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            report(-1, false);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, final List<com.android.billingclient.api.Purchase> purchases) {
        int code = result.getResponseCode();
        if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            report(1, false);
            return;
        }
        // Other error codes, and an OK that carries no purchases, are reported as -1.
        if (code != BillingClient.BillingResponseCode.OK || purchases == null) {
            report(-1, false);
            return;
        }
        // The client, type and order are copied before the thread starts, so a new pay begun
        // meanwhile does not change what this batch uses.
        final BillingClient client = mClient;
        final String productType = mProductType;
        final String tradeNo = mTradeNo;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Example: T2 is being paid and the list holds purchases for T2 and for an earlier
                // T1. T2 gives 0 or -1 with success false. T1 adds a 0 with success true if it was
                // delivered, and adds nothing if it was not.
                for (com.android.billingclient.api.Purchase purchase : purchases) {
                    String order = tradeNoOf(purchase, tradeNo);
                    // A purchase that is still PENDING is not sent to the server; if it belongs to
                    // the current order, the pay gets -1.
                    boolean delivered = purchase.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED
                            && deliver(client, purchase, order, productType);
                    if (order.equals(tradeNo)) {
                        report(delivered ? 0 : -1, false);
                    } else if (delivered) {
                        report(0, true);
                    }
                }
            }
        }, "sg-ggpay").start();
    }

    /** The SG order a purchase pays: the trade number given to the store, else the one being paid. */
    static String tradeNoOf(com.android.billingclient.api.Purchase purchase, String fallback) {
        if (purchase.getAccountIdentifiers() != null && purchase.getAccountIdentifiers().getObfuscatedAccountId() != null) {
            return purchase.getAccountIdentifiers().getObfuscatedAccountId();
        }
        return fallback == null ? "" : fallback;
    }

    /**
     * Has the SG server check the purchase, then consumes or acknowledges it; true when the server
     * accepted it (the goods are delivered), whether or not the store could consume it now. Blocks:
     * call it off the main thread.
     */
    static boolean deliver(BillingClient client, com.android.billingclient.api.Purchase purchase, String tradeNo, String productType) {
        // The store's JSON, signature and token go to the server together with the trade number.
        Purchase sgPurchase = new Purchase(purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseToken(), tradeNo);
        // A refusal returns before the store is told anything, so the purchase stays unconsumed
        // with Play.
        if (!NetWorkMgr.getInstance().handleGGPayByServer(sgPurchase)) {
            return false;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        // Starts as ERROR, so a store call that does not answer within the wait is logged as not
        // consumed.
        final int[] code = {BillingClient.BillingResponseCode.ERROR};
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            // An acknowledged subscription needs no second acknowledgement, and the server has
            // already accepted it.
            if (purchase.isAcknowledged()) {
                return true;
            }
            client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult result) {
                            code[0] = result.getResponseCode();
                            latch.countDown();
                        }
                    });
        } else {
            client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult result, String token) {
                            code[0] = result.getResponseCode();
                            latch.countDown();
                        }
                    });
        }
        try {
            // The wait is capped at 30 seconds; on timeout or interrupt the purchase still counts
            // as delivered.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the calling thread can still see it.
            Thread.currentThread().interrupt();
        }
        if (code[0] != BillingClient.BillingResponseCode.OK) {
            // Logged with the store's code and the trade number.
            SGLog.e(TAG + "delivered, not consumed yet (" + code[0] + "): " + tradeNo);
        }
        return true;
    }

    /**
     * Every listener call is posted to the main thread and reads mListener there, so a report
     * issued after destroy finds null and is dropped.
     */
    private void report(final int code, final boolean success) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onResult(code, success);
                }
            }
        });
    }

    /**
     * The instance stays reusable, but init must run again before the next pay.
     */
    public void destroy() {
        if (mClient != null) {
            mClient.endConnection();
        }
        mClient = null;
        mListener = null;
        mActivity = null;
    }
}

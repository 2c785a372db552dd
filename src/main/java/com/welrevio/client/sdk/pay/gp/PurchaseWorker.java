/*
 * Runs as a WorkManager job on a background thread, so it can wait on the billing client's
 * callbacks with latches. It connects its own billing client and waits up to 30 seconds for setup.
 * It then asks Play for the held in-app purchases, waits up to 30 seconds more, and passes each
 * completed purchase to GGPay.deliver in turn. The connection is ended when the run finishes,
 * whichever way it ends.
 */
package com.welrevio.client.sdk.pay.gp;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Delivers the in-app purchases Play still holds unconsumed: each is checked by the SG server and
 * consumed (GGPay.deliver). Retries later when the store can't be reached.
 */
public class PurchaseWorker extends Worker {

    public PurchaseWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        BillingClient client = BillingClient.newBuilder(getApplicationContext())
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult result, List<com.android.billingclient.api.Purchase> list) {
                    }
                })
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        try {
            final CountDownLatch connected = new CountDownLatch(1);
            // Starts as SERVICE_DISCONNECTED, so a disconnect, or a setup that does not answer
            // within the wait, leads to a retry.
            final int[] setup = {BillingClient.BillingResponseCode.SERVICE_DISCONNECTED};
            client.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult result) {
                    setup[0] = result.getResponseCode();
                    connected.countDown();
                }

                @Override
                public void onBillingServiceDisconnected() {
                    connected.countDown();
                }
            });
            connected.await(30, TimeUnit.SECONDS);
            if (setup[0] != BillingClient.BillingResponseCode.OK) {
                // retry makes WorkManager run the job again after its backoff rather than at the
                // next period.
                return Result.retry();
            }
            final CountDownLatch queried = new CountDownLatch(1);
            final List<com.android.billingclient.api.Purchase> held = new ArrayList<>();
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult result, List<com.android.billingclient.api.Purchase> list) {
                            // A failed query leaves held empty, so the run ends in success and the
                            // next period tries again.
                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                held.addAll(list);
                            }
                            queried.countDown();
                        }
                    });
            // If the query does not answer within 30 seconds, the loop runs over whatever has been
            // collected.
            queried.await(30, TimeUnit.SECONDS);
            for (com.android.billingclient.api.Purchase purchase : held) {
                // Pending purchases are skipped until they complete.
                if (purchase.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
                    // The result is not checked. A purchase the server refuses stays unconsumed
                    // and is offered again on the next run. A purchase with no trade number is
                    // sent with the empty fallback.
                    GGPay.deliver(client, purchase, GGPay.tradeNoOf(purchase, ""), BillingClient.ProductType.INAPP);
                }
            }
            // Reported as success even when some deliveries failed; the periodic schedule brings
            // the next run.
            return Result.success();
        } catch (InterruptedException e) {
            return Result.retry();
        } finally {
            client.endConnection();
        }
    }
}

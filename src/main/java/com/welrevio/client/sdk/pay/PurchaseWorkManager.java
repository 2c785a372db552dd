/*
 * Schedules and cancels one uniquely named periodic job that runs PurchaseWorker. start and
 * cancelWork both reach WorkManager through the application context and share WORK_NAME, so
 * cancelWork stops exactly the job that start queued. Both catch the IllegalStateException that
 * WorkManager throws when it has not been initialised, and log it.
 */
package com.welrevio.client.sdk.pay;

import android.app.Activity;
import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.welrevio.client.api.utils.SGLog;
import com.welrevio.client.sdk.pay.gp.PurchaseWorker;

import java.util.concurrent.TimeUnit;

/**
 * The SG channel's background delivery of Google Play purchases that were paid but not delivered
 * (the game closed, or the server could not be reached): PurchaseWorker every 15 minutes while
 * online, from the channel's start until the game exits. Without WorkManager (not initialised in
 * this process) nothing is scheduled.
 */
public class PurchaseWorkManager {

    /**
     * The unique-work key shared by start and cancelWork; changing it would leave jobs queued
     * under the old name running.
     */
    static final String WORK_NAME = "SGPurchaseWorker";

    public static void start(Activity activity) {
        try {
            // Fifteen minutes is the shortest interval WorkManager allows for periodic work. Each
            // run also waits until the device has a network connection.
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(PurchaseWorker.class, 15, TimeUnit.MINUTES)
                    .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .build();
            // KEEP leaves an already queued job and its timing untouched, so calling start on
            // every launch does not reset the period.
            workManager(activity).enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request);
        } catch (IllegalStateException e) {
            SGLog.e("PurchaseWorkManager: no WorkManager", e);
        }
    }

    public static void cancelWork(Activity activity) {
        try {
            workManager(activity).cancelUniqueWork(WORK_NAME);
        } catch (IllegalStateException e) {
            SGLog.e("PurchaseWorkManager: no WorkManager", e);
        }
    }

    /**
     * The application context keeps the WorkManager lookup from holding on to the activity.
     */
    private static WorkManager workManager(Context context) {
        return WorkManager.getInstance(context.getApplicationContext());
    }
}

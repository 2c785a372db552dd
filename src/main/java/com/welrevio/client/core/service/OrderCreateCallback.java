/*
 * Handles the result of the create-order POST. On either success or failure it logs the result and
 * clears OrderService's isCreating flag, which lets the next createOrder call skip the throttle.
 * It then hands the result to the UI thread, where a success or error runnable calls
 * OrderService.process with the stored pay info and both callbacks.
 */
package com.welrevio.client.core.service;

import android.app.Activity;

import sdk.core.base.http.HttpCallback;

import com.welrevio.client.api.callback.PayCallBack;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.utils.SGLog;

class OrderCreateCallback implements HttpCallback{

    final Activity activity;
    final PayInfo payInfo;
    final PayCallBack payCallBack;
    final OrderCallBack orderCallBack;

    OrderCreateCallback(Activity activity, PayInfo info, PayCallBack payBack, OrderCallBack orderBack) {
        this.activity = activity;
        payInfo = info;
        payCallBack = payBack;
        orderCallBack = orderBack;
    }
    @Override
    public void onSuccess(String data) {
        //process all opts in UI thread
        SGLog.d("create order:" + data);
        // The flag is cleared on the HTTP thread before the UI work runs, so a new createOrder can
        // proceed while this result is still queued for processing.
        OrderService.isCreating.set(false);
        activity.runOnUiThread(new OrderSuccessRunnable(this, data));
    }

    @Override
    public void onError(int code) {
        SGLog.e("create order error:" + code);
        OrderService.isCreating.set(false);
        activity.runOnUiThread(new OrderErrorRunnable(this, code));
    }
}

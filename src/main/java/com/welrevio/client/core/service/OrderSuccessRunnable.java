/*
 * Wraps a successful response body so that OrderService.process can run on the UI thread with
 * status 200 and the callback's listeners.
 */
package com.welrevio.client.core.service;

class OrderSuccessRunnable implements Runnable {
    final String responseBody;
    final OrderCreateCallback owner;

    OrderSuccessRunnable(OrderCreateCallback callback, String body) {
        owner = callback;
        responseBody = body;
    }

    @Override
    public void run(){
        OrderService.process(200, responseBody, owner.payInfo,
                owner.payCallBack, owner.orderCallBack);
    }
}

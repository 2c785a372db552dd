/*
 * Wraps a failed HTTP result so OrderService.process can run on the UI thread with an empty body
 * and this status code.
 */
package com.welrevio.client.core.service;

class OrderErrorRunnable implements Runnable {
    final int errorCode;
    final OrderCreateCallback owner;

    OrderErrorRunnable(OrderCreateCallback callback, int code) {
        owner = callback;
        errorCode = code;
    }

    @Override
    public void run() {
        OrderService.process(errorCode, "",owner.payInfo,
                owner.payCallBack, owner.orderCallBack);
    }
}

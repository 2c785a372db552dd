/*
 * Immutable value built by GGPay.deliver from a Play purchase and passed to
 * NetWorkMgr.handleGGPayByServer. Its fields are set once in the constructor and are only read
 * through getters. The trade number is empty when neither the purchase nor the caller supplies
 * one.
 */
package com.welrevio.client.sdk.pay.gp;

/**
 * A store purchase as the SG server checks it: the store's purchase JSON and signature, its
 * purchase token, and the SG order (trade number) it pays.
 */
public class Purchase {

    private final String originalJson;
    private final String signature;
    private final String token;
    private final String sgTradeNo;

    public Purchase(String originalJson, String signature, String token, String sgTradeNo) {
        this.originalJson = originalJson;
        this.signature = signature;
        this.token = token;
        this.sgTradeNo = sgTradeNo;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getToken() {
        return token;
    }

    public String getSgTradeNo() {
        return sgTradeNo;
    }
}

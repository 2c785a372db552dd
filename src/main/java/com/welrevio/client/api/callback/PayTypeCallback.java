package com.welrevio.client.api.callback;

import com.welrevio.client.api.entity.PayType;

/**
 * 支付方式
 */
public interface PayTypeCallback {

    //成功接结果
    void onGetPayTypeSuccess(PayType payType);

    //获取支付方式失败
    void onGetPayTypeFail(int errorCode, String msg);

}

/*
 * Declares the single pay call, which takes the activity, the order's PayInfo, a callback, and the
 * list of channels the payment may use.
 */
package com.welrevio.client.inner;

import android.app.Activity;

import com.welrevio.client.api.callback.PayCallBack;
import com.welrevio.client.api.entity.PayInfo;

import java.util.List;

/**
 * The pay module SDKFactory loads by name (com.welrevio.client.pay.SGPayImpl); it picks among
 * several pay channels.
 */
public interface SGPay {

    void pay(Activity activity, PayInfo payInfo, PayCallBack callBack, List<SGChannel> payChannels);
}

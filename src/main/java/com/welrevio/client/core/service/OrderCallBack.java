package com.welrevio.client.core.service;

import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.core.entity.CreateOrderResponse;

/**
 * Receives the pay details together with the server's reply once an order is created.
 */
public interface OrderCallBack {

  void onOrderCreated(PayInfo payInfo, CreateOrderResponse response);
}

/*
 * Mutable holder for a server's reply to creating an order. It has a top-level code, compared
 * against CODE_SUCCESS "0", and a top-level trade number, plus a nested result.orderInfo record
 * with its own code, msg, trade numbers, ext info and uid. Every field is a String that stays null
 * until its setter runs, and nothing checks or derives values. An instance reaches
 * OrderCallBack.onOrderCreated together with the PayInfo built for that order.
 */
package com.welrevio.client.core.entity;

public class CreateOrderResponse {

  /**
   * A string, so callers compare it with equals against the text code rather than a number.
   */
  public static final String CODE_SUCCESS = "0";

  private String code;
  private ResultBean result;
  private String tradeNo;

  public String getCode() {
    return code;
  }

  public ResultBean getResult() {
    return result;
  }

  public String getTradeNo() {
    return tradeNo;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setResult(ResultBean result) {
    this.result = result;
  }

  public void setTradeNo(String tradeNo) {
    this.tradeNo = tradeNo;
  }

  /**
   * Wrapper for the optional result section; getOrderInfo returns null if it was never set.
   */
  public static class ResultBean {

    private OrderInfoBean orderInfo;

    public OrderInfoBean getOrderInfo() {
      return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
      this.orderInfo = orderInfo;
    }

    /**
     * Per-order details held apart from the outer fields, so the top-level code and tradeNo may
     * differ from the ones here.
     */
    public static class OrderInfoBean {

      private String channelTradeNo;
      private String code;
      private String extInfo;
      private String msg;
      private String tradeNo;
      private String uid;

      public String getChannelTradeNo() {
        return channelTradeNo;
      }

      public String getCode() {
        return code;
      }

      public String getExtInfo() {
        return extInfo;
      }

      public String getMsg() {
        return msg;
      }

      public String getTradeNo() {
        return tradeNo;
      }

      public String getUid() {
        return uid;
      }

      public void setChannelTradeNo(String channelTradeNo) {
        this.channelTradeNo = channelTradeNo;
      }

      public void setCode(String code) {
        this.code = code;
      }

      public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
      }

      public void setMsg(String msg) {
        this.msg = msg;
      }

      public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
      }

      public void setUid(String uid) {
        this.uid = uid;
      }
    }
  }
}

/*
 * Flat bean of order-creation data in which every field is a String with a plain getter and
 * setter. Nothing is validated, defaulted or derived between fields, so each value stays null
 * until its setter runs. Identifiers that look numeric, such as submitTime, stay text, and any
 * parsing is left to whoever reads them.
 */
package com.welrevio.client.core.entity;

public class CreateOrderResponseData {

  private String channelAppId;
  private String channelId;
  /**
   * Three trade identifiers (channelTradeNo, gameTradeNo, tradeNo) are stored independently, and
   * setting one never fills another.
   */
  private String channelTradeNo;
  private String customInfo;
  private String gameTradeNo;
  /**
   * nonceStr and sign are opaque strings here: this class neither computes nor checks the
   * signature.
   */
  private String nonceStr;
  private String planId;
  private String prepayId;
  /**
   * sgAppId and channelAppId are separate fields with no link between them in this class.
   */
  private String sgAppId;
  private String sign;
  private String submitTime;
  private String tokenUrl;
  private String tradeNo;
  private String uid;

  public String getChannelAppId() {
    return channelAppId;
  }

  public String getChannelId() {
    return channelId;
  }

  public String getChannelTradeNo() {
    return channelTradeNo;
  }

  public String getCustomInfo() {
    return customInfo;
  }

  public String getGameTradeNo() {
    return gameTradeNo;
  }

  public String getNonceStr() {
    return nonceStr;
  }

  public String getPlanId() {
    return planId;
  }

  public String getPrepayId() {
    return prepayId;
  }

  public String getSgAppId() {
    return sgAppId;
  }

  public String getSign() {
    return sign;
  }

  public String getSubmitTime() {
    return submitTime;
  }

  public String getTokenUrl() {
    return tokenUrl;
  }

  public String getTradeNo() {
    return tradeNo;
  }

  public String getUid() {
    return uid;
  }

  public void setChannelAppId(String channelAppId) {
    this.channelAppId = channelAppId;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  public void setChannelTradeNo(String channelTradeNo) {
    this.channelTradeNo = channelTradeNo;
  }

  public void setCustomInfo(String customInfo) {
    this.customInfo = customInfo;
  }

  public void setGameTradeNo(String gameTradeNo) {
    this.gameTradeNo = gameTradeNo;
  }

  public void setNonceStr(String nonceStr) {
    this.nonceStr = nonceStr;
  }

  public void setPlanId(String planId) {
    this.planId = planId;
  }

  public void setPrepayId(String prepayId) {
    this.prepayId = prepayId;
  }

  public void setSgAppId(String sgAppId) {
    this.sgAppId = sgAppId;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

  public void setSubmitTime(String submitTime) {
    this.submitTime = submitTime;
  }

  public void setTokenUrl(String tokenUrl) {
    this.tokenUrl = tokenUrl;
  }

  public void setTradeNo(String tradeNo) {
    this.tradeNo = tradeNo;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }
}

/*
 * Read-only holder for one init outcome: a status code, a message and a channel code. Used to keep
 * an init result until a game callback exists.
 */
package com.welrevio.client.inner.callback;

public class SGInitResult {

  private String channelCode;
  private int code;
  private String msg;

  /**
   * Parameter order is code, msg, channelCode, which differs from the field order.
   */
  public SGInitResult(int code, String msg, String channelCode) {
    super();
    this.code = code;
    this.msg = msg;
    this.channelCode = channelCode;
  }

  public String getChannelCode() {
    return channelCode;
  }

  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

}

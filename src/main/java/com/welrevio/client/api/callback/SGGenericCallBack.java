/*
 * Reports a result code and message plus an untyped Object payload.
 */
package com.welrevio.client.api.callback;

public interface SGGenericCallBack {
    public void onSGGenericCallBack(int resultCode,String resultMsg, Object data);

}

/*
 * A bean that holds one int result code, which stays 0 until setCode is called.
 */
package com.welrevio.client.sdk.bean;

/** A server answer's result code. */
public class BaseInfo {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}

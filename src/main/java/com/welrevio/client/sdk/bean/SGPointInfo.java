/*
 * Holds a status code plus price and point amounts kept as strings.
 */
package com.welrevio.client.sdk.bean;

/**
 *
 * eg币数目信息类
 *
 */

public class SGPointInfo {

    /**
     * Starts at -1 instead of Java's default 0, so an unset code never reads as 0.
     */
    private int code = -1;//状态码
    private String price;//返回价格
    private String sgPoint;//返回的EG币

    public int getCode() {
        return code;
    }

    public String getPrice() {
        return price;
    }

    public String getSgPoint() {
        return sgPoint;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSgPoint(String sgPoint) {
        this.sgPoint = sgPoint;
    }
}

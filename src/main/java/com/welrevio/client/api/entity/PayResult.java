/*
 * Holds the outcome of one payment, a numeric code plus message and trade-number strings, and
 * turns it into JSON text with toJson. toJson writes all six keys in a fixed order through
 * addField, which prints an empty string for any missing value, so the output always has the same
 * shape.
 */
package com.welrevio.client.api.entity;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 支付的回调结果
 */
public class PayResult {

    private int code;
    private String msg;
    /*
     * 游戏方的订单号<br/>
     */
    private String gameTradeNo;
    /*
     * 平台的订单号
     */
    private String sgTradeNo;
    /*
     * 第三方渠道的错误码
     */
    private String channelCode;
    /*
     * 第三方渠道的错误描述
     */
    private String channelMsg;

    /**
     * Leaves sgTradeNo, channelCode and channelMsg null, and toJson then writes each of them as an
     * empty string.
     */
    public PayResult(int code, String msg, String gameTradeNo) {
        this.code = code;
        this.msg = msg;
        this.gameTradeNo = gameTradeNo;
    }

    public PayResult(int code, String msg, String gameTradeNo, String sgTradeNo, String channelCode, String channelMsg) {
        this.code = code;
        this.msg = msg;
        this.gameTradeNo = gameTradeNo;
        this.sgTradeNo = sgTradeNo;
        this.channelCode = channelCode;
        this.channelMsg = channelMsg;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelMsg() {
        return channelMsg;
    }

    public int getCode() {
        return code;
    }

    public String getGameTradeNo() {
        return gameTradeNo;
    }

    public String getMsg() {
        return msg;
    }

    public String getSgTradeNo() {
        return sgTradeNo;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelMsg(String channelMsg) {
        this.channelMsg = channelMsg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setGameTradeNo(String gameTradeNo) {
        this.gameTradeNo = gameTradeNo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSgTradeNo(String sgTradeNo) {
        this.sgTradeNo = sgTradeNo;
    }

    /**
     * Code: json.code<br/>
     * Message: json.msg<br/>
     * GameOrderId: json.gameTradeNo<br/>
     * SgOrderId:  json.sgTradeNo<br/>
     * Additional:  json.channelCode, json.channelMsg<br/>
     */
    public String toJson() {
        // The JSON is built by hand, so the key order is exactly the order of the addField calls
        // below.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // String.valueOf never gives an empty string, so code always takes the quoted branch. With
        // code 0, msg "ok" and the rest null, the result is
        // {"code":"0","msg":"ok","gameTradeNo":"","sgTradeNo":"","channelCode":"","channelMsg":""}.
        addField(sb, "code", String.valueOf(getCode()));
        addField(sb, "msg", getMsg());
        addField(sb, "gameTradeNo", getGameTradeNo());
        addField(sb, "sgTradeNo", getSgTradeNo());
        addField(sb, "channelCode", getChannelCode());
        addField(sb, "channelMsg", getChannelMsg());
        // Every addField call ends with a comma, so this step removes the final comma before the
        // closing brace is added.
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("}");

        return sb.toString();
    }

    /**
     * Values are escaped as JSON strings. Every value is quoted, including code, so code
     * comes out as a JSON string: code 0 gives "code":"0".
     */
    private void addField(StringBuilder sb, String key, String value) {
        // TextUtils.isEmpty is true for both null and "", so both produce "key":"" and a reader of
        // the JSON cannot tell them apart.
        if (!TextUtils.isEmpty(value)) {
            sb.append("\"");
            sb.append(key);
            sb.append("\":");
            sb.append(JSONObject.quote(value));
            sb.append(",");
        }else {
            sb.append("\"");
            sb.append(key);
            sb.append("\":");
            sb.append("\"");
            sb.append("\"");
            sb.append(",");
        }
    }
}

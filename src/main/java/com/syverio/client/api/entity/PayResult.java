/*
 * Holds the outcome of a payment (a numeric code, a message, the game's trade number, another
 * trade number, and a channel code and message) and turns it into a flat JSON object string.
 * toJson passes all six values to addField in a fixed order, and every key is always written. A
 * null or empty value becomes an empty string. The trailing comma left by the last field is
 * removed before the closing brace.
 */
package com.syverio.client.api.entity;

import android.text.TextUtils;

import org.json.JSONObject;

public class PayResult {

    private int code;
    private String msg;
    private String gameTradeNo;
    private String xgTradeNo;
    private String channelCode;
    private String channelMsg;

    /**
     * The other three fields stay null here, so toJson writes them as "".
     */
    public PayResult(int code, String msg, String gameTradeNo) {
        this.code = code;
        this.msg = msg;
        this.gameTradeNo = gameTradeNo;
    }

    public PayResult(int code, String msg, String gameTradeNo, String xgTradeNo, String channelCode, String channelMsg) {
        this.code = code;
        this.msg = msg;
        this.gameTradeNo = gameTradeNo;
        this.xgTradeNo = xgTradeNo;
        this.channelCode = channelCode;
        this.channelMsg = channelMsg;
    }

    /**
     * Each call ends with a comma, so the caller must strip the last one.
     */
    private void addField(StringBuilder builder, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            // Escaped as a JSON string (quotes, backslashes, line breaks) so a value cannot break out of it
            builder.append("\"").append(name).append("\":");
            builder.append(JSONObject.quote(value)).append(",");

        } else {
            // Both null and empty values give "name":"" rather than JSON null, so a reader cannot
            // tell them apart.
            builder.append("\"").append(name).append("\":\"");
            builder.append("\"").append(",");
        }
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

    public String getXgTradeNo() {
        return xgTradeNo;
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

    public void setXgTradeNo(String xgTradeNo) {
        this.xgTradeNo = xgTradeNo;
    }

    public String toJson() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        // The int is quoted like any other value, so code 0 comes out as "code":"0", a JSON string
        // and not a number.
        addField(builder, "code", String.valueOf(getCode()));
        addField(builder, "msg", getMsg());
        addField(builder, "gameTradeNo", getGameTradeNo());
        addField(builder, "xgTradeNo", getXgTradeNo());
        addField(builder, "channelCode", getChannelCode());
        addField(builder, "channelMsg", getChannelMsg());
        // With six fields appended, the builder always ends in a comma, which is removed here. The
        // length check only keeps a lone "{" from being deleted.
        if (builder.length() > 1) {
            builder.deleteCharAt(builder.length() - 1);
        }
        builder.append("}");
        return builder.toString();
    }
}

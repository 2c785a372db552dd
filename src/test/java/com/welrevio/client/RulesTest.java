package com.welrevio.client;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.welrevio.client.api.callback.PayCallBack;
import com.welrevio.client.api.callback.SGGenericCallBack;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.PayResult;
import com.welrevio.client.inner.SGChannel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** A channel with two three-argument overloads of one open call. */
    public static class TwoOverloads extends SGChannel {
        int calls;
        @Override public String getChannelId() { return "two"; }
        @Override public void login(Activity activity, String extra) { }
        @Override public void pay(Activity activity, PayInfo payInfo, PayCallBack callBack) { }
        public void share(Object arg, SGGenericCallBack callBack, String extra) { calls++; }
        public void share(String arg, SGGenericCallBack callBack, String extra) { calls++; }
    }

    @Test
    public void openCallRunsOneMethod() {
        TwoOverloads channel = new TwoOverloads();
        channel.handleOpenCall("share", "text", null, null);
        assertEquals(1, channel.calls);
    }

    @Test
    public void payInfoKeepsFractionalAmounts() throws Exception {
        PayInfo info = PayInfo.parseJson(new JSONObject("{\"productUnitPrice\":0.99,\"totalAmount\":1.98,\"payAmount\":1.5,\"productQuantity\":2}"));
        assertEquals(0.99, info.getProductUnitPrice(), 0);
        assertEquals(1.98, info.getTotalAmount(), 0);
        assertEquals(1.5, info.getPayAmount(), 0);
    }

    @Test
    public void payResultJsonKeepsQuotesAndLineBreaks() throws Exception {
        JSONObject json = new JSONObject(new PayResult(1, "say \"no\"\nnow", "t1", null, "E\\1", null).toJson());
        assertEquals("say \"no\"\nnow", json.getString("msg"));
        assertEquals("E\\1", json.getString("channelCode"));
        assertEquals("", json.getString("sgTradeNo"));
    }

    @Test
    public void sgoverseasSupportsTheListedOpenCallsOnly() {
        com.welrevio.client.sgoverseas.inner.SGChannelImpl channel = new com.welrevio.client.sgoverseas.inner.SGChannelImpl();
        assertEquals(true, channel.isMethodSupported("openFAQWeb"));
        assertEquals(false, channel.isMethodSupported("Web"));
        assertEquals(false, channel.isMethodSupported(""));
    }

    @Test
    public void eachParsedTokenKeepsItsOwnFields() {
        String json = "{\"code\":0,\"result\":{\"accesstoken\":{\"expireTime\":\"2\",\"id\":\"%s\",\"uid\":\"%s\",\"deviceId\":\"d\",\"createTime\":\"1\"}}}";
        com.welrevio.client.sdk.bean.TokenInfo first = com.welrevio.client.utils.SGHwParserJson.parseTokenJson(String.format(json, "t1", "1"));
        com.welrevio.client.utils.SGHwParserJson.parseTokenJson(String.format(json, "t2", "2"));
        assertEquals("t1", first.getId());
        assertEquals("1", first.getUid());
    }
}

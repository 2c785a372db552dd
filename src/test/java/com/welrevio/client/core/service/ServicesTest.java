package com.welrevio.client.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.welrevio.client.Await;
import com.welrevio.client.SgTestApp;
import com.welrevio.client.api.callback.KYCCallback;
import com.welrevio.client.api.callback.KYCFullCallback;
import com.welrevio.client.api.callback.PayCallBack;
import com.welrevio.client.api.callback.PayTypeCallback;
import com.welrevio.client.api.entity.CashInfo;
import com.welrevio.client.api.entity.KYCFullInfo;
import com.welrevio.client.api.entity.KYCInfo;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.PayResult;
import com.welrevio.client.api.entity.PayType;
import com.welrevio.client.api.utils.SGInfo;
import com.welrevio.client.core.entity.CreateOrderResponse;
import com.welrevio.client.core.entity.TransformResponse;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.OperatorServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = SgTestApp.class)
public class ServicesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final OperatorServer server = OperatorServer.start();

    private String tokenInCallback;

    /** Signs in a new channel user; answers what the game gets ({uid: cpUid, token, ...}) or the failure. */
    private Object transform(String idToken, String userId) {
        AtomicReference<Object> result = new AtomicReference<>();
        AuthService.transformUid(activity, idToken, userId, "Player", "", new AuthUserCallback() {
            @Override public void onFail(String msg, String error) { result.set(msg + " " + error); }
            @Override public void onSuccess(TransformResponse data, JSONObject channelData) {
                tokenInCallback = SGInfo.getAuthToken();
                result.set(channelData);
            }
        });
        Await.until("the login answer", () -> result.get() != null);
        return result.get();
    }

    private static PayCallBack payCallBack(AtomicReference<PayResult> failure) {
        return new PayCallBack() {
            @Override public void onPaySuccess(PayInfo payInfo, PayResult payResult) { }
            @Override public void onPayFail(PayInfo payInfo, PayResult payResult) { failure.set(payResult); }
            @Override public void onPayCancel(PayInfo payInfo, PayResult payResult) { }
            @Override public void onPayOthers(PayInfo payInfo, PayResult payResult) { }
            @Override public void onPayProgress(PayInfo payInfo, PayResult payResult) { }
        };
    }

    private static KYCCallback kycCallback(AtomicReference<String> result) {
        return new KYCCallback() {
            @Override public void onSuccess() { result.set("ok"); }
            @Override public void onFail(int code, String msg) { result.set(code + " " + msg); }
        };
    }

    private static String awaitKyc(AtomicReference<String> result) {
        Await.until("the cash service answer", () -> result.get() != null);
        return result.getAndSet(null);
    }

    private static KYCFullInfo queryKyc() {
        AtomicReference<Object> result = new AtomicReference<>();
        SGCashService.getKYCInfo(new KYCFullCallback() {
            @Override public void onSuccess(KYCFullInfo info) { result.set(info); }
            @Override public void onFail(int code, String msg) { result.set(code + " " + msg); }
        });
        Await.until("the KYC record", () -> result.get() != null);
        if (!(result.get() instanceof KYCFullInfo)) fail(String.valueOf(result.get()));
        return (KYCFullInfo) result.get();
    }

    @Test
    public void loginTransformThenOrderAndChannelOrderId() throws Exception {
        String userId = UUID.randomUUID().toString();
        AuthService.setAppType(null); // as a new process: none kept from an earlier test's SG login
        JSONObject login = (JSONObject) transform("id-token-" + userId, userId);
        Map<String, Object> account = server.account(SGInfo.getLongUid());
        assertEquals(account.get("cpUid"), login.getLong("uid"));
        assertEquals(String.valueOf(login.getLong("uid")), SGInfo.getCpUid());
        assertEquals(login.getString("token"), SGInfo.getAuthToken());
        assertEquals("the game's callback sees the new token", login.getString("token"), tokenInCallback);
        assertEquals("{1=" + userId + "}", account.get("bindings").toString());
        // the same channel user signs in to the same account
        assertEquals(login.getLong("uid"), ((JSONObject) transform("id-token-2", userId)).getLong("uid"));

        PayInfo pay = new PayInfo();
        pay.setProductId("gem_100");
        pay.setGameTradeNo("cp-" + userId);
        pay.setRoleId("role-1");
        AtomicReference<CreateOrderResponse> created = new AtomicReference<>();
        AtomicReference<PayResult> failure = new AtomicReference<>();
        OrderService.createOrder(activity, login.getLong("uid"), Long.parseLong(SGInfo.getLongUid()), pay,
                (info, response) -> created.set(response), payCallBack(failure));
        Await.until("the order", () -> created.get() != null || failure.get() != null);
        assertNull(failure.get());
        String tradeNo = created.get().getTradeNo();
        assertEquals("gem_100", server.order(tradeNo).get("goods_id"));
        assertEquals("cp-" + userId, server.order(tradeNo).get("cp_order_id"));

        OrderService.saveChannelOrderId(tradeNo, "GPA.1234", "{\"purchaseToken\":\"t\"}");
        Await.until("the channel order id", () -> "GPA.1234".equals(server.order(tradeNo).get("channelOrderId")));
    }

    @Test
    public void kycAndCashOut() throws Exception {
        String userId = UUID.randomUUID().toString();
        transform("id-token-" + userId, userId);
        AtomicReference<String> result = new AtomicReference<>();
        SGCashService.getKYCInfo(new KYCFullCallback() {
            @Override public void onSuccess(KYCFullInfo info) { result.set("found"); }
            @Override public void onFail(int code, String msg) { result.set(code + " " + msg); }
        });
        assertEquals("4001 no KYC record", awaitKyc(result));

        String phone = "63" + Math.abs(userId.hashCode());
        SGCashService.sendCaptcha(phone, "63", kycCallback(result));
        assertEquals("ok", awaitKyc(result));
        File front = File.createTempFile("front", ".jpg");
        File back = File.createTempFile("back", ".jpg");
        Files.write(front.toPath(), new byte[] {1, 2, 3});
        Files.write(back.toPath(), new byte[] {4, 5});
        KYCInfo kyc = new KYCInfo();
        kyc.setCardId("ID-1");
        kyc.setCardName("Juan Cruz");
        kyc.setPhone(phone);
        kyc.setNationCode("63");
        kyc.setCountryCode("PH");
        kyc.setCaptcha("000000".equals(server.lastCode(phone)) ? "999999" : "000000");
        kyc.setCardFront(front);
        kyc.setCardBack(back);
        SGCashService.createKYCInfo(kyc, kycCallback(result));
        assertEquals("1006 verification code wrong or expired", awaitKyc(result));
        kyc.setCaptcha(server.lastCode(phone));
        SGCashService.createKYCInfo(kyc, kycCallback(result));
        assertEquals("ok", awaitKyc(result));
        assertEquals(front.getName(), queryKyc().getCardFront());

        SGCashService.updateKYCInfo("ID-2", "Juan D. Cruz", front, back, kycCallback(result));
        assertEquals("ok", awaitKyc(result));
        assertEquals("Juan D. Cruz", queryKyc().getCardName());

        CashInfo cash = new CashInfo();
        cash.setAmount("10.5");
        cash.setTradeNo("cash-" + userId);
        cash.setPayType("GCASH");
        cash.setCountryCode("PH");
        SGCashService.createCashOrder(cash, kycCallback(result));
        assertEquals("ok", awaitKyc(result));
        SGCashService.createCashOrder(cash, kycCallback(result));
        assertEquals("4003 tradeNo already applied", awaitKyc(result));

        System.setProperty("operator.server.paytypes", "PH:GCASH,BANK");
        AtomicReference<Object> types = new AtomicReference<>();
        SGCashService.getPayTypeByCountryCode(RuntimeEnvironment.getApplication(), "PH", new PayTypeCallback() {
            @Override public void onGetPayTypeSuccess(PayType payType) { types.set(payType); }
            @Override public void onGetPayTypeFail(int code, String msg) { types.set(code + " " + msg); }
        });
        Await.until("the pay types", () -> types.get() != null);
        assertEquals("[GCASH, BANK]", ((PayType) types.get()).getTypeNameList().toString());
    }

    @Test
    public void refusedLoginAndOrderReachTheCallbacks() {
        assertEquals("登录验证失败", String.valueOf(transform("", "someone")).split(" ")[0]);

        SGInfo.setAuthToken("no-such-token");
        PayInfo pay = new PayInfo();
        pay.setProductId("gem_100");
        pay.setGameTradeNo("cp-refused");
        AtomicReference<PayResult> failure = new AtomicReference<>();
        OrderService.createOrder(activity, 1L, 1L, pay, (info, response) -> fail("order created"), payCallBack(failure));
        Await.until("the refusal", () -> failure.get() != null);
        assertEquals(2010, failure.get().getCode());
    }
}

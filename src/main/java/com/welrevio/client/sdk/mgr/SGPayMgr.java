/*
 * Holds one pay at a time in a lazily made singleton. preparePay or webPreparePay stores the
 * PayInfo and exactly one of the two result receivers, clearing the other. checkWhitchPay then
 * reads the stored thirdpay setting and whether the account is related, and opens a pay screen,
 * pays with points, or starts PayGooglePayActivity. createOrder asks the server for an order with
 * the stored PayInfo. notifyPayFinalResult hands a code to whichever receiver is set and then
 * forgets that receiver.
 */
package com.welrevio.client.sdk.mgr;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.welrevio.client.api.callback.PayCallBack;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.entity.PayResult;
import com.welrevio.client.api.utils.SGInfo;
import com.welrevio.client.core.service.OrderCallBack;
import com.welrevio.client.core.service.OrderService;
import com.welrevio.client.sdk.api.SGHwSDK;
import com.welrevio.client.sdk.api.SGHwSDKImpl;
import com.welrevio.client.sdk.pay.egpoint.SGPointPay;
import com.welrevio.client.sdk.pay.gp.PayGooglePayActivity;
import com.welrevio.client.utils.UiUtil;

/**
 * The pay in progress: its PayInfo, who gets the result (the channel's PayCallback, or the page's
 * JS callback for a pay started from a web page), the choice of the way to pay and the SG order.
 */
public class SGPayMgr {

    /**
     * Created on the first getInstance, without locking.
     */
    private static SGPayMgr mInstance;

    /**
     * Stays in place after a pay ends. Only a later prepare with a product id replaces it, so a
     * failed prepare leaves the previous one here.
     */
    public PayInfo mPayInfo;
    private SGHwSDK.PayCallback mPayCallback;
    private SGCenterPlugin.JSPayCallback mJsPayCallback;

    public static SGPayMgr getInstance() {
        if (mInstance == null) {
            mInstance = new SGPayMgr();
        }
        return mInstance;
    }

    /** Takes the pay; 0 when it can go on, 2 (failed, told to the callback) without a product id. */
    public int preparePay(PayInfo payInfo, SGHwSDK.PayCallback callback) {
        // The page's receiver is cleared first, so the failure notice below reaches this callback
        // and not the receiver of an earlier web pay.
        mJsPayCallback = null;
        mPayCallback = callback;
        if (payInfo == null || TextUtils.isEmpty(payInfo.getProductId())) {
            // A missing product id is reported both through the callback and through the return
            // value.
            notifyPayFinalResult(2);
            return 2;
        }
        mPayInfo = payInfo;
        return 0;
    }

    /** A pay asked for by a web page; its result goes back to the page. */
    public int webPreparePay(PayInfo payInfo, SGCenterPlugin.JSPayCallback callback) {
        mPayCallback = null;
        mJsPayCallback = callback;
        if (payInfo == null || TextUtils.isEmpty(payInfo.getProductId())) {
            // Unlike preparePay, nothing is notified here. Only the 2 that is returned tells the
            // caller.
            return 2;
        }
        mPayInfo = payInfo;
        return 0;
    }

    /**
     * The way to pay, by the operator's online setting thirdpay (pout/info/param/confirm): "yes" lets
     * the player choose between SG points and the store, "only" pays with SG points, anything else
     * (default "no") pays in the store: Cafe Bazaar on its build, Google Play on the others. SG
     * points belong to an SG account: a guest first registers one or binds its email
     * (RegBandingEGAccountFragment), then goes on from there.
     */
    public void checkWhitchPay(PayInfo payInfo, SGHwSDK.PayCallback callback) {
        Activity activity = SGHwSDKImpl.getInstance().getContext();
        // The setting is read from StorageMgr each time, so a change takes effect on the next pay.
        String thirdPay = StorageMgr.getCfgThirdPay(activity);
        // Trace: with "yes", an unrelated account goes to PayBanding and a related one to the
        // choice screen. With "only", an unrelated account goes to PayBanding and a related one
        // pays with points, passing "no". Any other value, null included, pays in the store.
        boolean points = "yes".equals(thirdPay) || "only".equals(thirdPay);
        if (points && !SGHwSDKImpl.getInstance().isRelated()) {
            WELREVIOMgr.getInstance().showBandingPayway();
        } else if ("yes".equals(thirdPay)) {
            WELREVIOMgr.getInstance().showChoosePayway();
        } else if (points) {
            SGPointPay.payEGPoint("no", activity);
        } else if (b.d.b.d.SGConstants.BAZAAR_CHANNEL_CODE.equals(SGInfo.getChannelCode())) {
            payBazaar(activity);
        } else {
            payGoogle(activity);
        }
    }

    public void payGoogle(Activity activity) {
        activity.startActivity(new Intent(activity, PayGooglePayActivity.class));
    }

    /** PayGooglePayActivity pays through Cafe Bazaar on the Bazaar build (by its channel code). */
    public void payBazaar(Activity activity) {
        activity.startActivity(new Intent(activity, PayGooglePayActivity.class));
    }

    /** The final result of the pay (0 paid, 1 cancelled, else failed) to whoever asked for it, once. */
    public void notifyPayFinalResult(int code) {
        // Each prepare clears the other receiver, so at most one is set. The page's receiver is
        // checked first.
        if (mJsPayCallback != null) {
            mJsPayCallback.onNotifyJS(code);
            mJsPayCallback = null;
        } else if (mPayCallback != null) {
            // The callback is taken out and the field cleared before the call. A second notify, or
            // a new pay started inside the callback, then cannot reach the same receiver again.
            SGHwSDK.PayCallback callback = mPayCallback;
            mPayCallback = null;
            callback.onPayResult(code);
        }
    }

    /**
     * The SG order for the pay in progress (pchannel/order/create), of the given order type, for the
     * signed-in user; the callback gets the order. An order the server refuses fails the pay.
     */
    public void createOrder(final Activity activity, String payType, OrderCallBack callback) {
        SGHwSDK.UserInfo user = WELREVIOMgr.getInstance().getUserInfo();
        // The type has to be set on OrderService first, because createOrder takes no type
        // argument.
        OrderService.setOrderType(payType);
        // Requires a signed-in user whose uid and longUid are numeric and a prepared mPayInfo.
        // Otherwise this line throws before any order is sent.
        OrderService.createOrder(activity, Long.parseLong(user.uid), Long.parseLong(user.longUid), mPayInfo, callback,
                new PayCallBack() {
                    // Only a refused order is handled in this listener. The order itself goes to
                    // callback.
                    @Override
                    public void onPaySuccess(PayInfo payInfo, PayResult payResult) {
                    }

                    @Override
                    public void onPayCancel(PayInfo payInfo, PayResult payResult) {
                    }

                    @Override
                    public void onPayOthers(PayInfo payInfo, PayResult payResult) {
                    }

                    @Override
                    public void onPayProgress(PayInfo payInfo, PayResult payResult) {
                    }

                    @Override
                    public void onPayFail(PayInfo payInfo, PayResult payResult) {
                        UiUtil.dissmissLoading(activity);
                        // The server's message is shown as it is, after the loading indicator is
                        // hidden.
                        UiUtil.showToast(activity, payResult.getMsg());
                        notifyPayFinalResult(2);
                        // If the order was made from the store screen, that screen is closed as
                        // well. Other screens stay open.
                        if (activity instanceof PayGooglePayActivity) {
                            activity.finish();
                        }
                    }
                });
    }

    /** A store goods as the operator lists it (code 0 when found). */
    public static class Purchase {
        public int code;
        public String mEGGoodsId;
        public String mPID;
        public String mPName;

        public void clear() {
            // -1 marks no goods found, since code 0 means found.
            code = -1;
            mEGGoodsId = null;
            mPID = null;
            mPName = null;
        }
    }
}

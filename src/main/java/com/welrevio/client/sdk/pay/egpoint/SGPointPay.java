/*
 * Chooses and opens the egpoint payment screen for the pending order held in
 * SGPayMgr.getInstance().mPayInfo. payEGPoint shows a loading indicator and asks NetWorkMgr for
 * the user's egpoint info. On success it compares the product price, scaled to egpoint units, with
 * the balance in NetWorkMgr.egpoint to pick either a recharge screen or an enough-balance screen.
 * showView then sends that type to a dialog fragment or to a WELREVIOMgr screen, depending on
 * showMode. isJudge is a separate entry point that hands off to SGHwSDKImpl depending on whether a
 * price is already known.
 */
package com.welrevio.client.sdk.pay.egpoint;

import android.app.Activity;

import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.sdk.activity.NewMainDialogActivity;
import com.welrevio.client.sdk.api.SGHwSDKImpl;
import com.welrevio.client.sdk.bean.SGPointInfo;
import com.welrevio.client.sdk.callback.SGHwCallback;
import com.welrevio.client.sdk.mgr.NetWorkMgr;
import com.welrevio.client.sdk.mgr.SGPayMgr;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;
import com.welrevio.client.utils.StateCodeUtil;
import com.welrevio.client.utils.UiUtil;

import java.math.BigDecimal;

public class SGPointPay {
    private static final String TAG = "SGPointPay";

    /**
     * Screen type codes passed to showView. The activity path handles the first three, and only
     * the fragment path handles EGPOINT_PAY_BANDING_SUCCES.
     */
    public static final int EGPOINT_PAY_ENOUGH = 1;
    private static final int EGPOINT_PAY_RECHAGE = 2;
    private static final int EGPOINT_PAY_BANDING = 3;
    public static final int EGPOINT_PAY_BANDING_SUCCES = 4;


    /**
     * 比较egpoints是否可抵扣
     *
     * @return 所需egpoints大于余额时返回true
     */
    private static boolean compareEGPointPrice() {
        PayInfo payInfo = SGPayMgr.getInstance().mPayInfo;
        // Price is scaled by 100 into egpoint units, e.g. a unit price of 1.99 gives 199.0.
        double unitPrice = BigDecimal.valueOf(payInfo.getProductUnitPrice()).movePointRight(2).doubleValue();
        // Every call overwrites this field of the shared PayInfo as a side effect of the
        // comparison, so the order object changes even though the method only looks like a check.
        payInfo.setVirtualCurrencyBalance("" + unitPrice);//设置sgpay抵扣所需egpoints
        // The price is truncated to int before comparing. A price of 199.0 against a balance of
        // 150 returns true (recharge), while 199.0 against 199 returns false, because an equal
        // balance counts as enough.
        return (int) unitPrice > Integer.valueOf(NetWorkMgr.egpoint);
    }

        /**
     * 判断是否可以使用egpoint
     *
     * @return 当已经存在用户信息的情况下，可以使用egpoint  返回true
     */
    private static boolean isCanPayEGPoint() {
        return SGHwSDKImpl.getInstance().getUserInfo() != null;
    }

    /**
     * Both branches pass "yes" as the show mode. A unit price of zero or below is treated as not
     * yet supplied.
     */
    public static void isJudge(){
        if(SGPayMgr.getInstance().mPayInfo.getProductUnitPrice() <= 0){//如果计费侧未下发价格，则请求服务端获取价格
            SGHwSDKImpl.getInstance().getServerPrice("yes");
        }else{//如果有价格，直接判断显示哪个界面
            SGHwSDKImpl.getInstance().whichShowByEgPoint("yes");
        }
    }

    /**
     * Public entry that only forwards to payForEGAcc. A showMode of "yes" selects the fragment
     * path, and any other value or null selects the activity path.
     */
    public static void payEGPoint(final String showMode, final Activity context) {
        payForEGAcc(showMode,context);

    }


    /**
     *  查询用户egpoint信息，成功后展示对应界面
     */
    private static void payForEGAcc(final String showMode,final Activity context) {
        // The loading indicator is dismissed first thing in the callback, so every result code,
        // including errors, clears it.
        UiUtil.showLoading(context);
        NetWorkMgr.getInstance().doRequestEGPoint(new SGHwCallback.GetSGPointInfoCallback(){
            @Override
            public void onSgPointResult(SGPointInfo sgPointInfo) {
                UiUtil.dissmissLoading(context);
                switch (sgPointInfo.getCode()) {
                    // Only code 0 goes on to the price-versus-balance check and opens a payment
                    // screen.
                    case 0:
                        showViewByType(showMode);
                        break;
                    // -4 shows the eg_new_buy_token_error_login_agin message and restarts the
                    // token request with the stored login callback instead of opening any payment
                    // screen.
                    case -4:
                        UiUtil.showToast( context, RIdUtils.INSTANCE.getString(context, "eg_new_buy_token_error_login_agin"));
                        WELREVIOMgr.getInstance().repeatGetTokenWitch2Show(WELREVIOMgr.getInstance().mLoginCallback);
                        break;
                    default:
                        // Any other code is turned into a message by StateCodeUtil, and no screen
                        // is opened.
                        UiUtil.showToast( context,StateCodeUtil.getStringByCode(context, sgPointInfo.getCode()));
                        break;
                }
            }
        });
    }

    /**
     * 根据showMode选择fragment或activity展示view
     * @param showMode "yes"时使用fragment
     * @param type 展示类型
     */
    private static void showView(final String showMode,final int type){
        // Calling equals on the literal means a null showMode falls through to the activity path
        // instead of throwing.
        if ("yes".equals(showMode)) {
            showViewFragment(type);
        } else {
            showViewActivity(type);
        }
    }

    private static void showViewByType(String showMode) {
        // true means the price exceeds the balance, so the recharge screen is chosen. A price
        // equal to or below the balance gives the enough-balance screen.
        if (compareEGPointPrice()) {
            showView(showMode,EGPOINT_PAY_RECHAGE);
        } else {
            showView(showMode,EGPOINT_PAY_ENOUGH);
        }
    }

    /**
     * activity展示view
     * @param type
     * EGPOINT_PAY_ENOUGH     //egpoints可支持抵扣
     * SGPointPay.EGPOINT_PAY_RECHAGE      //egpoints余额不足需要充值
     * SGPointPay.EGPOINT_PAY_BANDING      //未绑定他方账号
     */
    private static void showViewActivity(final int type){
        // A type without a case here, such as EGPOINT_PAY_BANDING_SUCCES, opens nothing.
        switch (type){
            case EGPOINT_PAY_ENOUGH:
                WELREVIOMgr.getInstance().showEGPointEnoughPayway();
                break;
            case SGPointPay.EGPOINT_PAY_RECHAGE:
                WELREVIOMgr.getInstance().showRechargePayway();
                break;
            case SGPointPay.EGPOINT_PAY_BANDING:
                WELREVIOMgr.getInstance().showBandingPayway();
                break;
        }
    }

    /**
     * fragment展示view
     * @param type
     * EGPOINT_PAY_ENOUGH      //egpoints可支持抵扣
     * SGPointPay.EGPOINT_PAY_RECHAGE       //egpoints余额不足需要充值
     * SGPointPay.EGPOINT_PAY_BANDING       //未绑定他方账号
     * SGPointPay.EGPOINT_PAY_BANDING_SUCCES        //绑定成功
     */
    private static void showViewFragment(final int type){
        // Each type maps to a fragment name string passed to createFragmentForDialog on the shared
        // dialog activity instance. A type with no case opens nothing.
        NewMainDialogActivity fragment = NewMainDialogActivity.getInstance();
        switch (type){
            case EGPOINT_PAY_ENOUGH:
                fragment.createFragmentForDialog("EGPointEnoughPay");
                break;
            case SGPointPay.EGPOINT_PAY_RECHAGE:
                fragment.createFragmentForDialog("Recharge");
                break;
            case SGPointPay.EGPOINT_PAY_BANDING:
                fragment.createFragmentForDialog("PayBanding");
                break;
            case SGPointPay.EGPOINT_PAY_BANDING_SUCCES:
                fragment.createFragmentForDialog("BandingSuccess");
                break;
        }
    }
}

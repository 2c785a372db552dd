/*
 * Runs one in-app purchase for the order in SGPayMgr.getInstance().mPayInfo and then finishes
 * itself. onCreate shows loading and, when the channel is SGConstants.BAZAAR_CHANNEL_CODE, binds
 * the external login-check service. It then initialises GGPay with mGGPayListener and asks
 * SGPayMgr to create the order. When the order callback reports success, it stores the trade
 * number, and startBuy launches GGPay.pay with the product id, trade number and skuType.
 * mGGPayListener maps the purchase outcome onto SGPayMgr.notifyPayFinalResult and closes the
 * activity, and onDestroy undoes the service binding and the GGPay setup.
 */
package com.welrevio.client.sdk.pay.gp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import b.d.b.d.SGConstants;
import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import com.farsitel.bazaar.ILoginCheckService;
import com.welrevio.client.api.entity.PayInfo;
import com.welrevio.client.api.utils.SGInfo;
import com.welrevio.client.api.utils.SGLog;
import com.welrevio.client.core.entity.CreateOrderResponse;
import com.welrevio.client.core.service.OrderCallBack;
import com.welrevio.client.sdk.activity.BaseActivity;
import com.welrevio.client.sdk.mgr.SGPayMgr;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;
import com.welrevio.client.utils.SGHwUtil;
import com.welrevio.client.utils.StateCodeUtil;
import com.welrevio.client.utils.UiUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付Activity
 */
public class PayGooglePayActivity extends BaseActivity {

    private static final String TAG = "PayGooglePayActivity";

    /**
     * Set to this in onCreate. The order callback and the pay listener both use it, so they rely
     * on onCreate having run first.
     */
    private Activity mActivity = null;

    /**
     * Filled by LoginCheckServiceConnection when the service connects and cleared on disconnect.
     * connection is the object that releaseService later unbinds.
     */
    ILoginCheckService service;
    LoginCheckServiceConnection connection;

    private OrderCallBack callback = new OrderCallBack() {
        @Override
        public void onOrderCreated(PayInfo payInfo, CreateOrderResponse createOrderResponse) {
            int code = Integer.valueOf(createOrderResponse.getCode());
            switch (code) {
                case 0:
                    // The trade number must be stored before startBuy, because startBuy reads it
                    // back from the shared PayInfo and starts no purchase while it is null.
                    SGPayMgr.getInstance().mPayInfo.setSgPlatTradeNo(createOrderResponse.getTradeNo());
                    UiUtil.dissmissLoading(mActivity);
                    startBuy();
                    break;
                // -4 finishes this activity and restarts the token request with the stored login
                // callback. This branch does not call notifyPayFinalResult.
                case -4:
                    UiUtil.dissmissLoading(mActivity);
                    UiUtil.showToast(mActivity,RIdUtils.INSTANCE.getString(mActivity, "eg_new_buy_token_error_login_agin"));
                    mActivity.finish();
                    WELREVIOMgr.getInstance().repeatGetTokenWitch2Show(WELREVIOMgr.getInstance().mLoginCallback);
                    break;
                default:
                    UiUtil.dissmissLoading(mActivity);
                    // Any other order failure reports result 2, shows the message for the code and
                    // closes the activity.
                    SGPayMgr.getInstance().notifyPayFinalResult(2);
                    UiUtil.showToast(mActivity,StateCodeUtil.getStringByCode(mActivity, code));
                    mActivity.finish();
                    break;
            }
        }
    };

    private void initService() {
        Log.i(TAG, "initService()");
        connection = new LoginCheckServiceConnection();
        // The action together with setPackage limits binding to the com.farsitel.bazaar package.
        // BIND_AUTO_CREATE starts the service if it is not running, and the boolean result is only
        // logged.
        Intent i = new Intent("com.farsitel.bazaar.service.LoginCheckService.BIND");
        i.setPackage("com.farsitel.bazaar");
        boolean ret = bindService(i, connection, Context.BIND_AUTO_CREATE);
        Log.e(TAG, "initService() bound value: " + ret);
    }

    private void releaseService() {
        // Called only from onDestroy under the same channel check as initService, so it unbinds
        // only the connection that onCreate created.
        unbindService(connection);
        connection = null;
        Log.d(TAG, "releaseService(): unbound.");
    }


    private void startBuy(){
        PayInfo payInfo = SGPayMgr.getInstance().mPayInfo;
        String productId = payInfo.getProductId();
        final String tradeNo =  payInfo.getSgPlatTradeNo();
        String addPrams = payInfo.getAdditionalParams();
        // skuType stays 0 when the additional params are empty, are not valid JSON, or lack the
        // key. For example, {"skuType":1} yields 1.
        int skuType = 0;
        if (!TextUtils.isEmpty(addPrams)) {
            try {
                final JSONObject additionalParams = new JSONObject(addPrams);
                skuType = additionalParams.optInt("skuType",0);
            } catch (JSONException e) {
                // Parse errors are logged only in debug builds, and the purchase continues with
                // skuType 0.
                if(SGInfo.isDebug()){
                    SGLog.e("PayGooglePayActivitystartBuy JSONException "+e.toString(),e);
                }
            }
        }
        // Unless both a trade number and a product id are present, no purchase starts.
        if(tradeNo!=null && productId!=null){
            // Copied into a final local so the anonymous Runnable can capture it.
            final int finalSkuType = skuType;
            // runOnUiThread runs the pay call at once when already on the UI thread and otherwise
            // posts it there.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SGHwUtil.log(TAG, "payDescription..."+tradeNo);
                    GGPay.getInstance().pay(productId,tradeNo, finalSkuType);
                }
            });
        }
    }

    private GGPay.GGPayListener mGGPayListener = new  GGPay.GGPayListener(){
        @Override
        public void onResult(int code, boolean success) {
            // The mapping is: code 0 with success false reports 0, code -1 reports 2, and code 1
            // reports 1. Any other pair, such as code 0 with success true, reports nothing.
            if(code==0&&!success){
                SGPayMgr.getInstance().notifyPayFinalResult(0);
            }else if(code==-1){
                SGPayMgr.getInstance().notifyPayFinalResult(2);
            }else if(code==1){
                SGPayMgr.getInstance().notifyPayFinalResult(1);
            }
            // The activity finishes after every listener callback, whatever the code.
            mActivity.finish();
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        UiUtil.showLoading(mActivity);
        // The default pay type is "4". On the SGConstants.BAZAAR_CHANNEL_CODE channel, the channel
        // code itself becomes the pay type and the login-check service is bound.
        String payType = String.valueOf(4);
        if(SGConstants.BAZAAR_CHANNEL_CODE.equals(SGInfo.getChannelCode())){
            payType = SGConstants.BAZAAR_CHANNEL_CODE;
            initService();
        }
        // GGPay receives its listener before the order request goes out, so it is set up ahead of
        // startBuy calling pay.
        GGPay.getInstance().init(mActivity, mGGPayListener);
        SGPayMgr.getInstance().createOrder(mActivity, payType, callback);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the check in onCreate, so releaseService runs only when initService bound the
        // service.
        if(SGConstants.BAZAAR_CHANNEL_CODE.equals(SGInfo.getChannelCode())){
            releaseService();
        }
        GGPay.getInstance().destroy();
    }



    /**
     * An inner, non-static class, so it can set the activity's service field and call the
     * activity's startActivity.
     */
    public class LoginCheckServiceConnection implements ServiceConnection {
        private static final String TAG = "LoginCheck";

        @Override
        public void onServiceConnected(ComponentName name, IBinder boundService) {
            service = ILoginCheckService.Stub.asInterface(boundService);
            try {
                if(!service.isLoggedIn()){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("bazaar://login"));
                    intent.setPackage("com.farsitel.bazaar");
                    startActivity(intent);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e(TAG, "onServiceConnected(): Connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so the field no longer points at the disconnected binder.
            service = null;
            Log.e(TAG, "onServiceDisconnected(): Disconnected");
        }
    }
}

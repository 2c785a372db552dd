/*
 * Payment-method chooser. onCreateView inflates the layout and finds the two pay buttons and the
 * back button by resource name, and onActivityCreated, which runs after it, attaches their
 * listeners. The EG button starts an SGPointPay point payment. The Google button hands off to
 * SGPayMgr and closes the host activity, and back only closes it.
 */
package com.welrevio.client.sdk.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.seasun.common.ui.OnSafeClickListener;
import com.velberia.shiyou.omnisdk.basic.RIdUtils;
import com.welrevio.client.sdk.mgr.SGPayMgr;
import com.welrevio.client.sdk.pay.egpoint.SGPointPay;

/**
 * EG支付或者Google支付界面
 *
 */

public class ChooseWhichPaymentFragment extends BaseFragment {
    private static String TAG = "ChooseWhichPaymentFragment";


    private Button egPay;
    private View view;
    private Button googlePay;
    private ImageButton backBtn;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run after onCreateView, because every listener is set on a field that onCreateView
        // assigns.
        initListeners();
    }

    private void initListeners() {
        egPay.setOnClickListener(new OnSafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                Log.d(TAG, TAG + "thirdpay" + " ----> eg pay");
                // Unlike the Google branch, this one leaves the host activity open while the point
                // payment proceeds.
                SGPointPay.payEGPoint("yes", context);
            }
        });

        googlePay.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Log.d(TAG, TAG + "thirdpay" + " ----> google pay");
                SGPayMgr.getInstance().payGoogle(context);
                // The activity is finished right after payGoogle is called; the purchase is left
                // to SGPayMgr.
                context.finish();

            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view and widget fields are assigned here and stay bound to this inflation; the
        // layout is inflated with a null parent.
        view = View.inflate(context,
                RIdUtils.INSTANCE.getLayoutId(context, "eg_new_pay_choose_fragment_layout"), null);

        egPay = (Button) getView(view, "eg_new_choose_payment_egpay_btn");
        googlePay = (Button) getView(view, "eg_new_choose_payment_google_pay_btn");
        backBtn = (ImageButton) getView(view, "eg_new_pay_choose_back_img");
        return view;
    }

}

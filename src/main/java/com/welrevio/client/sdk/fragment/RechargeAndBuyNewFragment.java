/*
 * Shows the not-enough-points screen. onCreateView inflates it, and onActivityCreated fills in the
 * current point balance from NetWorkMgr.egpoint. It then wires a recharge button that opens
 * H5PayActivity and a close button that returns to the pay view.
 */
package com.welrevio.client.sdk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import com.welrevio.client.sdk.activity.H5PayActivity;
import com.welrevio.client.sdk.mgr.NetWorkMgr;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;

/**
 * EGpoint不足弹出的充值购买页面
 */

public class RechargeAndBuyNewFragment extends BaseFragment {
    private View view;
    private TextView egpointTv;
    private Button rechargeBtn;
    private ImageButton closeBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(context, RIdUtils.INSTANCE.getLayoutId(context, "eg_new_pay_gamepay_notenough_fragment_layout"), null);
        egpointTv = (TextView) getView(view, "eg_new_pay_eg_dian_tv");
        rechargeBtn = (Button) getView(view, "eg_new_pay_recharge2h5_btn");
        closeBtn = (ImageButton) getView(view, "eg_new_gamepay_close_img");
        return view;
    }

    /**
     * Data is filled in after the base class setup and before the listeners are attached.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDatas();
        initListeners();
    }


    private void initListeners() {
        rechargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The host activity starts the H5 pay page and then finishes itself, so it is no
                // longer on the back stack behind H5PayActivity.
                Intent intent = new Intent(context, H5PayActivity.class);
                context.startActivity(intent);
                context.finish();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WELREVIOMgr.getInstance().showPayviewByBack(getActivity());
            }
        });

    }

    //将静态的String改动态
    private void initDatas() {
        // Takes the localized template and puts NetWorkMgr.egpoint in place of every "+++"; with a
        // balance of "120", each "+++" becomes "120". egpoint must not be null, since
        // String.replace throws on a null replacement.
        String text = RIdUtils.INSTANCE.getString(context, "eg_new_pay_tv_eg_dian");
        NetWorkMgr.getInstance();
        String replace = text.replace("+++", NetWorkMgr.egpoint);
        egpointTv.setText(replace);
    }
}

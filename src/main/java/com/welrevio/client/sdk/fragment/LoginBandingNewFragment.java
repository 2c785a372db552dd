/*
 * Shows a binding-success screen inflated from a named layout resource; tapping its button asks
 * the shared NewMainDialogActivity instance to switch its dialog to the fragment keyed
 * "GooglePay". The button is looked up in onCreateView and wired in onActivityCreated.
 */
package com.welrevio.client.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velberia.shiyou.omnisdk.basic.RIdUtils;
import com.welrevio.client.sdk.activity.NewMainDialogActivity;

public class LoginBandingNewFragment extends BaseFragment {
    private View view;
    private Button payContinue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(context, RIdUtils.INSTANCE.getLayoutId(context, "eg_new_pay_gamepay_banding_fragment_layout"), null);
        // getView(View, String) resolves the id name against the just-inflated view, so it must
        // come after view is assigned above.
        payContinue = (Button)getView(view,"eg_new_pay_banding_success_btn");
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is attached only after super returns, when payContinue has already been set
        // by onCreateView.
        initListeners();
    }
    private void initListeners(){
        payContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewMainDialogActivity.getInstance().createFragmentForDialog("GooglePay");
            }
        });
    }
}

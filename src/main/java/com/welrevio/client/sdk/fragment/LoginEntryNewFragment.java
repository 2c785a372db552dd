/*
 * Presents the first-login choice screen and sends a tap to one of four sign-in paths, gated by an
 * agreement checkbox. onCreateView inflates the layout, caches its widgets and hides rows
 * according to HwSDKConfig flags. onActivityCreated then wires the listeners, each of which sets
 * loginType and calls loginType(). With the box unchecked, a TipDialog opens and CancelHandler
 * later closes it and makes the checkbox pulse. The guest path first asks the server for the
 * device's linked account type and either logs in by device token or shows a tip naming the linked
 * account.
 */
package com.welrevio.client.sdk.fragment;

import android.annotation.SuppressLint;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import com.seasun.common.ui.ViewClickListener;
import com.welrevio.client.inner.SGChannel;
import com.welrevio.client.sdk.activity.NewMainDialogActivity;
import com.welrevio.client.sdk.activity.TipDialog;
import com.welrevio.client.sdk.api.HwSDKConfig;
import com.welrevio.client.sdk.callback.SGHwCallback;
import com.welrevio.client.sdk.mgr.NetWorkMgr;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;
import com.welrevio.client.sdk.mgr.StorageMgr;
import com.welrevio.client.utils.SGHwUtil;
import com.welrevio.client.utils.StateCodeUtil;
import com.welrevio.client.utils.UiUtil;

public class LoginEntryNewFragment extends BaseFragment {
    private static String TAG = LoginEntryNewFragment.class.getSimpleName();
    private LinearLayout fbLoginLl;
    private LinearLayout egLoginLl;
    private LinearLayout gpLoginLl;
    private LinearLayout guestLoginLl;
    private TextView titleTv;
    private View view;
    private ImageButton closeBtn;
    private View guestLoginView;
    private LinearLayout fbParentLl;
    private LinearLayout gpParentLl;
    private LinearLayout guestLoginLinearLayout;
    private LinearLayout seasunLoginLinearLayout;
    private TextView mAgreementTextView;
    private CheckBox mIsAgreementCheckBox;
    private TipDialog mTipDialog;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the fragment. Its queued messages are cleared in onDestroyView.
     */
    private final CancelHandler mHandler = new CancelHandler();
    /**
     * Holds the latest pulse animation so stopAnimation and onDestroyView can cancel it; each
     * startAnimation call replaces it with a new instance.
     */
    private AlphaAnimation mAlphaAnimation;
    /**
     * Message codes for CancelHandler: 0 closes the tip and starts the pulse, 1 ends the pulse.
     */
    private static final int MESSAGE_CANCEL_DIALOG = 0;
    private static final int MESSAGE_CANCEL_ANIMATION = 1;
    /**
     * Set by each row's click handler before loginType() reads it. Any value other than "fb", "gp"
     * or "guest", including this default, ends in egLogin.
     */
    private String loginType = "eg";
    private Activity mActivity;
    private View seasunLoginView;
    private View mFacebookIntervalView;
    private View mGoogleIntervalView;

    /**
     * These four icons are handed to setLoginImageSrc in onActivityCreated, in the order eg, fb,
     * gp, guest.
     */
    private ImageView mEgLoginImageView, mFacebookLoginImageView, mGoogleLoginImageView,mGuestLoginImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so the close button can finish the hosting activity.
        mActivity = getActivity();
        // Inflated with no parent; every getView(String) call below searches inside this view, so
        // it must be assigned first.
        view = View.inflate(context, RIdUtils.INSTANCE.getLayoutId(context, "eg_new_account_first_login_fragment_layout"), null);
        fbLoginLl = (LinearLayout) getView("eg_new_entry_login_fb_ll");
        egLoginLl = (LinearLayout) getView("eg_new_entry_login_eg_ll");
        gpLoginLl = (LinearLayout) getView("eg_new_entry_login_gp_ll");
        closeBtn = (ImageButton) getView("eg_new_switch_login_entry_close");
        titleTv = (TextView) getView("eg_new_account_switch_title_tv");
        mAgreementTextView = (TextView) getView("tv_login_agreement");
        mIsAgreementCheckBox = (CheckBox) getView("checkbox_login_agreement");
        guestLoginLl = (LinearLayout) getView("eg_new_entry_login_guest_ll");
        fbParentLl = (LinearLayout) getView("eg_new_entry_login_fb_parent_ll");
        mFacebookIntervalView=getView("eg_new_entry_login_fb_parent_ll_bottom");
        gpParentLl = (LinearLayout) getView("eg_new_entry_login_gp_parent_ll");
        mGoogleIntervalView=getView("eg_new_entry_login_gp_parent_ll_bottom");
        mFacebookLoginImageView = (ImageView) getView("eg_new_entry_login_fb_img");
        mGoogleLoginImageView = (ImageView) getView("eg_new_entry_login_gp_img");
        mEgLoginImageView = (ImageView) getView("eg_new_entry_login_eg_img");
        mGuestLoginImageView = (ImageView) getView("eg_new_entry_login_guest_img");
        seasunLoginLinearLayout = (LinearLayout) getView("ll_seasun_login");
        seasunLoginView = getView("view_seasun_login");
        guestLoginLinearLayout = (LinearLayout) getView("ll_guest_login");
        guestLoginView = getView("view_guest_login");
        // The first two checks hide a row when its channel is not enabled; the last two hide a row
        // when its hide flag is set. Each row is hidden together with its spacer view, so no gap
        // is left behind.
        if (!HwSDKConfig.isFbFunChannel()) {
            fbParentLl.setVisibility(View.GONE);
            mFacebookIntervalView.setVisibility(View.GONE);
        }
        if (!HwSDKConfig.isGpFunChannel()) {
            gpParentLl.setVisibility(View.GONE);
            mGoogleIntervalView.setVisibility(View.GONE);
        }
        if (HwSDKConfig.isHideSeasunLogin()){
            seasunLoginLinearLayout.setVisibility(View.GONE);
            seasunLoginView.setVisibility(View.GONE);
        }
        if (HwSDKConfig.isHideGuestLogin()){
            guestLoginLinearLayout.setVisibility(View.GONE);
            guestLoginView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Listeners are attached before super runs; the four icons are then passed to
        // setLoginImageSrc.
        initListeners();
        super.onActivityCreated(savedInstanceState);
        setLoginImageSrc(mEgLoginImageView,mFacebookLoginImageView,mGoogleLoginImageView,mGuestLoginImageView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropping queued messages stops a pending 3 s dismiss or pulse stop from running against
        // the dialog and checkbox after the view is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null); // remove pending messages from the queue
        }

        // Also cancels a pulse that is still running, since the repeat count is unlimited.
        if (mAlphaAnimation != null) {
            mAlphaAnimation.cancel();
        }
    }

    @SuppressLint("NewApi")
    private void initListeners() {
        SGHwUtil.log(TAG, TAG + "--------->initListeners");
        // Auto-login on WELREVIOMgr is switched off each time this screen wires its listeners,
        // which happens on every onActivityCreated.
        WELREVIOMgr.getInstance().setAutoLogin(false);
        // LinkMovementMethod lets links inside the agreement text respond to taps.
        mAgreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        fbLoginLl.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                SGHwUtil.log(TAG, TAG + "---- egLogin");
                loginType = "fb";
                loginType();
            }
        });

        egLoginLl.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                Log.i(TAG, TAG + "---- fastLogin");
                loginType = "eg";
                loginType();
            }
        });

        gpLoginLl.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                Log.i(TAG, TAG + "---- googleLogin");
                loginType = "gp";
                loginType();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
            }
        });

        guestLoginLl.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                Log.i(TAG, TAG + "---- guestLogin");
                loginType = "guest";
                loginType();
            }
        });

        mIsAgreementCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a tap that leaves the box checked stops a running pulse; unchecking leaves
                // any pulse as it is.
                if (isChecked()) {
                    if (mIsAgreementCheckBox != null) {
                        stopAnimation(mIsAgreementCheckBox);
                    }
                }
            }
        });
    }

    private boolean isChecked() {
        return this.mIsAgreementCheckBox.isChecked();
    }

    /**
     * Dispatches on the loginType field set by the last tapped row. For example, with the box
     * checked and loginType "guest", guestLogin runs. With the box unchecked, no login starts: a
     * TipDialog opens and message 0 is queued to fire after 3000 ms.
     */
    private void loginType(){
        if (isChecked()) {
            if ("fb".equals(loginType)) {
                fbLogin();
            } else if ("gp".equals(loginType)) {
                gpLogin();
            } else if ("guest".equals(loginType)) {
                guestLogin();
            } else {
                egLogin();
            }
        } else {
            // Each unchecked tap queues its own message 0 and stores a new TipDialog in
            // mTipDialog. The handler dismisses whichever dialog that field holds when the message
            // fires.
            mHandler.sendEmptyMessageDelayed(MESSAGE_CANCEL_DIALOG, 3000);
            mTipDialog = new TipDialog(context);
            mTipDialog.show();
        }
    }

    /**
     * Records last login type 4, looks up the channel registered under "google" and starts its
     * login with the argument "false". If no channel is found, the type is still recorded but
     * nothing else happens.
     */
    private void gpLogin() {
        WELREVIOMgr.getInstance().setLastLoginType(4);
        final SGChannel function = HwSDKConfig.getFunChannel("google");
        if(function!=null){
            function.login(context, "false");
        }
    }

    /**
     * Same as gpLogin, but it records type 3 and uses the channel registered under "facebook".
     */
    private void fbLogin() {
        WELREVIOMgr.getInstance().setLastLoginType(3);
        final SGChannel function = HwSDKConfig.getFunChannel("facebook");
        if(function!=null){
            function.login(context, "false");
        }
    }

    /**
     * Clears loginBackFlag before switching the dialog to "Login". LoginHadAccFragment sets the
     * same flag to true on its matching path.
     */
    private void egLogin() {
        WELREVIOMgr.getInstance().loginBackFlag = false;
        NewMainDialogActivity.getInstance().createFragmentForDialog("Login");
    }

    /**
     * A guest tap never logs in directly; it first goes through the server check in checkBindType.
     */
    private void guestLogin() {
        checkBindType();
    }

    /**
     * Records last login type 1 and requests a device token; mGetTokenCallback handles the reply.
     */
    private void deviceLogin(){
        WELREVIOMgr.getInstance().setLastLoginType(1);
        NetWorkMgr.getInstance().getTokenDevice(mGetTokenCallback);
    }

    /**
     * Binds a two-tab header. Tapping a side paints it as selected and the other side as
     * unselected, then switches the dialog. The left tab opens "Login" when
     * StorageMgr.readStrFirst returns "nofirst" and "Loginentry" otherwise; the right tab opens
     * "Reg".
     */
    @SuppressLint("NewApi")
    private void changeHeaderListeners() {
        final LinearLayout leftBtn = (LinearLayout) getView("eg_new_fragment_header_left_btn");

        final ImageView leftImage = (ImageView) getView("eg_new_fragment_header_left_image");

        final TextView leftTv = (TextView) getView("eg_new_fragment_header_left_tv");

        final LinearLayout rightBtn = (LinearLayout) getView("eg_new_fragment_header_right_btn");

        final ImageView rightImage = (ImageView) getView("eg_new_fragment_header_right_image");

        final TextView rightTv = (TextView) getView("eg_new_fragment_header_right_tv");

        // Drawables and colors are resolved once here and shared by both listeners.
        final Drawable unselectedLogo = RIdUtils.INSTANCE.getDrawable(context, "eg_new_login_unselected_logo");
        final Drawable selectedLogo = RIdUtils.INSTANCE.getDrawable(context, "eg_new_login_selected_logo");
        final int selectedColor = RIdUtils.INSTANCE.getColor(context, "eg_new_fragment_header_right_tv_selected");
        final int unselectedColor = RIdUtils.INSTANCE.getColor(context, "eg_new_fragment_header_right_tv_unselected");
        final Drawable headerSelected = RIdUtils.INSTANCE.getDrawable(context, "eg_new_login_header_selected");

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftBtn.setBackground(headerSelected);
                leftImage.setBackground(selectedLogo);
                leftTv.setTextColor(selectedColor);

                rightBtn.setBackground(null);
                rightImage.setBackground(unselectedLogo);
                rightTv.setTextColor(unselectedColor);

                // equals is called on the stored value directly, so readStrFirst must return a
                // non-null string here.
                if (StorageMgr.readStrFirst(context).equals("nofirst")){
                    NewMainDialogActivity.getInstance().createFragmentForDialog("Login");
                }else {
                    NewMainDialogActivity.getInstance().createFragmentForDialog("Loginentry");
                }
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                rightBtn.setBackground(headerSelected);
                rightImage.setBackground(selectedLogo);
                rightTv.setTextColor(selectedColor);

                leftBtn.setBackground(null);
                leftImage.setBackground(unselectedLogo);
                leftTv.setTextColor(unselectedColor);

                NewMainDialogActivity.getInstance().createFragmentForDialog("Reg");
            }
        });
    }

    /***
     * 根据返回值显示相应的提示文案
     */
    private void showDialogByType(int type) {
        // Type 3 picks the string ending in _fb and type 4 the one ending in _gp. Any other type,
        // including 0, falls back to the third message.
        String msg = "";
        if (type == 3) {
            msg = RIdUtils.INSTANCE.getString(context, "eg_new_login_guest_related_dialog_msg_fb");
        } else if (type == 4) {
            msg = RIdUtils.INSTANCE.getString(context, "eg_new_login_guest_related_dialog_msg_gp");
        } else {
            msg = RIdUtils.INSTANCE.getString(context, "eg_new_login_guest_related_dialog_msg_seasun");
        }
        UiUtil.showGuestLoginRelatedTips(context, msg);
    }

    /**
     * 游客登录前，检查绑定类型
     */
    private void checkBindType() {
        // Shows a loading indicator, then asks NetWorkMgr for the device's related account type.
        // Code 0 means a type came back: loading is dismissed and a tip names the account to use,
        // and no guest login follows. Code 1004 calls deviceLogin without dismissing loading here.
        // Any other code dismisses loading and shows a toast with the text StateCodeUtil maps to
        // that code.
        UiUtil.showLoading(context);
        NetWorkMgr.getInstance().getRelateTypeByDeviceId(context, new SGHwCallback.RelatTypeCallback() {
            @Override
            public void onRelatType(int code, int type) {
                switch (code) {
                    case 0:
                        UiUtil.dissmissLoading(context);
                        showDialogByType(type);
                        break;
                    case 1004://未绑定第三方账号
                        //直接登录
                        deviceLogin();
                        break;
                    default:
                        UiUtil.dissmissLoading(context);
                        // 显示提示信息
                        UiUtil.showToast(context,  StateCodeUtil.getStringByCode(context, code));
                        break;

                }
            }
        });
    }

    /**
     * Turns an id name into a resource id and searches only the inflated root, so it depends on
     * onCreateView having set view.
     */
    private View getView(String idName) {
        return view.findViewById(RIdUtils.INSTANCE.getId(context, idName));
    }

    /**
     * Fades from transparent to opaque over 500 ms, repeating without end (count -1) and reversing
     * each cycle, so the view pulses until stopAnimation or onDestroyView cancels it. A null view
     * does nothing.
     */
    private void startAnimation(View view) {
        if (view != null) {
            mAlphaAnimation = new AlphaAnimation(0, 1);
            mAlphaAnimation.setInterpolator(new LinearInterpolator());
            mAlphaAnimation.setDuration(500);
            mAlphaAnimation.setRepeatCount(-1);
            mAlphaAnimation.setRepeatMode(Animation.REVERSE);
            view.startAnimation(mAlphaAnimation);
        }
    }

    /**
     * Clears the view's animation and also cancels the stored instance, which matters if that
     * instance is running elsewhere.
     */
    private void stopAnimation(View view) {
        if (view != null) {
            view.clearAnimation();
        }

        if (mAlphaAnimation != null) {
            mAlphaAnimation.cancel();
        }
    }

    /**
     * Runs the reminder sequence after an unchecked tap. Message 0, 3 s after the tap, dismisses
     * the tip, starts the pulse and queues message 1. Message 1, 3 s later, stops the pulse, so
     * the checkbox pulses from about 3 s to 6 s after the tap.
     */
    @SuppressLint("HandlerLeak")
    private class CancelHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MESSAGE_CANCEL_DIALOG: {
                    if (mTipDialog != null) {
                        mTipDialog.dismiss();
                    }
                    startAnimation(mIsAgreementCheckBox);
                    sendEmptyMessageDelayed(MESSAGE_CANCEL_ANIMATION, 3000);
                    break;
                }
                case MESSAGE_CANCEL_ANIMATION: {
                    stopAnimation(mIsAgreementCheckBox);
                    break;
                }
            }
        }
    }

}

/*
 * Offers sign-in choices for a user who already has a linked account, with no agreement checkbox
 * and no guest row. onCreateView inflates the layout, caches the rows and hides the Facebook,
 * Google and account rows according to HwSDKConfig. onActivityCreated attaches the listeners and
 * passes the three rows to setLoginBtnImage. A row tap stores loginType and calls loginType(),
 * which starts a channel login or switches the dialog to "Login"; the back button returns the
 * dialog to "Related".
 */
package com.welrevio.client.sdk.fragment;

import android.annotation.SuppressLint;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velberia.shiyou.omnisdk.basic.RIdUtils;
import com.seasun.common.ui.ViewClickListener;
import com.welrevio.client.inner.SGChannel;
import com.welrevio.client.sdk.activity.NewMainDialogActivity;
import com.welrevio.client.sdk.api.HwSDKConfig;
import com.welrevio.client.sdk.mgr.WELREVIOMgr;
import com.welrevio.client.sdk.mgr.StorageMgr;
import com.welrevio.client.utils.SGHwUtil;

public class LoginHadAccFragment extends BaseFragment {
    private static String TAG = LoginHadAccFragment.class.getSimpleName();
    private LinearLayout fbLoginLl;
    private LinearLayout egLoginLl;
    private LinearLayout gpLoginLl;
    private TextView titleTv;
    private View view;
    private ImageButton backBtn;
    private LinearLayout fbParentLl;
    private LinearLayout gpParentLl;
    private LinearLayout seasunLoginLinearLayout;
    /**
     * Overwritten by every row tap before loginType() reads it; the default only matters if
     * loginType() runs before any tap.
     */
    private String loginType = "eg";
    private Activity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // Inflated with no parent; each getView(view, name) below resolves the id name within this
        // root.
        view = View.inflate(context,RIdUtils.INSTANCE.getLayoutId(context,"eg_new_account_had_relate_fragment_layout"), null);
        fbLoginLl = (LinearLayout)getView(view,"eg_new_entry_login_fb_ll");
        egLoginLl = (LinearLayout)getView(view,"eg_new_entry_login_eg_ll");
        gpLoginLl = (LinearLayout)getView(view,"eg_new_entry_login_gp_ll");
        backBtn = (ImageButton)getView(view,"eg_new_switch_login_entry_back");
        titleTv = (TextView)getView(view,"eg_new_account_switch_title_tv");
        fbParentLl = (LinearLayout)getView(view,"eg_new_had_login_fb_parent_ll");
        gpParentLl = (LinearLayout)getView(view,"eg_new_had_login_gp_parent_ll");
        seasunLoginLinearLayout = (LinearLayout) getView(view, "ll_seasun_login");
        // Rows hide when their channel is off or the hide flag is set. Unlike the first-login
        // screen, no spacer views are hidden with them.
        if (!HwSDKConfig.isFbFunChannel()){
            fbParentLl.setVisibility(View.GONE);
        }
        if (!HwSDKConfig.isGpFunChannel()){
            gpParentLl.setVisibility(View.GONE);
        }
        if (HwSDKConfig.isHideSeasunLogin()){
            seasunLoginLinearLayout.setVisibility(View.GONE);
        }
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Listeners go on before setLoginBtnImage and super. The fourth argument is null because
        // this screen has no guest row.
        initListeners();
        setLoginBtnImage(egLoginLl, fbLoginLl, gpLoginLl,null);
        super.onActivityCreated(savedInstanceState);
    }
    @SuppressLint("NewApi")
    private void initListeners() {
        SGHwUtil.log(TAG, TAG + "--------->initListeners");
        // Auto-login is disabled whenever this screen is set up, just as on the first-login
        // screen.
        WELREVIOMgr.getInstance().setAutoLogin(false);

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


        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewMainDialogActivity.getInstance().createFragmentForDialog("Related");
            }
        });
    }

    /**
     * There is no agreement gate here, so a tap dispatches at once. Anything other than "fb" or
     * "gp" goes to egLogin.
     */
    private void loginType(){
        if ("fb".equals(loginType)){
            fbLogin();
        }else if ("gp".equals(loginType)){
            gpLogin();
        }else {
            egLogin();
        }
    }

    /**
     * Records last login type 4, then starts the login of the channel registered under "google"
     * with "false". If no channel is found, only the type is recorded.
     */
    private void gpLogin() {
        SGHwUtil.log(TAG, "gpLogin...connet");
        WELREVIOMgr.getInstance().setLastLoginType(4);
        final SGChannel function = HwSDKConfig.getFunChannel("google");
        if(function!=null){
            function.login(context, "false");
        }
    }

    /**
     * Records last login type 3 and starts the channel registered under "facebook" in the same
     * way; a missing channel leaves only the recorded type.
     */
    private void fbLogin() {
        WELREVIOMgr.getInstance().setLastLoginType(3);
        final SGChannel function = HwSDKConfig.getFunChannel("facebook");
        if(function!=null){
            function.login(context, "false");
        }
    }

    /**
     * Sets loginBackFlag to true before showing "Login", the opposite of the first-login screen,
     * so code reading the flag on WELREVIOMgr can tell the two entry points apart.
     */
    private void egLogin(){
        WELREVIOMgr.getInstance().loginBackFlag = true;
        NewMainDialogActivity.getInstance().createFragmentForDialog("Login");
    }



    /**
     * Has the same two-tab header behavior as in LoginEntryNewFragment, but every id, drawable and
     * color is resolved through res.getIdentifier with the context's package name. getIdentifier
     * returns 0 for an unknown name, so each name must exist in that package's resources.
     */
    @SuppressLint("NewApi")
    private void changeHeaderListeners(){
        final LinearLayout leftBtn = (LinearLayout) view.findViewById(this.res.getIdentifier("eg_new_fragment_header_left_btn","id",context.getPackageName()));

        final ImageView leftImage = (ImageView) view.findViewById(this.res.getIdentifier("eg_new_fragment_header_left_image","id",context.getPackageName()));

        final TextView leftTv = (TextView) view.findViewById(this.res.getIdentifier("eg_new_fragment_header_left_tv","id",context.getPackageName()));

        final LinearLayout rightBtn = (LinearLayout) view.findViewById(this.res.getIdentifier("eg_new_fragment_header_right_btn","id",context.getPackageName()));

        final ImageView rightImage = (ImageView) view.findViewById(this.res.getIdentifier("eg_new_fragment_header_right_image","id",context.getPackageName()));

        final TextView rightTv = (TextView) view.findViewById(this.res.getIdentifier("eg_new_fragment_header_right_tv","id",context.getPackageName()));

        final Drawable unselectedLogo = this.res.getDrawable(this.res.getIdentifier("eg_new_login_unselected_logo","drawable",context.getPackageName()));
        final Drawable selectedLogo = this.res.getDrawable(this.res.getIdentifier("eg_new_login_selected_logo","drawable",context.getPackageName()));
        final int selectedColor = this.res.getColor(this.res.getIdentifier("eg_new_fragment_header_right_tv_selected","color",context.getPackageName()));
        final  int unselectedColor = this.res.getColor(this.res.getIdentifier("eg_new_fragment_header_right_tv_unselected","color",context.getPackageName()));
        final Drawable headerSelected = this.res.getDrawable(this.res.getIdentifier("eg_new_login_header_selected","drawable",context.getPackageName()));

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftBtn.setBackground(headerSelected);
                leftImage.setBackground(selectedLogo);
                leftTv.setTextColor(selectedColor);

                rightBtn.setBackground(null);
                rightImage.setBackground(unselectedLogo);
                rightTv.setTextColor(unselectedColor);
                // readStrFirst must return a non-null string, since equals is called on it
                // directly. "nofirst" leads to "Login" and any other value to "Loginentry".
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

                // After repainting both tabs, the right tab always switches the dialog to "Reg".
                NewMainDialogActivity.getInstance().createFragmentForDialog("Reg");
            }
        });

    }
}

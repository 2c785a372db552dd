/*
 * Opens the user centre page with the session attached. While the activity lives, WELREVIOMgr's
 * payment type is "center": it is set before super.onCreate runs and reset to an empty string in
 * onDestroy. canGoBack, webViewGoBack and webViewReload expose the mWebView inherited from
 * HrefWebActivity to outside callers.
 */
package com.welrevio.client.sdk.activity;

import android.os.Bundle;

import com.welrevio.client.sdk.mgr.WELREVIOMgr;
import com.welrevio.client.utils.SGHwConfig;

/** The user centre: its pages with the player's session; a pay started there is a "center" pay. */
public class Center extends HrefWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WELREVIOMgr.getInstance().setPaymentType("center");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String pageUrl() {
        return withSession(SGHwConfig.CENTER_HOST_USER_CENTER_URL, "1");
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void webViewGoBack() {
        mWebView.goBack();
    }

    public void webViewReload() {
        mWebView.reload();
    }

    @Override
    protected void onDestroy() {
        WELREVIOMgr.getInstance().setPaymentType("");
        super.onDestroy();
    }
}

/*
 * Decides, for each navigation, whether the WebView loads a link itself or hands it to another
 * app. Returning false for http and https keeps them in the page. Any other scheme is sent to the
 * system as ACTION_VIEW, and returning true stops the WebView from loading it.
 */
package com.welrevio.client.sdk.mgr;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The SDK's pages stay in their WebView for http(s) links; other links (mailto:, market:, an app's
 * own scheme) go to the app that handles them.
 */
public class SGWebClient extends WebViewClient {

    protected final Activity mActivity;

    public SGWebClient(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // When no app handles the scheme, the error is only logged, and true still keeps the
            // page where it is.
            e.printStackTrace();
        }
        return true;
    }
}

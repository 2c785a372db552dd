/*
 * WebView client that ties a progress bar to page loading: the bar is shown when a page starts and
 * hidden when it finishes.
 */
package com.welrevio.client.sdk.mgr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.welrevio.client.utils.SGHwUtil;

public class SGAdvWebClient extends SGWebClient {

    private static final String TAG = "SGAdvWebClient";
    private ProgressBar mPb = null;

    public SGAdvWebClient(Activity activity, ProgressBar pb) {
        super(activity);
        // pb must not be null, because both callbacks use it unconditionally.
        mPb = pb;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mPb.getVisibility() != View.GONE) {
            mPb.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        SGHwUtil.log(TAG, "url ==  " + url);
        mPb.setVisibility(View.VISIBLE);
    }
}

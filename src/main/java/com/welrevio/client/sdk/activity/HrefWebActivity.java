/*
 * Builds a WebView in code and turns on JavaScript and DOM storage. It routes link loading through
 * SGWebClient and exposes the bridge before the first load, so the first page already sees both. A
 * subclass changes only pageUrl(), usually by passing a fixed address through withSession to
 * append the player's query. The WebView is destroyed in onDestroy, and only a real finish, not a
 * recreation, reports the close to WebMgr.
 */
package com.welrevio.client.sdk.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welrevio.client.sdk.mgr.SGCenterPlugin;
import com.welrevio.client.sdk.mgr.SGWebClient;
import com.welrevio.client.sdk.mgr.WebMgr;
import com.welrevio.client.utils.SGHwUtil;

import java.util.Map;

/**
 * A page of the SDK in a WebView (the extra "href_url"), with the SDK's JS bridge SGCenterPlugin
 * (window.SGCenterPlugin). Back goes back in the page's history first. When it closes, the one who
 * opened it gets 0 (WebMgr).
 */
public class HrefWebActivity extends BaseActivity {

    protected WebView mWebView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new SGWebClient(this));
        // The bridge object gets a reference to this same WebView, and "SGCenterPlugin" is the
        // name page scripts use to reach it.
        mWebView.addJavascriptInterface(new SGCenterPlugin(this, mWebView), "SGCenterPlugin");
        setContentView(mWebView);
        // pageUrl() is read once per creation, so a subclass's address is fixed for the life of
        // the activity.
        mWebView.loadUrl(pageUrl());
    }

    /** url with the player's session and the app's ids in its query (isCenter: "1" in the user centre). */
    protected String withSession(String url, String isCenter) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Entries with null values are skipped, so no key is added without a value. Keys already
        // in url stay, because appendQueryParameter adds a key and never replaces one.
        for (Map.Entry<String, String> e : SGHwUtil.getWebUrl(isCenter, this).entrySet()) {
            if (e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }

    /** The page to show. */
    protected String pageUrl() {
        return getIntent().getStringExtra("href_url");
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy and is not used again after this line.
        mWebView.destroy();
        super.onDestroy();
        // isFinishing() is false when the activity is only being recreated, for example on
        // rotation, so WebMgr hears 0 once per real close.
        if (isFinishing()) {
            WebMgr.getInstance().notifyLoadWebFinalResult(0);
        }
    }
}

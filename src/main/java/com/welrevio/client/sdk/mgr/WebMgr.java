/*
 * Hands the result of an SDK web page back to whoever opened it, and opens the operator's ads
 * page. One eagerly built instance serves all calls. The web callback is stored on SGHwSDKImpl and
 * is cleared on the first result, so each opening gets one answer. The ads page opens only after
 * the network manager returns a non-empty ad list; otherwise the pending callback is answered with
 * 1 at once.
 */
package com.welrevio.client.sdk.mgr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.welrevio.client.sdk.activity.HrefWebActivity;
import com.welrevio.client.sdk.api.SGHwSDK;
import com.welrevio.client.sdk.api.SGHwSDKImpl;
import com.welrevio.client.sdk.bean.AdvInfo;
import com.welrevio.client.sdk.callback.SGHwCallback;
import com.welrevio.client.utils.SGHwConfig;

/**
 * The SDK's web pages: their result to the one who opened them (SGHwSDKImpl.mLoadWebCallback), and
 * the operator's ads page.
 */
public class WebMgr {

    private static final WebMgr INSTANCE = new WebMgr();

    public static WebMgr getInstance() {
        return INSTANCE;
    }

    /** The result of the web page that was opened (0 closed, 1 closed with nothing more to show), once. */
    public void notifyLoadWebFinalResult(int code) {
        SGHwSDK.LoadWebCallback callback = SGHwSDKImpl.getInstance().mLoadWebCallback;
        // Cleared before the call, so a second result finds null and is dropped, even one raised
        // from inside onLoadWebResult.
        SGHwSDKImpl.getInstance().mLoadWebCallback = null;
        if (callback != null) {
            callback.onLoadWebResult(code);
        }
    }

    /** The operator's ads (uout/ad/get): shown on its ads page, or, with none, the page's result is 1. */
    public void getAdvertiseData(final Activity activity) {
        NetWorkMgr.getInstance().getAdvertiseData(new SGHwCallback.AdvCallback() {
            @Override
            public void onAdvResult(int code, AdvInfo info) {
                // A failure code, a missing info and an empty id list all count as nothing to
                // show.
                if (code != 0 || info == null || info.getIdList() == null || info.getIdList().isEmpty()) {
                    notifyLoadWebFinalResult(1);
                    return;
                }
                Intent intent = new Intent(activity, HrefWebActivity.class);
                // Uri.Builder encodes the ads JSON as the query value. A null array becomes the
                // text "null" through String.valueOf.
                intent.putExtra("href_url", Uri.parse(SGHwConfig.HW_HOST_ADV_MAIN_URL).buildUpon()
                        .appendQueryParameter("ads", String.valueOf(info.getJsonArray())).build().toString());
                activity.startActivity(intent);
            }
        });
    }
}

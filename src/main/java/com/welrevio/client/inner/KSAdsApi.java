/*
 * Adds to ISGAd an initAdid call that takes a Context, plus resume, pause and destroy hooks. One
 * object therefore serves both the ad calls and the lifecycle forwarding.
 */
package com.welrevio.client.inner;

import android.app.Activity;
import android.content.Context;

import com.welrevio.client.api.ISGAd;

/**
 * The ad module SDKFactory loads by name (com.velberia.ads.KSAdsApiCore): the ad operations plus
 * the lifecycle hooks the project forwards to it.
 */
public interface KSAdsApi extends ISGAd {

    void initAdid(Context context);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestory();
}

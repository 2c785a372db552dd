/*
 * Declares the ad operations as an interface so callers work the same way against whichever
 * implementation is loaded. Each ad type gets a ready check, a load, a show and a callback setter.
 * The ready checks take varargs, so each implementation decides which arguments it expects.
 * Banners can also be hidden by ad spot id, with or without an Activity.
 */
package com.welrevio.client.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.welrevio.client.api.callback.IAdLoadListener;
import com.welrevio.client.api.callback.IAdShowListener;

import java.util.List;

/**
 * Ad operations every Project and channel offers: interstitial, reward and banner ads by ad spot
 * id.
 */
public interface ISGAd {

    boolean isIntersitalAdReady(Object... args);

    boolean isRewardAdReady(Object... args);

    boolean isBannerAdReady(Object... args);

    boolean isAdInit();

    void showIntersitalAd(String adspotId);

    void showIntersitalAd(Context context, String adspotId);

    void showRewardAd(Context context, String adspotId);

    void loadIntersitalAd(Context context, String adspotId);

    void loadRewardAd(Context context, String adspotId);

    void loadRewardAd(Context context, String adspotId, IAdLoadListener loadListener);

    void setIntersitalAdCallback(IAdShowListener callback);

    void setRewardAdCallback(IAdShowListener callback);

    void setBannerAdCallback(IAdShowListener callback);

    void setDevice(List<String> devices);

    void loadBannerAd(Activity activity, String adspotId);

    void hideBanner(String adspotId);

    void hideBanner(Activity activity, String adspotId);

    void showBannerAd(Activity activity, String adspotId, int adsPosition, ViewGroup adsRoot);
}

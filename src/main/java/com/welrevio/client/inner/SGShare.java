/*
 * Contract for sharing. sgShareinit sets it up with an Activity and a string parameter map;
 * sgShare and openSgShare then take a ShareInfo and report to a ShareCallBack.
 */
package com.welrevio.client.inner;

import android.app.Activity;

import com.welrevio.client.api.callback.ShareCallBack;
import com.welrevio.client.api.entity.ShareInfo;

import java.util.Map;

public interface SGShare {
    /**
     * These deprecated variants take the success and failure handlers as String arguments instead
     * of a ShareCallBack.
     */
    @Deprecated
    void sgPhotoShareActivity(String title, String bitmapPath, final Activity mActivity, final String fileTitle, final String onShareSuccess, final String onShareFailed);



    @Deprecated
    void sgShareLocalImage(final String title, final String content, final String imagePath, final String link, final String onShareSuccess, final String onShareFailed, final String extra);


    /**
     * 分享初始化
     */
    void sgShareinit(Activity activity, Map<String, String> params);

    void sgShare(ShareInfo shareInfo, ShareCallBack callBack);

    void openSgShare(Activity activity, ShareInfo shareInfo, ShareCallBack callBack);
}

package com.welrevio.client.sdk.share;

import android.graphics.Bitmap;

/**
 * 拿网络图片文件返回bitmap
 */
public interface IGetImageCallback {
    /**
     *
     * @param bitmap null for get bitmap failed
     */
    void onBitmapResult(Bitmap bitmap);
}

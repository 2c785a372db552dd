/*
 * Static entry points that look up the Facebook fun channel on every call, so a channel registered
 * later is still found. fbImageShare first writes the bitmap to a cache file, then goes through
 * the same path as share.
 */
package com.welrevio.client.sgoverseas.inner;

import android.app.Activity;
import android.graphics.Bitmap;

import com.welrevio.client.api.callback.InviteCallback;
import com.welrevio.client.api.callback.ShareCallBack;
import com.welrevio.client.api.entity.InviteInfo;
import com.welrevio.client.api.entity.ShareInfo;
import com.welrevio.client.api.utils.SGLog;
import com.welrevio.client.inner.SGChannel;
import com.welrevio.client.sdk.api.HwSDKConfig;
import com.welrevio.client.sdk.api.SGHwSDKImpl;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The sgoverseas channel's Facebook share and invite: they go to the facebook fun channel
 * (HwFunChannels); without it a share fails with 1600 and an invite is not sent.
 */
public class FunChannelIml {

    private static SGChannel facebook() {
        return HwSDKConfig.getFunChannel(HwSDKConfig.FUN_CHANNEL_ID_FB);
    }

    /**
     * Without the channel the callback is never called; only a log line is written.
     */
    public static void inivite(InviteInfo inviteInfo, InviteCallback callback) {
        SGChannel channel = facebook();
        if (channel != null) {
            channel.invite(inviteInfo, callback);
        } else {
            SGLog.e("FunChannelIml: no facebook channel to invite with");
        }
    }

    public static void share(Activity activity, ShareInfo shareInfo, ShareCallBack callBack) {
        SGChannel channel = facebook();
        // A missing channel and a share that the channel declines both fail with 1600. A null
        // callback gets nothing.
        if (channel == null || !channel.share(activity, shareInfo, callBack)) {
            if (callBack != null) {
                callBack.onShareFail(1600);
            }
        }
    }

    /** An image share: the picture (when given) is saved as the share's local picture first. */
    public static void fbImageShare(Bitmap bitmap, ShareInfo shareInfo, ShareCallBack callBack) {
        // The SDK's current activity provides the cache directory and is the activity the share
        // runs from.
        Activity activity = SGHwSDKImpl.getInstance().getContext();
        if (bitmap != null) {
            // The millisecond timestamp gives each share its own file name.
            File file = new File(activity.getCacheDir(), "sg_share_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                shareInfo.setSharePicturePath(file.getAbsolutePath());
            } catch (Exception e) {
                SGLog.e("FunChannelIml: image not saved", e);
                if (callBack != null) {
                    callBack.onShareFail(1600);
                }
                return;
            }
        }
        share(activity, shareInfo, callBack);
    }
}

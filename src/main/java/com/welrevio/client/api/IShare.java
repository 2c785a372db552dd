/*
 * Declares share-channel key strings and three share calls. Each call takes a ShareInfo and a
 * ShareCallBack, and two of them also take an Activity.
 */
package com.welrevio.client.api;

import android.app.Activity;

import com.welrevio.client.api.callback.ShareCallBack;
import com.welrevio.client.api.entity.ShareInfo;

public interface IShare {

    /**
     * The keys are compared as the literal strings written here; the Facebook key is mixed case,
     * while all the others are lower case.
     */
    String SHARE_WECHAT = "weichatfriend";
    String SHARE_WECHAT_MOMENTS = "weichatzone";
    String SHARE_WECHAT_WITH_LINK = "weichatfriendweb";
    String SHARE_WECHAT_MOMENTS_WITH_LINK = "weichatzoneweb";
    String SHARE_FACEBOOK = "FaceBook";
    String SHARE_WEIBO = "weibo";
    String SHARE_QQ_IMAGE = "qqimage";
    String SHARE_QQ_IMAGE_WITH_TEXT = "qqimagetext";
    String SHARE_QQZONE_IMAGE = "qqzoneimage";
    String SHARE_QQZONE_IMAGE_WITH_TEXT = "qqzoneimagetext";

     void sgShare(ShareInfo shareInfo, ShareCallBack shareCallBack);

     void sgShareViaChannel(Activity activity, ShareInfo shareInfo, ShareCallBack shareCallBack);

     void openSgShare(Activity activity, ShareInfo shareInfo, ShareCallBack shareCallBack);
}

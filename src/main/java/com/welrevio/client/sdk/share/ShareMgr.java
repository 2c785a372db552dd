/*
 * Dispatches share requests: shareImageToApps and shareLinkToApps fix the share type and a default
 * title on the ShareInfo, then route by its channel to the Facebook helpers, to a WhatsApp
 * activity via doShareBySystem, or to showChooseView for the user to pick a target. Images come
 * from three sources: a network URL, downloaded on a new thread whose callback then builds the
 * intent; a local path or URI, made shareable by fileUri; or a screenshot of the Activity.
 * Screenshots and downloaded bitmaps are inserted into MediaStore to get a content URI. Outgoing
 * intents are ACTION_SEND with the content and link joined as text. The mContext field is set by
 * the public entry points and read by doFbShareLink, so those entry points must run first, and the
 * Context passed in must be an Activity for the casts to hold.
 */
package com.welrevio.client.sdk.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import base.sdk.core.config.ShareConstants;
import com.velberia.shiyou.omnisdk.basic.FileUtils;
import com.velberia.shiyou.omnisdk.basic.RIdUtils;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welrevio.client.api.callback.ShareCallBack;
import com.welrevio.client.api.config.SGErrorCode;
import com.welrevio.client.api.entity.ShareInfo;
import com.welrevio.client.api.utils.SGLog;
import com.welrevio.client.sgoverseas.inner.FunChannelIml;
import com.welrevio.client.utils.SGHwUtil;
import com.welrevio.client.utils.UiUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes share requests to Facebook, WhatsApp, a bottom-sheet chooser or the system chooser.
 * Failures reported through the callback use SGErrorCode.SHARE_FAILED (1600), or FB_CODE_SCENN_FAIL
 * when a screenshot cannot be taken.
 */
public class ShareMgr {
    /**
     * Reported through onShareFail when UiUtil.sceenShot returns null, in getImageUri and
     * shareToApp.
     */
    public static final int FB_CODE_SCENN_FAIL = -4;

    private static final String TAG = "ShareMgr";
    /**
     * Set by each public entry point and, if still null, by doShareBySystem; doFbShareLink casts
     * it to Activity to start the share.
     */
    private Context mContext;

    /**
     * Picks the image source for a Facebook image share. With no URL and no path, fbImageShare
     * gets a null bitmap. A URL accepted by ShareUtils.isNetImage is downloaded, with a loading
     * indicator shown until the result arrives. Anything else, including a URL that isNetImage
     * rejects, falls through to the local path. A failed download reports SHARE_FAILED and skips
     * fbImageShare.
     */
    private void doFbImageShare(Context context, ShareInfo info, ShareCallBack callBack) {
        String shareImageURL = info.getSharePictureUrl();
        String shareImagePath = info.getSharePicturePath();
        SGLog.d("ShareMgr doFbImageShare:" + shareImageURL +"  sharePicturePath:"+shareImagePath);
        if(TextUtils.isEmpty(shareImageURL)  && TextUtils.isEmpty(shareImagePath)){
            FunChannelIml.fbImageShare(null, info, callBack);
            return;
        }
        if(ShareUtils.isNetImage(shareImageURL)){
            SGLog.d("ShareMgr download image...");
            UiUtil.showLoading((Activity) context);
            doGetNetImage(shareImageURL, new IGetImageCallback() {
                @Override
                public void onBitmapResult(Bitmap bitmap) {
                    // Runs on the download thread; the indicator is dismissed before either
                    // outcome is handled.
                    UiUtil.dissmissLoading((Activity)context);
                    if(bitmap == null){
                        if(callBack != null) {
                            callBack.onShareFail(SGErrorCode.SHARE_FAILED);
                        }
                        return;
                    }
                    FunChannelIml.fbImageShare(bitmap, info, callBack);
                }
            });
        }else{
            shareLocalImage( info, callBack);
        }
    }

    /**
     * Decodes the file at the path into a bitmap and passes it to fbImageShare; an empty path
     * reports SHARE_FAILED instead.
     */
    private void shareLocalImage(ShareInfo info, ShareCallBack callBack) {
        SGLog.d("ShareMgr shareLocalImage...");
        String shareImagePath = info.getSharePicturePath();

        if(TextUtils.isEmpty(shareImagePath)){
            if(callBack != null){
                callBack.onShareFail(SGErrorCode.SHARE_FAILED);
            }
            return;
        }
        FileInputStream istr = null;
        try {
            istr = new FileInputStream(shareImagePath);
            // BitmapFactory returns null for data it cannot decode, and that null is passed on
            // unchanged.
            Bitmap bmp = BitmapFactory.decodeStream(istr);
            FunChannelIml.fbImageShare(bmp, info, callBack);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Closes the stream whether opening, decoding or sharing succeeded or threw.
            FileUtils.INSTANCE.close(istr);
        }

    }

    /**
     * An empty link URL is only logged, and the share is dropped without a callback. A missing ext
     * is filled with TYPE_LINK before FunChannelIml.share, which receives mContext cast to
     * Activity.
     */
    private void doFbShareLink(ShareInfo info,ShareCallBack back) {
        if(TextUtils.isEmpty(info.getShareLinkUrl())){
            Log.e(TAG,"The share link can not be null");
            return;
        }
        if(TextUtils.isEmpty(info.getExt())){
            info.setExt(ShareConstants.TYPE_LINK);
        }
        FunChannelIml.share((Activity) mContext, info, back);
    }

    /**
     * The download runs on a new background thread, and the callback is called on that same
     * thread, with null when the download fails, so callbacks run off the main thread.
     */
    private void doGetNetImage(final String imageUrl, final IGetImageCallback callback) {
        //开启一个线程用于联网
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = ShareUtils.downloadImageByUrl(imageUrl);
                if(callback != null){
                    callback.onBitmapResult(bitmap);
                }
            }
        }).start();
    }

    /**
     * Shares to the single activity in resolveInfo; a null resolveInfo reports SHARE_FAILED before
     * anything else. Network images are downloaded first; otherwise getImageUri supplies the
     * attachment from the local path or a screenshot.
     */
    private void doShareBySystem(final Activity mContext, final ResolveInfo resolveInfo, final ShareInfo info, final ShareCallBack callBack) {
        SGLog.d("ShareMgr doShareBySystem ...");
        if (resolveInfo == null ){
            if(callBack != null){
                callBack.onShareFail(SGErrorCode.SHARE_FAILED);
            }
            return;
        }
        // Keeps an existing mContext, so a call from the chooser does not replace the one set by
        // the public entry point.
        if(this.mContext == null){
            this.mContext = mContext;
        }
        final String shareTitle = info.getShareTitle();
        final String shareContent = info.getShareContent();
        final String shareLink = info.getShareLinkUrl();
        final String sharePictureUrl = info.getSharePictureUrl();
        SGLog.d("ShareMgr doShareBySystem ..." +sharePictureUrl + "  shareContent:"+shareContent + "  sharePictureUrl:"+sharePictureUrl);
        if(ShareUtils.isNetImage(sharePictureUrl)){

            SGLog.d("ShareMgr try to share image url:"+sharePictureUrl);
            UiUtil.showLoading(mContext);
            doGetNetImage(sharePictureUrl, new IGetImageCallback() {
                @Override
                public void onBitmapResult(Bitmap bitmap) {
                    UiUtil.dissmissLoading(mContext);
                    if(bitmap != null){
                        // insertImage may return null; the share then goes ahead without an image.
                        String inserted = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, null, null);
                        Uri uri = inserted == null ? null : Uri.parse(inserted);
                        intentToApp(mContext,  resolveInfo,  shareTitle,  shareContent,shareLink, uri);
                    }else{
                        // With no bitmap, an image share has nothing to send and fails, while any
                        // other type still goes out as text only.
                        if(ShareConstants.TYPE_IMAGE.equals(info.getShareType())) {
                            if(callBack != null) {
                                callBack.onShareFail(SGErrorCode.SHARE_FAILED);
                            }
                        }else {//如果是其他类型
                            intentToApp(mContext,  resolveInfo,  shareTitle,  shareContent,shareLink, null);
                        }
                    }
                }
            });
        }
        else{
            // Reached when the picture URL is empty or rejected by isNetImage.
            SGLog.e("ShareMgr doShareBySystem your picture url is not correct. try to share local iamge");
            String sharePicturePath = info.getSharePicturePath();
            String shareType = info.getShareType();
            Uri uri = getImageUri(mContext, shareType, sharePicturePath, callBack);
            intentToApp(mContext,  resolveInfo,  shareTitle,  shareContent,  shareLink, uri);
        }

    }

    /**
     * A non-empty path is read as a URI (fileUri). With no path, only image shares fall back to a
     * screenshot of the Activity. Other types return null, so no attachment is sent.
     */
    private Uri getImageUri(Context mContext, String shareType, String sharePicturePath, ShareCallBack callBack) {
        Uri uri = null;
        if(!TextUtils.isEmpty(sharePicturePath)){
            uri = fileUri(mContext, sharePicturePath);
        }else{
            if(ShareConstants.TYPE_IMAGE.equals(shareType)){
                Bitmap bitmap = UiUtil.sceenShot((Activity) mContext);
                if(bitmap == null){
                    if(callBack != null) {
                        callBack.onShareFail(FB_CODE_SCENN_FAIL);
                    }
                    return null;
                }
                // insertImage writes the bitmap into the shared image store and returns its
                // content URI as a string.
                String inserted = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, null, null);
                uri = inserted == null ? null : Uri.parse(inserted);
            }
        }
        return uri;
    }

    /**
     * A path with no scheme is a file of this app, handed to other apps through its FileProvider
     * (null for a file outside the provider's paths); any other URI is kept as it is.
     */
    private static Uri fileUri(Context context, String path) {
        Uri uri = Uri.parse(path);
        if (uri.getScheme() != null) {
            return uri;
        }
        try {
            // The authority, which is the package name plus ".FILE_PROVIDER", must match the
            // FileProvider this app declares.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".FILE_PROVIDER", new File(path));
        } catch (IllegalArgumentException e) {
            SGLog.e("ShareMgr " + path + " has no provider uri: " + e.getMessage());
            return null;
        }
    }

    /**
     * Builds one ACTION_SEND intent per candidate package, each with the same text and optional
     * image, then opens a system chooser. The first intent becomes the chooser's target, and the
     * rest are offered as EXTRA_INITIAL_INTENTS. The list must hold at least one entry, since
     * remove(0) on an empty list throws IndexOutOfBoundsException.
     */
    private void intentOtherDialog(Context mContext, List<ResolveInfo> resolveInfoList, String shareType, String shareTitle, String shareContent, String shareLink, Uri uri, ShareCallBack callBack) {
        final List<Intent> targetShareIntents=new ArrayList<Intent>();
        Intent filterIntent = new Intent(Intent.ACTION_SEND);
        filterIntent.setType("text/plain");
        filterIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        for(ResolveInfo resolveInfo:resolveInfoList)
        {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent intent=new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");

            // The text is the content, or empty, followed by "#" and the link when there is one:
            // content "Hi" with link "L" gives "Hi#L", and no content with link "L" gives "#L".
            String imgStr = TextUtils.isEmpty(shareContent)?"":shareContent;
            if(!TextUtils.isEmpty(shareLink)) {
                imgStr = imgStr + "#" + shareLink;
            }
            //设置分享文本内容
            intent.putExtra(Intent.EXTRA_TEXT, imgStr);
            if(uri != null){
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // setPackage limits each intent to one app, so the chooser lists only the given
            // packages.
            intent.setPackage(packageName);
            targetShareIntents.add(intent);
        }

        // Removing the first intent keeps it from appearing twice, once as the target and once
        // among the initial intents.
        Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0),shareTitle);
        //初始化，这个意图将被包括在选择器中
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,targetShareIntents.toArray(new Parcelable[]{}));
        mContext.startActivity(chooserIntent);
    }

    private void intentToApp(Activity mContext, ResolveInfo resolveInfo, String shareTitle, String shareContent, String shareLink, Uri uri) {
        SGLog.d("ShareMgr intentToApp:"+shareContent);
        final Intent intent = new Intent(Intent.ACTION_SEND);
        ActivityInfo activity = resolveInfo.activityInfo;
        intent.setPackage(activity.packageName);
        intent.setClassName(activity.packageName,activity.name);
        intent.setType("text/*");

        intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);

        String imgStr = TextUtils.isEmpty(shareContent)?"":shareContent;
        if(!TextUtils.isEmpty(shareLink)) {
            imgStr = imgStr + "#" + shareLink;
        }
        intent.putExtra(Intent.EXTRA_TEXT, imgStr);
        if(uri != null){
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        mContext.startActivity(intent);
    }

    /**
     * Uses the same choice of image source as doShareBySystem, but sends the result to
     * intentOtherDialog over every ResolveInfo in the list, and shows no loading indicator during
     * the download.
     */
    private void openOtherDialog(final Context mContext, final List<ResolveInfo> resolveInfoList, ShareInfo info, ShareCallBack callBack) {
        String sharePictureUrl = info.getSharePictureUrl();
        String sharePicturePath = info.getSharePicturePath();
        String shareType = info.getShareType();
        String shareTitle = info.getShareTitle();
        String shareContent = info.getShareContent();
        String shareLink = info.getShareLinkUrl();
        if(ShareUtils.isNetImage(sharePictureUrl)){
            // Copied into final locals so the anonymous callback can capture them.
            final String finalShareTitle = shareTitle;
            final String finalShareContent = shareContent;
            final String finalShareLink = shareLink;
            final String finalShareType = shareType;
            doGetNetImage(sharePictureUrl, new IGetImageCallback() {
                @Override
                public void onBitmapResult(Bitmap bitmap) {
                    if(bitmap != null){
                        String inserted = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, null, null);
                        Uri uri = inserted == null ? null : Uri.parse(inserted);
                        intentOtherDialog(mContext, resolveInfoList,  finalShareType, finalShareTitle,  finalShareContent, finalShareLink,uri, callBack);
                    }else{
                        if(ShareConstants.TYPE_IMAGE.equals(finalShareType)) {
                            if(callBack != null) {
                                callBack.onShareFail(SGErrorCode.SHARE_FAILED);
                            }
                        }else {
                            intentOtherDialog(mContext, resolveInfoList,  finalShareType, finalShareTitle,  finalShareContent, finalShareLink, null, callBack);
                        }
                    }
                }
            });
        }
        else{
            Uri uri = getImageUri(mContext, shareType, sharePicturePath, callBack);
            intentOtherDialog(mContext, resolveInfoList,  shareType, shareTitle,  shareContent,  shareLink, uri,callBack);
        }
    }

    /**
     * Shares to a named package and class. The title and content are added only when non-empty.
     * With no image path, a screenshot is inserted into MediaStore; if the screenshot fails,
     * FB_CODE_SCENN_FAIL is reported and nothing is started.
     */
    private void shareToApp(Activity activity, String appPackageName, String appClassName, String shareTitle, String shareContent,  String imagePath,ShareCallBack callBack) {
        if (activity == null){
            return;
        }
        if(TextUtils.isEmpty(appPackageName) || TextUtils.isEmpty(appClassName)){
            Log.e(TAG, "The package name or class name can not be null!!");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(appPackageName);
        intent.setClassName(appPackageName,appClassName);
        intent.setType("text/plain");
        if(!TextUtils.isEmpty(shareTitle)){
            intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        }
        if(!TextUtils.isEmpty(shareContent)){
            intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        }
        Uri uri = null;
        if(TextUtils.isEmpty(imagePath)){
            Bitmap bitmap = UiUtil.sceenShot((Activity) activity);
            if(bitmap == null){
                if(callBack != null) {
                    callBack.onShareFail(FB_CODE_SCENN_FAIL);
                }
                return;
            }
            String inserted = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, null, null);
            uri = inserted == null ? null : Uri.parse(inserted);
        }else{
            uri = fileUri(activity, imagePath);
        }
        if(uri != null){
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(intent);
    }

    /**
     * The code reads index 0 of ShareUtils.getShareActivities as the entries for the bottom sheet
     * and index 1 as the list for openOtherDialog. A null or empty result fails with SHARE_FAILED,
     * and an empty first list skips the sheet and opens the system chooser directly.
     */
    private void showChooseView(final Context context, final ShareInfo info, final ShareCallBack callBack) {
        final List<List<ResolveInfo>> shareActivities = ShareUtils.getShareActivities(context);
        if(shareActivities == null || shareActivities.size() == 0){
            if(callBack != null) {
                callBack.onShareFail(SGErrorCode.SHARE_FAILED);
            }
            return;
        }
        if(shareActivities.get(0) == null || shareActivities.get(0).size() == 0){
            openOtherDialog(context,shareActivities.get(1), info, callBack);
            return;
        }
        try {
            final BottomSheetDialog dialog = new BottomSheetDialog(context);
            ListView listView = new ListView(context);
            listView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // ShareAdapter renders null elements as the "other" row, and clicking such a row opens
            // openOtherDialog with the second list.
            listView.setAdapter(new ShareAdapter(context,shareActivities.get(0).toArray()));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ResolveInfo resolveInfo = shareActivities.get(0).get(position);
                    // A Facebook target with a link share goes to doFbShareLink, and any other
                    // share type goes to doFbImageShare; every other app goes to doShareBySystem.
                    if(resolveInfo != null){
                        //如果用户选择了facebook
                        if("com.facebook.katana".equals(resolveInfo.activityInfo.packageName)){
                            //如果是facebook的分享ShareLink
                            if(!TextUtils.isEmpty(info.getShareType()) && ShareConstants.TYPE_LINK.equals(info.getShareType())){
                                doFbShareLink(info, callBack);
                            }else{
                                doFbImageShare(context, info, callBack);
                            }
                        }else{
                            doShareBySystem((Activity) context, resolveInfo, info, callBack);
                        }
                    }else{
                        openOtherDialog(context, shareActivities.get(1), info, callBack);
                    }
                    // The sheet closes after any choice, even while a download started by that
                    // choice is still running.
                    dialog.dismiss();
                }
            });
            dialog.setContentView(listView);
            // design_bottom_sheet is the container the material library wraps the content in; its
            // behavior controls the peek height and hiding.
            final BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) dialog.getDelegate().findViewById(R.id.design_bottom_sheet));
            // The peek height is given in pixels.
            behavior.setPeekHeight(1600);
            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Swiping the sheet away dismisses the dialog, and the state is put back to
                    // collapsed.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dialog.dismiss();
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
            dialog.show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets TYPE_IMAGE and fills an empty title from the localized resource before dispatch, so
     * every later branch sees those values; the caller's ShareInfo is changed in place. Channels
     * are compared case-insensitively, and an empty or unrecognized channel opens the chooser.
     */
    public void shareImageToApps(Context mContext , ShareInfo info, final ShareCallBack back) {
        if(mContext == null){
            return;
        }
        this.mContext = mContext;
        String shareTitle = info.getShareTitle();
        info.setShareType(ShareConstants.TYPE_IMAGE);
        if(TextUtils.isEmpty(shareTitle)){
            info.setShareTitle(RIdUtils.INSTANCE.getString(mContext, "ks_string_share_title"));
        }
        String channel = info.getShareChannel();
        if(!TextUtils.isEmpty(channel) && ShareConstants.CHANNEL_FACEBOOK.equalsIgnoreCase(channel)){
            doFbImageShare(mContext, info, back);
        }else if(!TextUtils.isEmpty(channel) && ShareConstants.CHANNEL_WHATSAPP.equalsIgnoreCase(channel)){
            Activity activity = (Activity) mContext;
            boolean whatsAppExist = SGHwUtil.isWhatsAppExist(activity);
            // With WhatsApp missing, the user sees a toast and the callback is not called.
            if(!whatsAppExist){
                UiUtil.showToast(activity,RIdUtils.INSTANCE.getString(mContext, "ks_string_share_whatsapp_uninstall"));
                return;
            }else{
                ResolveInfo resolveInfo=ShareUtils.getShareAppResolveInfo(mContext,"com.whatsapp");
                doShareBySystem(activity, resolveInfo, info, back);
            }
        }
        else {
            showChooseView(mContext, info, back);
        }
    }

    /**
     * Uses the same dispatch as shareImageToApps but with TYPE_LINK, which sends the Facebook
     * channel to doFbShareLink and makes a failed image download fall back to a text-only share.
     */
    public void shareLinkToApps(Context mContext, ShareInfo info, final ShareCallBack back) {
        if(mContext == null){
            return;
        }
        this.mContext = mContext;
        String shareTitle = info.getShareTitle();
        SGLog.d("ShareMgr  shareLinkToApps...");
        info.setShareType(ShareConstants.TYPE_LINK);
        if(TextUtils.isEmpty(shareTitle)){
            info.setShareTitle(RIdUtils.INSTANCE.getString(mContext, "ks_string_share_title"));
        }
        String channel = info.getShareChannel();
        if(!TextUtils.isEmpty(channel) && ShareConstants.CHANNEL_FACEBOOK.equalsIgnoreCase(channel)){
            SGLog.d("ShareMgr  shareLinkToApps...FB..");
            doFbShareLink(info, back);
        }
        else if(!TextUtils.isEmpty(channel) && ShareConstants.CHANNEL_WHATSAPP.equalsIgnoreCase(channel)){
            Activity activity = (Activity) mContext;
            boolean whatsAppExist = SGHwUtil.isWhatsAppExist(activity);
            if(!whatsAppExist){
                UiUtil.showToast(activity,RIdUtils.INSTANCE.getString(mContext, "ks_string_share_whatsapp_uninstall"));
                return;
            }else{
                SGLog.d("ShareMgr  shareLinkToApps...whatsapp..");
                ResolveInfo resolveInfo=ShareUtils.getShareAppResolveInfo(mContext,"com.whatsapp");
                doShareBySystem(activity, resolveInfo, info, back);
            }
        }
        else {
            SGLog.d("ShareMgr  shareLinkToApps...showChooseView..");
            showChooseView(mContext, info, back);
        }
    }
}

/*
 * Shares a ShareParam from an Activity, either straight away or through an entry screen that
 * offers several platforms. When the platform string names more than one platform,
 * launchShareEntryUi caches the activity and callback in this singleton and opens
 * OmniShareEntryActivity with the platform list and parameters. Otherwise it calls share, which
 * first turns screenshot or local images into a content URI string in shareParam.imageUri. It then
 * routes the share to a platform plugin, to the current channel, or to an ACTION_SEND intent built
 * by shareSystemIntent and commentIntent. Each path ends by reporting success or failure through
 * the ResponseCallback.
 */
package com.velberia.shiyou.omnisdk.project.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle

import androidx.core.content.FileProvider

import com.velberia.shiyou.omnisdk.basic.ActivityUtils
import com.velberia.shiyou.omnisdk.basic.AppUtils
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.screenshot
import com.velberia.shiyou.omnisdk.basic.startSafeActivity
import com.velberia.shiyou.omnisdk.basic.toBitmap
import com.velberia.shiyou.omnisdk.basic.toUri
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.channel.Channel
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.ChannelFunctionName
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.ShareImageType
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.core.entity.ShareType
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.project.ui.OmniShareEntryActivity

import java.io.File
import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * @desc: api layer
 */
class ShareManager private constructor() {

    /**
     * The object's field is read once when the companion initializes, so every getInstance call
     * returns that same ShareManager.
     */
    private object SingletonHolder {
        val holder = ShareManager()
    }


    companion object {

        private const val TAG = "ShareManager# "

        private val instance = SingletonHolder.holder

        fun getInstance() = instance

        //分享传输字段 start
        const val SHARE_BUNDLE_KEY = "share_bundle_key"

        /**
         * Key for the split platform names inside that bundle, stored as an ArrayList of strings.
         */
        const val SHARE_PLATFORM_KEY = "share_platform_key"

        /**
         * Key for the ShareParam inside that bundle, stored as a Serializable.
         */
        const val SHARE_PARAM_KEY = "share_param_key"

        /**
         * A platform string containing this separator opens the entry screen instead of sharing
         * directly.
         */
        const val PLATFORM_DELIMITER = ","
        //分享传输字段 end
    }

    /**
     * 需要传输的分享信息的弱引用
     */
    internal var cacheActivity: WeakReference<Activity>? = null

    /**
     * Overwritten on each multi-platform launch, so a second launch before the entry screen reads
     * it replaces the first callback.
     */
    internal var cacheCallback: ResponseCallback? = null


    /**
     * 弹出多平台混合分享框
     */
    fun launchShareEntryUi(
        activity: Activity,
        platform: String,
        shareParam: ShareParam,
        callback: ResponseCallback
    ) {
        LogUtils.d(TAG, "start to share [ Platform($platform) , $shareParam ]")
        //分享平台为空 || 不为空且不是分割符, 直接直接进行分享
        if (platform.contains(PLATFORM_DELIMITER)) {
            // The entry activity reads the activity and callback back from these fields rather
            // than from the intent; the activity is weak, so it can be collected before the entry
            // screen uses it, while the callback (an adapter nothing else holds) is kept until used.
            cacheActivity = WeakReference<Activity>(activity)
            cacheCallback = callback
            val intent = Intent(activity, OmniShareEntryActivity::class.java)
            if (platform.isNotBlank()) {
                // split keeps empty pieces, so "facebook,line" gives [facebook, line] and
                // "facebook," gives [facebook, ""].
                val platformList = platform.split(PLATFORM_DELIMITER)
                val bundle = Bundle()
                // putStringArrayList needs an ArrayList, so the List returned by split is copied
                // into one.
                bundle.putStringArrayList(SHARE_PLATFORM_KEY, ArrayList(platformList))
                // putSerializable only compiles because ShareParam is Serializable, and the entry
                // screen reads it back under SHARE_PARAM_KEY.
                bundle.putSerializable(SHARE_PARAM_KEY, shareParam)
                intent.putExtra(SHARE_BUNDLE_KEY, bundle)
            }
            startSafeActivity(activity, intent)
        } else {
            // A single platform, or a blank one, skips the entry screen and shares in place.
            share(activity, platform, shareParam, callback)
        }
    }


    /**
     * 分享
     */
    internal fun share(
        activity: Activity,
        platform: String,
        shareParam: ShareParam,
        callback: ResponseCallback
    ) {
        // The work is posted as a coroutine on the main dispatcher, in a scope not tied to the
        // activity, so this method returns at once and the outcome arrives only through the
        // callback.
        CoroutineScope(Dispatchers.Main).launch {

            LogUtils.i(TAG, "platform: $platform , $shareParam")

            if (shareParam.type == ShareType.IMAGE) {
                // A screenshot share needs the SD card permission before the capture; without it
                // the callback fails and nothing is shared.
                if (isScreenshotShare(shareParam.imageType)) {
                    if (PermissionManager.hasSdCardPermission(activity).not()) {
                        LogUtils.e(
                            TAG,
                            "$shareParam.imageUri no write_external_storage permission"
                        )
                        callback.onFailure(OmniResponseCode.shareFailedWithSdCard)
                        return@launch
                    }
                    LogUtils.d(TAG, "start to do screenshot")
                    val bitmap = screenshot(activity)
                    val uri = bitmap?.toUri(activity)
                    // The content URI is stored back into shareParam as a string, which
                    // shareSystemIntent parses again for LOCAL and SCREENSHOT images, so plugins
                    // and channels also receive the converted value.
                    shareParam.imageUri = uri?.toString() ?: ""
                } else if (isLocalImageShare(shareParam.imageType)) {
                    val imageFile = File(shareParam.imageUri)
                    LogUtils.d(TAG, "local image ${imageFile.path}, exists: ${imageFile.exists()}")
                    // The authority must match the provider declared in the app manifest as the
                    // package name plus ".FILE_PROVIDER"; getUriForFile throws if it does not
                    // match or the file is outside its configured paths.
                    // As with a screenshot, if no URI can be made, imageUri becomes an empty string
                    // and the share still goes ahead.
                    val imageUri = try {
                        FileProvider.getUriForFile(
                            activity,
                            activity.packageName + ".FILE_PROVIDER",
                            imageFile
                        )
                    } catch (e: IllegalArgumentException) {
                        LogUtils.e(TAG, "local image ${imageFile.path} has no provider uri: ${e.message}")
                        null
                    }
                    shareParam.imageUri = imageUri?.toString() ?: ""
                }
            }
            // Routing order is the literal "system", then Line without a plugin, then a registered
            // plugin, then a share-capable channel, and finally the system intent.
            if (platform == "system") {
                shareSystemIntent(activity, platform, shareParam, callback)
            } else if (platform == "line" && PluginManager.getInstance().getPlugin(platform) == null) {
                // Without a line plugin, Line goes through the system intent, with its package name
                // passed as the media argument.
                shareSystemIntent(activity, "jp.naver.line.android", shareParam, callback)
            } else {
                //pluginShare
                val iShare = PluginManager.getInstance().getPlugin(platform)
                // A plugin registered under the platform name takes the whole share, callback
                // included.
                if (iShare != null) {
                    LogUtils.debugI(TAG, "$platform-plugin-share start")
                    iShare.share(activity, shareParam, callback)
                } else {
                    //channelShare
                    val channel = ChannelManager.getInstance().channel
                    // The channel is used only when it reports integrated or single-platform share
                    // support.
                    if (channel != null && isChannelSupportShare(channel)) {
                        LogUtils.debugI(TAG, "channel-share start")
                        channel.share(activity, shareParam, callback)
                    } else {
                        // In this fallback the platform string itself is passed as the package
                        // name that shareSystemIntent resolves.
                        shareSystemIntent(activity, platform, shareParam, callback)
                    }
                }
            }
        }
    }


    /**
     * 判断当前渠道是否支持支持原生或一体分享
     */
    private fun isChannelSupportShare(channel: Channel): Boolean {
        // Either capability is enough to let the channel handle the share.
        return channel.isSupported(ChannelFunctionName.INTEGRATED_SHARE.name)
                || channel.isSupported(ChannelFunctionName.SINGLETON_SHARE.name)
    }

    /**
     * 系统分享
     */
    private fun shareSystemIntent(
        activity: Activity,
        media: String,
        shareParam: ShareParam,
        callback: ResponseCallback
    ) {

        // Only network images are checked here, because share already checked the permission for
        // screenshots.
        if (isNetworkUrlShare(shareParam.imageType)) {
            val sdCardPermission = PermissionManager.hasSdCardPermission(activity)
            if (sdCardPermission.not()) {
                callback.onFailure(OmniResponseCode.shareFailedWithSdCard)
                return
            }
        }

        LogUtils.debugI(TAG, "shareSystemIntent start, ShareType: ${shareParam.type}")

        // When no share activity is resolved for media, this is null and commentIntent leaves the
        // intent implicit, with no target package or class.
        val shareClassName = shareClassName(activity, media)
        when (shareParam.type) {
            ShareType.LINK -> {
                val intent = Intent()
                commentIntent(intent, shareClassName, media, shareParam.title)
                // Description and link are joined with "#", so "Try it" and "page" give "Try
                // it#page".
                intent.putExtra(Intent.EXTRA_TEXT, shareParam.description + "#" + shareParam.link)
                intent.type = "text/plain"
                ActivityUtils.startActivity(activity, intent)

                // Success is reported right after the start call, without waiting for any result
                // from the target app.
                callback.onSuccess()
            }
            // Image shares start a second coroutine, so shareSystemIntent returns before this
            // intent is sent and onSuccess comes later.
            ShareType.IMAGE -> CoroutineScope(Dispatchers.Main).launch {
                var imageUri: Uri? = null
                when (shareParam.imageType) {
                    ShareImageType.LOCAL, ShareImageType.SCREENSHOT -> {
                        imageUri = shareParam.imageUri.toUri()
                    }
                    ShareImageType.NO -> {}
                    ShareImageType.NETWORK -> {
                        val shareBitmap: Bitmap? = shareParam.imageUri.toBitmap()
                        // If the image cannot be loaded from its URL, the intent is still sent,
                        // with a null EXTRA_STREAM.
                        if (shareBitmap != null) {
                            imageUri = shareBitmap.toUri(activity)
                        }
                    }
                }
                val intent = Intent()
                commentIntent(intent, shareClassName, media, shareParam.title)
                intent.putExtra(Intent.EXTRA_TEXT, shareParam.description)
                intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                intent.type = "image/*"
                ActivityUtils.startActivity(activity, intent)

                callback.onSuccess()
            }
            else -> callback.onFailure(
                Pair(
                    1600,
                    "no share type"
                )
            )
        }
    }


    /**
     * 获取系统分享Activity的类名
     */
    private fun shareClassName(context: Context, package_name: String): String? {
        val resolveInfo: ResolveInfo? = AppUtils.getShareResolveInfo(context, package_name)
        // Each step is null-safe, so a missing resolve result or activity info yields null instead
        // of throwing.
        return resolveInfo?.activityInfo?.name
    }


    /**
     * 系统分享 start
     */


    /**
     * 是否为网络图片分享
     */
    private fun isNetworkUrlShare(shareImageType: ShareImageType): Boolean {
        return ShareImageType.NETWORK == shareImageType
    }

    /**
     * 截屏图片分享
     */
    private fun isScreenshotShare(shareImageType: ShareImageType): Boolean {
        return ShareImageType.SCREENSHOT == shareImageType
    }

    /**
     * 本地图片分享
     */
    private fun isLocalImageShare(shareImageType: ShareImageType): Boolean {
        return ShareImageType.LOCAL == shareImageType
    }


    /**
     * Intent Options
     */
    private fun commentIntent(
        intent: Intent,
        activityName: String?,
        packageName: String,
        title: String
    ) {
        // ACTION_SEND is set on every call, whether or not a target is known.
        intent.action = Intent.ACTION_SEND
        // Package and class are pinned only when a share activity was resolved, so the intent goes
        // straight to that app. Without one, the system picks the receiver.
        if (activityName != null) {
            intent.setPackage(packageName)
            intent.setClassName(packageName, activityName)
        }
        // The subject extra is set on every call and carries the share title.
        intent.putExtra(Intent.EXTRA_SUBJECT, title)
    }

    /**
     * 系统分享 end
     */

}

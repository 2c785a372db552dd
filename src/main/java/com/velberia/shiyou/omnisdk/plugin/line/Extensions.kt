package com.velberia.shiyou.omnisdk.plugin.line

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.velberia.shiyou.omnisdk.basic.ActivityUtils
import com.velberia.shiyou.omnisdk.basic.AppUtils
import com.velberia.shiyou.omnisdk.basic.toBitmap
import com.velberia.shiyou.omnisdk.basic.toUri
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.entity.ShareImageType
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 分享图片到line
 */
fun shareImageToLine(activity: Activity, param: ShareParam, callback: ResponseCallback) {
    // A new IO-dispatcher scope keeps loading a network image off the main thread; as a result
    // callback.onSuccess also runs on that IO thread.
    CoroutineScope(Dispatchers.IO).launch {
        var imageUri: Uri? = null

        // NETWORK images become a bitmap and then a Uri; screenshot and local images are converted
        // directly; any other type leaves imageUri null, and the intent is still sent.
        when (param.imageType) {
            ShareImageType.NETWORK -> imageUri = param.imageUri.toBitmap()?.toUri(activity)

            ShareImageType.SCREENSHOT, ShareImageType.LOCAL -> imageUri = param.imageUri.toUri()
            else -> {}
        }

        val resolveInfo = AppUtils.getShareResolveInfo(activity, LINE_PACKAGE_NAME)
        val className = resolveInfo?.activityInfo?.name
        val linkIntent = Intent()
        linkIntent.setPackage(LINE_PACKAGE_NAME)
        // If LINE's share activity can't be resolved, the intent is limited to the package only.
        if (className != null) {
            linkIntent.setClassName(LINE_PACKAGE_NAME, className)
        }

        linkIntent.putExtra(Intent.EXTRA_TEXT, param.description)
        linkIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
        linkIntent.putExtra(Intent.EXTRA_SUBJECT, param.title)
        linkIntent.type = "image/*"
        linkIntent.action = Intent.ACTION_SEND

        ActivityUtils.startActivity(activity, linkIntent)
        callback.onSuccess()
    }
}

/**
 * 分享链接到line
 */
fun shareLinkToLine(activity: Activity, linkUrl: String) {
    val uri = Uri.parse("line://msg/text/$linkUrl")
    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
}

/*
 * Opens a URL in a Custom Tab, configured from the launching Intent. The init block splits the
 * Intent into the URL and its BrowserParams, and open() builds the tab from those params: title,
 * close icon, toolbar color and an optional share button. The share button carries a PendingIntent
 * to OmniShareEntryActivity with a bundle whose keys must match what that activity reads in
 * onCreate. A lazy check looks for a browser that offers a Custom Tabs service, but it only
 * decides whether a warning is logged; launchUrl runs in either case.
 */
package com.velberia.shiyou.omnisdk.project.ui

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.getDrawableId
import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import com.velberia.shiyou.omnisdk.project.BrowserConfigData
import com.velberia.shiyou.omnisdk.project.toPlatformAndShareParam
import com.velberia.shiyou.omnisdk.project.entity.BrowserParams
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import kotlin.random.Random

class CustomTabsBrowser(private val mContext: Context, intent: Intent) {

    private val TAG = "CustomTabsBrowser# "

    private val mResource = mContext.resources

    private val url: String

    private val browserParams: BrowserParams

    /**
     * Computed once, on first read in open(). It is true only if some app that handles a generic
     * http link also resolves the Custom Tabs service action for its own package. Any exception
     * from the package queries counts as no support.
     */
    private val deviceSupportCustomTabs by lazy {
        try {
            val activities: MutableList<ResolveInfo> = ArrayList()

            val packageManager = mContext.packageManager
            val browserIntent = Intent()
                .apply {
                    action = Intent.ACTION_VIEW
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    // An http URI with an empty scheme-specific part matches every app that opens
                    // web links, so no real address is needed.
                    data = Uri.fromParts("http", "", null)
                }
            // Get all Apps that resolve a generic url
            val browserInfos = packageManager.queryIntentActivities(browserIntent, 0)
            for (info in browserInfos) {
                // Get all Apps that resolve an intent start 'android.support.customtabs.action.CustomTabsService'
                val serviceIntent = Intent()
                    .apply {
                        action = "android.support.customtabs.action.CustomTabsService"
                        // Limiting the service intent to this package ties a found service to the
                        // browser that resolved the link.
                        `package` = info.activityInfo.packageName
                    }
                // If we found a service of this package, we got one.
                val serviceInfo = packageManager.resolveService(serviceIntent, 0)
                if (serviceInfo != null) {
                    LogUtils.d(TAG, "Activity(Support CustomTabs) : $info")
                    activities.add(info)
                }
            }
            activities.isNotEmpty()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Fills both vals from the same pair, so url and browserParams are set before any method can
     * read them.
     */
    init {
        val q = BrowserConfigData.parse(intent)
        url = q.first
        browserParams = q.second
    }

    private fun createPendingIntentForShareActivity(): PendingIntent {
        // nextInt's upper bound is exclusive, so codes fall in 1000..9998.
        val requestCode = Random.nextInt(1000, 9999)

        val shareIntent =
            Intent(mContext.applicationContext, OmniShareEntryActivity::class.java).apply {
                // The share bundle is attached only when shareParam is non-empty and its platform
                // part is not blank. Otherwise the activity gets no bundle, sees no platforms and
                // exits with a failure.
                if (!browserParams.shareParam.isEmpty()) {
                    val (platform, shareParam) = browserParams.shareParam.toPlatformAndShareParam()
                    LogUtils.d(TAG, "platform: $platform , $shareParam")
                    if (platform.isNotBlank()) {
                        val bundle = Bundle().apply {
                            putStringArrayList(
                                "share_platform_key",
                                ArrayList(platform.split(",")),
                            )
                            putSerializable("share_param_key", shareParam)
                        }
                        putExtra("share_bundle_key", bundle)
                    }
                }
            }

        return PendingIntent.getActivity(
            /* context = */ mContext.applicationContext,
            /* requestCode = */ requestCode,
            /* intent = */ shareIntent,
            /* flags = */ PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun setShareActionButton(builder: CustomTabsIntent.Builder) {
        builder.setActionButton(
            /* icon = */ BitmapFactory.decodeResource(
                /* res = */ mResource,
                /* id = */ android.R.drawable.ic_menu_share
            ),
            /* description = */
            "share",
            /* pendingIntent = */
            createPendingIntentForShareActivity(),
            /* shouldTint = */ true,
        )
    }

    fun open() {
        val builder = CustomTabsIntent.Builder()

        //设置标题
        builder
            .setShowTitle(browserParams.customTabsConfig?.showTitle == true)

        //设置关闭按钮的icon
        val closeIconId = browserParams.customTabsConfig?.closeIcon?.let { getDrawableId(it, mContext) } ?: 0
        if (closeIconId > 0) {
            LogUtils.i(TAG, "customized close button icon")
            builder.setCloseButtonIcon(
                BitmapFactory.decodeResource(mResource, closeIconId)
            )
        }

        val defaultColorSchemeBuilder = CustomTabColorSchemeParams.Builder()
        // A missing color becomes "", which parseColor rejects, so the result falls back to 0.
        // "#FF0000" gives 0xFFFF0000 and is applied. A parsed fully transparent black also equals
        // 0 and is treated as unset.
        val color = try {
            Color.parseColor(browserParams.customTabsConfig?.toolbarColor ?: "")
        } catch (e: Exception) {
            0
        }

        if (color != 0) {
            LogUtils.i(TAG, "customized toolbar color")
            defaultColorSchemeBuilder.setToolbarColor(color)
        }

        builder.setDefaultColorSchemeParams(defaultColorSchemeBuilder.build())

        if (browserParams.showShare) {
            setShareActionButton(builder)
        }

        val customTabsIntent = builder.build()

        // Starting an activity from a non-Activity context needs a new task.
        if (mContext !is Activity) {
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        if (!deviceSupportCustomTabs) {
            LogUtils.w(TAG, "using the system browser or the user's default browser")
        }

        // Failures to launch, such as no app able to show the URL, are only logged.
        try {
            customTabsIntent.launchUrl(mContext, Uri.parse(url))
        } catch (e: Exception) {
            LogUtils.e(TAG, "e = ${e.localizedMessage}")
            e.printDebugStackTrace()
        }
    }

}

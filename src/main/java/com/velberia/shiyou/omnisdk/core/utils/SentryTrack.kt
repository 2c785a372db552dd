/*
 * Forwards each error-tracking call (user, events, exceptions, messages, breadcrumbs, tags,
 * context) to a plugin registered under "sentry", looked up the first time any of these calls is
 * made. If that plugin is absent or does not implement IErrorTrack, every call is quietly dropped.
 * A separate enabled flag is persisted in shared preferences and defaults to false.
 */
package com.velberia.shiyou.omnisdk.core.utils

import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.core.entity.EventBreadcrumb
import com.velberia.shiyou.omnisdk.core.entity.EventData
import com.velberia.shiyou.omnisdk.core.entity.EventLevel
import com.velberia.shiyou.omnisdk.core.interfaces.IErrorTrack
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager

object SentryTrack : IErrorTrack {

    /**
     * Key handed to PluginManager.getPlugin to find the delegate.
     */
    private const val SENTRY_TRACK_PLUGIN = "sentry"
    /**
     * Preference key that backs the enabled property.
     */
    private const val SENTRY_TRACK_ENABLE_STATE = "sentry_track_enable_state"

    override fun setUser(id: String, username: String?, extMap: Map<String, String>?) {
        // The safe call makes this a no-op when no delegate was resolved; the same holds for every
        // override below.
        sentryTrack?.setUser(id,username, extMap)
    }

    override fun trackEvent(
        eventName: String,
        eventLevel: EventLevel,
        eventData: EventData?
    ) {
        sentryTrack?.trackEvent(eventName, eventLevel, eventData)
    }

    override fun trackException(throwable: Throwable, eventData: EventData?) {
        sentryTrack?.trackException(throwable, eventData)
    }

    override fun trackMessage(message: String, eventLevel: EventLevel, eventData: EventData?) {
        sentryTrack?.trackMessage(message, eventLevel, eventData)
    }

    override fun setBreadcrumb(breadcrumbs: List<EventBreadcrumb>) {
        sentryTrack?.setBreadcrumb(breadcrumbs)
    }

    override fun setTagData(tagMap: Map<String, Any>) {
        sentryTrack?.setTagData(tagMap)
    }

    override fun setContextData(contextMap: Map<String, Any>) {
        sentryTrack?.setContextData(contextMap)
    }

    // Resolved once from the plugin manager; null when the plugin is absent or not an IErrorTrack
    private val sentryTrack: IErrorTrack? by lazy {
        val sentryTrack = PluginManager.getInstance().getPlugin(SENTRY_TRACK_PLUGIN)
        sentryTrack?.let {
            // Logs the class name before the type check, so a plugin that is later rejected still
            // shows up as loaded.
            LogUtils.debugD("SentryTrack", "loaded: ${it.javaClass.name}")
            if (it is IErrorTrack) {
                it
            }else {
                null
            }
        }
    }

    /**
     * Each get and set goes straight to shared preferences, so the value survives restarts.
     */
    var enabled: Boolean
        get() = SharePreferenceUtils.getBoolean(SENTRY_TRACK_ENABLE_STATE, false)
        set(value) {
            SharePreferenceUtils.putBoolean(SENTRY_TRACK_ENABLE_STATE, value)
        }


}

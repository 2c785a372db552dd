/*
 * Holds the SDK's configuration in a process-wide singleton: loadConfig stores a typed
 * SDKConfigInfo and a flat string map, and all later reads go through them. The getValue overloads
 * and getBooleanValue look up the map with fallbacks, while the omni* properties read fields of
 * the config object and convert some of them to Boolean or Int on every access. Both lateinit
 * fields must be set by loadConfig before any other member is used, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.velberia.shiyou.omnisdk.core.config

import com.velberia.shiyou.omnisdk.basic.LogUtils

object SDKInfo {
    private const val TAG = "SDKInfo# "
    private lateinit var properties: Map<String, String>
    private lateinit var sdkConfig: SDKConfigInfo


    /**
     * Goes through getValue, so a missing or blank entry becomes the default's text, then
     * String.toBoolean turns only "true" (any case) into true; for example "yes" gives false.
     */
    fun getBooleanValue(key: String, defaultValue: Boolean = false): Boolean {
        val value = getValue(key, defaultValue.toString())
        return value.toBoolean()
    }

    fun getValue(key: String, defaultValue: String = ""): String {
        if (key.isEmpty()) {
            LogUtils.debugD(TAG, "String is empty")
            return defaultValue
        }

        // This read also throws if loadConfig has not run yet.
        if (properties.isEmpty()) return defaultValue

        // Missing and whitespace-only values both fall back, so "  " returns defaultValue.
        return properties[key].takeIf { it.isNullOrBlank().not() } ?: defaultValue
    }

    /**
     * Any debugMode text other than "true" (ignoring case) counts as false.
     */
    val isDebug: Boolean
        get() = sdkConfig.debugMode.toBoolean()

    /**
     * Must run before any getter or lookup; a second call replaces both references.
     */
    fun loadConfig(sdkConfigInfo: SDKConfigInfo, properties: Map<String, String>) {
        this.sdkConfig = sdkConfigInfo
        this.properties = properties


        LogUtils.debugD(TAG, "sdkConfig: $sdkConfigInfo")
        LogUtils.debugD(TAG, "properties: $properties")
    }

    /**
     * Checks key first, then each alternate in order, returning the first with a non-empty value.
     * If none match, or the key or the map is empty, it returns default.
     */
    fun getValue(key: String, default: String, vararg alternate: String): String {
        if (key.isEmpty()) {
            LogUtils.debugD(TAG, "String is empty")
            return default
        }

        if (properties.isEmpty()) return default

        // The key is skipped when blank, but alternates are skipped only when null or empty, so a
        // whitespace-only alternate is returned; for example, with key "a" blank, "b" missing and
        // "c" set to "x", the call returns "x".
        return properties[key].takeIf { it.isNullOrBlank().not() }
            ?: alternate.firstOrNull { properties[it].isNullOrEmpty().not() }?.let { properties[it] }
            ?: default
    }

    val omniAppKey: String
        get() = sdkConfig.omniAppKey

    val omniAppId: String
        get() = sdkConfig.omniAppId

    val omniAppSecret: String
        get() = sdkConfig.omniAppSecret

    val omniDataSource: String
        get() = sdkConfig.omniDataSource

    val omniChannelId: String
        get() = sdkConfig.omniChannelId

    val omniPlanId: String
        get() = sdkConfig.omniPlanId

    /**
     * These flags are parsed again on each read rather than cached.
     */
    val omniChannelTestMode: Boolean
        get() = sdkConfig.omniChannelTestMode.toBoolean()

    val omniChannelDebugMode: Boolean
        get() = sdkConfig.omniChannelDebugMode.toBoolean()

    val omniChannelForceUpdate: Boolean
        get() = sdkConfig.omniChannelForceUpdate.toBoolean()

    /**
     * Converted with toInt on every access, so a value that cannot be converted throws here.
     */
    val omniOrientation: Int
        get() = sdkConfig.omniOrientation.toInt()

    val omniChannelName: String
        get() = sdkConfig.omniChannelName

    val omniBuildNumber: String
        get() = sdkConfig.omniBuildNumber

    val omniHostDomain: String
        get() = sdkConfig.omniHostDomain

    val omniNotifyServiceUrl: String
        get() = sdkConfig.omniNotifyServiceUrl
    val omniChannelAppKey: String
        get() = sdkConfig.omniChannelAppKey

    val omniChannelAppSecret: String
        get() = sdkConfig.omniChannelAppSecret

    val omniChannelAppId: String
        get() = sdkConfig.omniChannelAppId

    val omniPrivacyUrl: String
        get() = sdkConfig.omniPrivacyUrl

    val omniIntegratedAccount: Boolean
        get() = sdkConfig.omniIntegratedAccount.toBoolean()

    val omniHideSdkLoginUI: Boolean
        get() = sdkConfig.omniHideSdkLoginUI.toBoolean()

    val omniHideEmailButton: Boolean
        get() = sdkConfig.omniHideEmailButton.toBoolean()

    val omniHideGuestButton: Boolean
        get() = sdkConfig.omniHideGuestButton.toBoolean()

}

/*
 * Holds browser display settings whose fields map to snake_case JSON keys through SerializedName.
 * Every field has a default, so BrowserParams() with no arguments is a fully populated instance.
 * buildFromJson parses a JSON string and falls back to that all-default instance.
 */
package com.velberia.shiyou.omnisdk.project.entity

import com.google.gson.annotations.SerializedName
import com.velberia.shiyou.omnisdk.basic.JsonUtils

data class BrowserParams(
    @SerializedName("default_browser")
    val defaultBrowser: Boolean = false,
    @SerializedName("title")
    val topTitle: String = "",
    @SerializedName("layout")
    val toolbarLocation: Int = 0,
    @SerializedName("orientation")
    val screenOrientation: Int = 0,
    @SerializedName("show_prev")
    val showPrev: Boolean = false,
    @SerializedName("show_next")
    val showNext: Boolean = false,
    @SerializedName("show_share")
    val showShare: Boolean = false,
    @SerializedName("show_refresh")
    val showRefresh: Boolean = false,
    @SerializedName("show_close")
    val showClose: Boolean = false,
    @SerializedName("share_param")
    val shareParam : HashMap<String, Any> = HashMap(),
    @SerializedName("game_headers")
    val gameHeaders: HashMap<String, String> = HashMap(),
    @SerializedName("game_ext")
    val gameExt: String = "",
    @SerializedName("custom_tabs_config")
    val customTabsConfig: CustomTabsConfig? = null
) {
    companion object {
        fun buildFromJson(jsonData: String): BrowserParams {
            // A null result from JsonUtils.fromJson is replaced by getDefault(), so callers never
            // receive null.
            return JsonUtils.fromJson(jsonData, BrowserParams::class.java) ?: getDefault()
        }

        /**
         * Each call evaluates the defaults again, so every instance gets its own shareParam and
         * gameHeaders HashMaps.
         */
        fun getDefault(): BrowserParams = BrowserParams()
    }
}

/*
 * Custom Tabs settings read from snake_case JSON keys; the title shows by default, closeIcon
 * defaults to null and toolbarColor to empty.
 */
package com.velberia.shiyou.omnisdk.project.entity

import com.google.gson.annotations.SerializedName

data class CustomTabsConfig(
    @SerializedName("show_title")
    val showTitle: Boolean = true,
    @SerializedName("close_icon")
    val closeIcon: String? = null,
    @SerializedName("toolbar_color")
    val toolbarColor: String = ""
)

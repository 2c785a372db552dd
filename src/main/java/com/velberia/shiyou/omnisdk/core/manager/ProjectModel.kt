/*
 * Groups a project's package name, version and support value with its plugin and channel lists,
 * which default to empty.
 */
package com.velberia.shiyou.omnisdk.core.manager

import androidx.annotation.Keep

data class ProjectModel(
    @Keep val package_name: String,
    @Keep val version: String,
    @Keep val support: String,
    @Keep val plugin: List<PluginEntity> = listOf(),
    @Keep val channel: List<ChannelEntity> = listOf(),
    @Keep val project: Any
)

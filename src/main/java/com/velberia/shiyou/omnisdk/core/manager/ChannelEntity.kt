/*
 * Immutable record of one channel's name, class name, description, artifactId and version; @Keep
 * preserves each field.
 */
package com.velberia.shiyou.omnisdk.core.manager

import androidx.annotation.Keep

data class ChannelEntity (
  @Keep val channel_name:String,
  @Keep val class_name:String,
  @Keep val description:String,
  @Keep val artifactId:String,
  @Keep val version:String,
)

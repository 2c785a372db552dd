/*
 * Parcelable holder for three strings, generated by @Parcelize for passing in Intents or Bundles.
 */
package com.velberia.shiyou.omnisdk.core.manager

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FunctionUrl(
    val channelParams: String,
    val crash: String,
    val dataSwitch: String
) : Parcelable

/*
 * Parcelable holder of three strings; @Parcelize generates its Parcel reading and writing code.
 */
package com.velberia.shiyou.omnisdk.core.manager

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PayUrl(val order: String, val channelPayNotify: String, val saveChannelOrderId: String) : Parcelable

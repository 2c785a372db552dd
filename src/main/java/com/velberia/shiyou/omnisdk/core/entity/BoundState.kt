/*
 * Gson model holding a relate_type value, which defaults to zero.
 */
package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BoundState(
    @SerializedName("relate_type") val boundType: Int = 0,
) : Serializable {}

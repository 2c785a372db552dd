/*
 * Carries a social profile for Gson; each @SerializedName fixes the JSON key, so renaming a
 * property keeps the JSON format unchanged.
 */
package com.velberia.shiyou.omnisdk.api.entity

import com.google.gson.annotations.SerializedName

data class SocialInfo(
    @SerializedName("id")
    val id: String,
    @SerializedName("nickName")
    val nickName: String,
    @SerializedName("gender")
    val gender: String,
    @SerializedName("imageUrl")
    val imageUrl: String,
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int
)

/*
 * Builds the Facebook field lists for profile and friend requests from SDK settings, and turns the
 * returned JSON objects into SocialInfo and FriendInfo values. The three SDKInfo extensions read
 * raw settings. socialInfo, needGenderInfo and facebookInformationConfig re-derive their result
 * from those settings on every access. Both converters read the same id, name and picture.data
 * layout, and return null instead of throwing on a JSONException.
 */
package com.velberia.shiyou.omnisdk.plugin.facebook

import android.text.TextUtils

import com.velberia.shiyou.omnisdk.basic.printDebugStackTrace
import com.velberia.shiyou.omnisdk.basic.toSafeInt
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.FriendInfo
import com.velberia.shiyou.omnisdk.core.entity.SocialInfo

import org.json.JSONException
import org.json.JSONObject

/**
 * Fields that are always requested; every derived field list starts with these and appends further
 * entries after a comma.
 */
private const val FACEBOOK_GET_FRIEND_DEFAULT_CONFIG = "id,name"

fun SDKInfo.isNeedFacebookFriendInfo(): Boolean {
    // The string default is parsed with toBoolean, so only a case-insensitive "true" enables the
    // flag and any other stored text gives false.
    return getValue(
        "p_facebook_need_friend_info",
        false.toString(),
        "OmniNeedFriendsInfo",
        "SgNeedFriendsInfo"
    ).toBoolean()
}

fun SDKInfo.getFriendInfo(): String {
    return getValue(
        "p_facebook_friend_info",
        default = "",
        "OmniFriendInfo",
        "SgFriendInfos"
    )
}

fun SDKInfo.getSocialInfo(): String {
    return getValue(
        "p_facebook_social_info",
        default = "",
        "OmniSocialInfo",
        "SgSocailInfos"
    )
}

val socialInfo: String get() {
    val socialInfo = SDKInfo.getSocialInfo()
    return if (socialInfo.isNotEmpty()) {
        val stringBuilder = StringBuilder(FACEBOOK_GET_FRIEND_DEFAULT_CONFIG)
        // Each comma-separated entry is appended after a comma, and "picture" is rewritten to ask
        // for the large image, so "picture,gender" gives "id,name,picture.type(large),gender".
        // Empty entries are kept, so "email," gives "id,name,email,".
        return socialInfo.split(",").fold(stringBuilder) { container, cmd: String ->
            container.append(",")
            container.append(if (cmd == "picture") "picture.type(large)" else cmd)
        }.toString()
    } else FACEBOOK_GET_FRIEND_DEFAULT_CONFIG
}

fun needGenderInfo(): Boolean {
    val socialInfo = SDKInfo.getSocialInfo()
    // This is a plain substring test, so any entry containing the text "gender" counts.
    return if (socialInfo.isNotEmpty()) socialInfo.contains("gender") else false
}

val facebookInformationConfig: String get() {
    val friendInfo = SDKInfo.getFriendInfo()
    // Friend fields are appended as they are, with no picture rewrite, so "picture,email" becomes
    // "id,name,picture,email".
    return if (TextUtils.isEmpty(friendInfo)) FACEBOOK_GET_FRIEND_DEFAULT_CONFIG else FACEBOOK_GET_FRIEND_DEFAULT_CONFIG + "," + friendInfo
}

fun convertToSocial(jsonObject: JSONObject): SocialInfo? {
    return try {
        var id = jsonObject.optString("id")
        var name = jsonObject.optString("name")
        var height = ""
        var width = ""
        var url = ""

        // has only checks that the key is present; if picture or data exists but is not an object,
        // getJSONObject throws and the whole conversion returns null.
        val picture = if (jsonObject.has("picture")) jsonObject.getJSONObject("picture") else null

        if (picture != null) {
            if (picture.has("data")) {
                val data = picture.getJSONObject("data")
                if (data.has("height")) height = data.getString("height")
                url = if (data.has("url")) data.getString("url") else ""
                width = if (data.has("width")) data.getString("width") else ""
            }
        }

        val gender = if (jsonObject.has("gender")) jsonObject.getString("gender") else ""

        SocialInfo(
            id = id,
            imageUrl = url,
            height = height.toSafeInt(0),
            width = width.toSafeInt(0),
            gender = gender,
            nickName = name
        )
    } catch (e: JSONException) {
        e.printDebugStackTrace()
        null
    }
}

/**
 * Parses the same way as convertToSocial but without gender. Inside data the url is read with
 * optString, so only height and width use getString.
 */
fun convertToFriend(jsonObject: JSONObject): FriendInfo? {
    return try {
        val id = jsonObject.optString("id")
        val name = jsonObject.optString("name")
        var height = ""
        var width = ""
        var url = ""

        val picture = if (jsonObject.has("picture")) jsonObject.getJSONObject("picture") else null

        if (picture != null) {
            if (picture.has("data")) {
                val data = picture.getJSONObject("data")
                if (data.has("url")) url = data.optString("url")
                if (data.has("height")) height = data.getString("height")
                if (data.has("width")) width = data.getString("width")
            }
        }

        FriendInfo(
            id = id,
            imageUrl = url,
            height = height.toSafeInt(0),
            width = width.toSafeInt(0),
            nickName = name
        )
    } catch (e: JSONException) {
        e.printDebugStackTrace()
        null
    }
}

/*
 * Holds a signed-in Google user and turns it into key-value maps, one for login and one for
 * account binding.
 */
package com.velberia.shiyou.omnisdk.plugin.google

data class GoogleUserInfo(
    val id: String,
    var name: String = "",
    var token: String = ""
) {
    //登录
    fun getLoginDataMap(): Map<String, Any> {
        return mapOf(
            "uid" to id,
            "name" to name,
            "auth_token" to token
        )
    }

    //绑定
    fun getBindDataMap(): Map<String, Any> {
        return mapOf(
            "google_user_id" to id,
            "google_nickname" to name,
            "id_token" to token
        )
    }
}

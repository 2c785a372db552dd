/*
 * Holds a Facebook user's name, access token and business token, and builds the key maps used for
 * binding and login.
 */
package com.velberia.shiyou.omnisdk.plugin.facebook

data class FacebookUserInfo(
        val id: String,
        var name: String="",
        var accessToken: String="",
        var tokenForBusiness: String=""
) {
    /**
     * Both maps identify the user by tokenForBusiness rather than id.
     */
    fun getBindDataMap():Map<String, Any> = mapOf(
            "facebook_id" to tokenForBusiness,
            "nickname" to name,
            "auth_token" to accessToken
    )

    fun getLoginDataMap():Map<String, Any> = mapOf(
            "uid" to tokenForBusiness,
            "name" to name,
            "auth_token" to accessToken
    )
}

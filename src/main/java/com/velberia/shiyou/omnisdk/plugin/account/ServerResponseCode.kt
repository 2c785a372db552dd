/*
 * Maps server error codes to code-message pairs, replacing the message with localized text for
 * known codes.
 */
package com.velberia.shiyou.omnisdk.plugin.account

import com.velberia.shiyou.omnisdk.basic.getErrorString

/**
 *@brief 服务端返回定义的 response code
 */
object ServerResponseCode {

    /**
     * 定义 Error Message
     *
     * @param thisErrorMessage 列表的 key
     * @see com.velberia.shiyou.omnisdk.basic.getErrorString
     */
    private fun errorMessage(thisErrorMessage: Int): String {
        // Text comes from getErrorString with the code and the resource name
        // omni_sg_account_server_error.
        return getErrorString(thisErrorMessage, "omni_sg_account_server_error")
    }

    /**
     * 设备未绑定
     */
    val deviceNotBound: Pair<Int, String> get() {
        return Pair(1004, "Not Bound")
    }

    /**
     * AccessToken 错误或者过期
     */
    val accessTokenError: Pair<Int, String> get() {
        // The pair keeps code -4 but the text is looked up by 4.
        return Pair(-4, errorMessage(4))
    }

    /**
     * 设备已绑定
     */
    val deviceAlreadyBoundError: Pair<Int, String> get() {
        return Pair(1007, errorMessage(1007))
    }

    /**
     * 返回正确的 Error Code
     */
    fun getError(error: Pair<Int, String>): Pair<Int, String> {
        // Example: (1002, "x") becomes (1002, errorMessage(1002)); an unlisted code such as 2000
        // is returned as given, server message included, and 1004 always gets the fixed text Not
        // Bound.
        return when (error.first) {
            // 设备未绑定
            1004 -> deviceNotBound
            // AccessToken 错误或者过期
            -4 -> accessTokenError
            // 设备已绑定
            1007 -> deviceAlreadyBoundError
            1001 -> Pair(1001, errorMessage(1001))
            1002 -> Pair(1002, errorMessage(1002))
            1003 -> Pair(1003, errorMessage(1003))
            1006 -> Pair(1006, errorMessage(1006))
            3004 -> Pair(3004, errorMessage(3004))
            else -> error
        }
    }

}

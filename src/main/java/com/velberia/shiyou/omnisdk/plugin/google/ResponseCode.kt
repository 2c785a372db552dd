/*
 * Defines this plugin's error pairs, each built by OmniResponseCode's account-code factory under
 * module ID 4.
 */
package com.velberia.shiyou.omnisdk.plugin.google

import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode

object ResponseCode {
    private const val moduleId = 4

    val googleServicesNotAvailable = accountStateCode(50)

    val wrongConfiguration = accountStateCode(10)

    val invalidAccount = accountStateCode(5)

    private fun accountStateCode(code: Int): Pair<Int, String> {
        return OmniResponseCode.Code.ACCOUNT_CODE(code, moduleId)
    }

}

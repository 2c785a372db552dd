/*
 * String keys for action, account type, and login, bind and switch type parameters.
 */
package com.velberia.shiyou.omnisdk.plugin.account

object ParamsKey {
    const val ACTION = "action"

    const val ACCOUNT_TYPE = "accountType"

    const val LOGIN_TYPE = "loginType"

    const val BIND_TYPE = "bindType"

    const val SWITCH_TYPE = "switchType"
}

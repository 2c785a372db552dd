/*
 * String constants naming the three account actions: login, switch and bind.
 */
package com.velberia.shiyou.omnisdk.plugin.account

object ACTION {
    const val LOGIN = "login"

    const val SWITCH = "switch"

    const val BIND = "bind"
}

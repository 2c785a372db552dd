/*
 * Exit notification through one listener method that takes no arguments.
 */
package com.velberia.shiyou.omnisdk.api.callback

interface ExitCallback {
    fun onExit()
}

/*
 * Reports to the caller how an exit request was handled.
 */
package com.velberia.shiyou.omnisdk.core.callback.inner

/**
 * channelExit is true when the channel has handled the exit itself.
 */
interface ExitCallback {
    fun onExit(channelExit: Boolean)
}

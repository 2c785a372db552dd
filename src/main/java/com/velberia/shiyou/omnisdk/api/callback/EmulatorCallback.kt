/*
 * Receives emulator information as a single string through one method.
 */
package com.velberia.shiyou.omnisdk.api.callback

interface EmulatorCallback {

    fun onEmulator(emulatorInfo: String)

}

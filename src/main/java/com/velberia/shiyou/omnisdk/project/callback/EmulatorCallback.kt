package com.velberia.shiyou.omnisdk.project.callback

/**
 * Reports the emulator detection result as a single string.
 */
interface EmulatorCallback {

    /**
     * 模拟器检测结果
     * @param emulatorInfo 检测结果
     */
    fun onEmulator(emulatorInfo: String)
}

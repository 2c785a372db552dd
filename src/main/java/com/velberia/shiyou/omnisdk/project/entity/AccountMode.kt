/*
 * Account modes, each carrying a fixed integer modeValue from 1 to 3.
 */
package com.velberia.shiyou.omnisdk.project.entity

enum class AccountMode(val modeValue: Int) {
    SDK_SINGLETON(1),
    CHANNEL_SINGLETON(2),
    CHANNEL_AND_SDK_INTEGRATED(3)
}

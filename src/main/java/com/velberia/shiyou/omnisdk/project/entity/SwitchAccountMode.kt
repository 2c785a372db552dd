/*
 * Switch-account modes coded 0 to 3; CHANNEL_SINGLETON is 1 and SDK_SINGLETON is 2, the reverse of
 * AccountMode.
 */
package com.velberia.shiyou.omnisdk.project.entity

enum class SwitchAccountMode(val modeValue: Int) {
    NONE(0),
    CHANNEL_SINGLETON(1),
    SDK_SINGLETON(2),
    CHANNEL_AND_SDK_INTEGRATED(3)
}

/*
 * Bind-account modes coded 0 to 2; CHANNEL_AND_SDK_INTEGRATED is 2 here, unlike 3 in AccountMode.
 */
package com.velberia.shiyou.omnisdk.project.entity

enum class BindAccountMode(val modeValue: Int) {
    NONE(0),
    SDK_SINGLETON(1),
    CHANNEL_AND_SDK_INTEGRATED(2)
}

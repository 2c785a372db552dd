package com.velberia.shiyou.omnisdk.plugin.account

/**
 * @property GUEST 游客
 * @property EN 英文名
 */
object OmniLoginType {
    /**
     * Integer login type codes.
     */
    const val GUEST = 1

    const val EN = 2
}

/*
 * Toolbar positions without explicit values; ordinals run BOTTOM 0, TOP 1, NONE 2.
 */
package com.velberia.shiyou.omnisdk.project.entity

enum class ToolbarLocation {
    BOTTOM,
    TOP,
    NONE
}

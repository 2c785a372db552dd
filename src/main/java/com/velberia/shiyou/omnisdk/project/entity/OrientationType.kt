/*
 * Orientation choices with integer codes 0, 1, 2, 10 and 20.
 */
package com.velberia.shiyou.omnisdk.project.entity

enum class OrientationType(val value: Int) {
    FULL_SENSOR(0),
    LANDSCAPE(1),
    PORTRAIT(2),
    SENSOR_LANDSCAPE(10),
    SENSOR_PORTRAIT(20)
}

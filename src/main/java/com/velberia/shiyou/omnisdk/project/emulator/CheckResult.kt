/*
 * Mutable holder pairing an integer result with a string value.
 */
package com.velberia.shiyou.omnisdk.project.emulator

class CheckResult(
    var result: Int,
    var value: String
)

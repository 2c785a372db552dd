/*
 * Declares one top-level string constant shared across this package.
 */
package com.velberia.shiyou.omnisdk.project

const val TRANSSION = "transsion"

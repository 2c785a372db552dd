package com.velberia.shiyou.omnisdk.basic.build

/**
 * Debug: build flag
 * THIS FLAG SWITCH NEEDS TO BE MANUALLY SET BEFORE BUILDING A RELEASE VERSION[MUST]
 */
const val DEBUG = false

/**
 * DebugMode: Used to identify the sdk environment, switches the http logging level
 */
var DEBUG_MODE = false
/**
 * WHEN BUILDING A RELEASE VERSION, THESE VALUES MUST BE CORRECTLY SET
 */
var SDK_NAME = "Omni"
/**
 * Kept as a compile-time constant so it can be inlined wherever the version string is reported.
 */
const val SDK_VERSION = "1.5.1.2352"

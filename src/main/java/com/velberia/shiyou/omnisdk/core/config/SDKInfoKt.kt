/*
 * Constants for a config file name and three short identifiers, exposed to Java under SDKInfoKt.
 */
@file:JvmName("SDKInfoKt")

package com.velberia.shiyou.omnisdk.core.config

const val PROJECT_CONFIG = "project_config.json"

const val sdk_encrypt_data = "s_e_d"

const val game_encrypt_data = "g_e_d"


const val compile_encrypt_data = "g_c_e_d"

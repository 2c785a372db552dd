/*
 * Default preference file name, derived from SDK_NAME. Only this file's handle is cached by
 * SharePreferenceUtils.
 */
package com.velberia.shiyou.omnisdk.basic

import com.velberia.shiyou.omnisdk.basic.build.SDK_NAME

val SDK_DEFAULT_SP_ILE_NAME: String = "pref_${SDK_NAME}_sdk_default"

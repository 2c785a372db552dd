/*
 * Serializable holder for a nullable list of strings in countryCode.
 */
package com.velberia.shiyou.omnisdk.project.entity

import androidx.annotation.Keep
import java.io.Serializable

data class CodeData(@Keep val countryCode: List<String>?) : Serializable

/*
 * Reads a URL and a JSON string of custom parameters from an Intent and returns them as a pair. A
 * missing extra falls back to an empty string before the JSON is parsed.
 */
package com.velberia.shiyou.omnisdk.project

import android.content.Intent

import com.velberia.shiyou.omnisdk.basic.getSafeStringExtra
import com.velberia.shiyou.omnisdk.project.entity.BrowserParams

object BrowserConfigData {

    const val urlKey: String = "hrefUrl"
    const val customParamsKey: String = "customParams"

    fun parse(intent: Intent): Pair<String, BrowserParams> {
        val url = intent.getSafeStringExtra(urlKey, "")
        val customParams = intent.getSafeStringExtra(customParamsKey, "")
        return url to BrowserParams.buildFromJson(customParams)
    }
}

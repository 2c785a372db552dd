/*
 * Passes the JSON event string unchanged to BuglyUtils.addDataEvent.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.velberia.shiyou.omnisdk.basic.BuglyUtils

internal fun reportDataEvent(eventJson: String) = BuglyUtils.addDataEvent(eventJson)

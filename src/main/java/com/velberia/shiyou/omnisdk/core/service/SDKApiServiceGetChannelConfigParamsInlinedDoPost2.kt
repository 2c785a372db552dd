/*
 * Gson type token holding SGResult of nullable string-to-string map for runtime deserialization.
 */
package com.velberia.shiyou.omnisdk.core.service

import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.core.entity.SGResult

internal class SDKApiServiceGetChannelConfigParamsInlinedDoPost2 : TypeToken<SGResult<Map<String?, String?>?>?>()

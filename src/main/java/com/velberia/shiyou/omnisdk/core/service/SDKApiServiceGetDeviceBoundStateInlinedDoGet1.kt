package com.velberia.shiyou.omnisdk.core.service

import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.core.entity.BoundState
import com.velberia.shiyou.omnisdk.core.entity.SGResult

/**
 * The empty subclass records the BoundState list response type in its class signature.
 */
internal class SDKApiServiceGetDeviceBoundStateInlinedDoGet1 : TypeToken<SGResult<List<BoundState?>?>?>()

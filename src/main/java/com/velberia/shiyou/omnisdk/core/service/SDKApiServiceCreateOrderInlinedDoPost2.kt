package com.velberia.shiyou.omnisdk.core.service

import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.SGResult

/**
 * The empty subclass records SGResult<Order?>? in its class signature, so it survives erasure.
 */
internal class SDKApiServiceCreateOrderInlinedDoPost2 : TypeToken<SGResult<Order?>?>()

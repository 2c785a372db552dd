package com.velberia.shiyou.omnisdk.core.service

import com.google.gson.w.a

/**
 * The empty subclass records ApiResponse<Order?>? in its class signature, so it survives erasure.
 */
internal class SDKApiServiceNotifyChannelPayedInlinedDoPost1 : a<ApiResponse<Order?>?>()

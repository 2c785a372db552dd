package com.velberia.shiyou.omnisdk.core.service

import com.google.gson.w.a

/**
 * The empty subclass records the nullable string map response type in its class signature.
 */
internal class SDKApiServiceGetDataSwitchInlinedDoGet2 : a<ApiResponse<Map<String?, String?>?>?>()

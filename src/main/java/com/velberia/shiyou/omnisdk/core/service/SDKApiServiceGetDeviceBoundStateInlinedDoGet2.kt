package com.velberia.shiyou.omnisdk.core.service

import com.google.gson.w.a

/**
 * The empty subclass records the DeviceBoundState list response type in its class signature.
 */
internal class SDKApiServiceGetDeviceBoundStateInlinedDoGet2 : a<ApiResponse<List<DeviceBoundState?>?>?>()

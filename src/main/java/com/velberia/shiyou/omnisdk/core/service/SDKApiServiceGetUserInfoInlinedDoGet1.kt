package com.velberia.shiyou.omnisdk.core.service

import com.google.gson.w.a

/**
 * The empty subclass records ApiResponse<UserInfo?>? in its class signature, so it survives
 * erasure.
 */
internal class SDKApiServiceGetUserInfoInlinedDoGet1 : a<ApiResponse<UserInfo?>?>()

package com.velberia.shiyou.omnisdk.core.service

import com.google.gson.w.a

/**
 * The empty subclass records ApiResponse<UserInfo>? in its class signature, so it survives
 * erasure.
 */
internal class SDKApiServiceGuestLoginInlinedDoPost2 : a<ApiResponse<UserInfo>?>()

package com.velberia.shiyou.omnisdk.core.service

import com.google.gson.w.a

/**
 * The empty subclass records ApiResponse<String?>? in its class signature, so it survives erasure.
 */
internal class SDKApiServiceGetVerificationCodeInlinedDoPost2 : a<ApiResponse<String?>?>()

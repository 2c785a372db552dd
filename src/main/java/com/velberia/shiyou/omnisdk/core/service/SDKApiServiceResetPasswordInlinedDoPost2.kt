package com.velberia.shiyou.omnisdk.core.service

import com.google.gson.w.a

/**
 * The empty subclass records ApiResponse<EmailAccountInfo>? in its class signature, so it survives
 * erasure.
 */
internal class SDKApiServiceResetPasswordInlinedDoPost2 : a<ApiResponse<EmailAccountInfo>?>()

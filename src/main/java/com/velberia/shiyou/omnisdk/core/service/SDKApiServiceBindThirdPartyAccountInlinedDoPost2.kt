package com.velberia.shiyou.omnisdk.core.service

import com.google.gson.w.a

/**
 * The empty subclass records ApiResponse<ThirdPartyAccountInfo>? in its class signature, so it
 * survives erasure.
 */
internal class SDKApiServiceBindThirdPartyAccountInlinedDoPost2 : a<ApiResponse<ThirdPartyAccountInfo>?>()

package com.velberia.shiyou.omnisdk.core.service

import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.entity.UserInfo

/**
 * The empty subclass records SGResult<UserInfo>? in its class signature, so it survives
 * erasure.
 */
internal class SDKApiServiceGuestLoginInlinedDoPost1 : TypeToken<SGResult<UserInfo>?>()

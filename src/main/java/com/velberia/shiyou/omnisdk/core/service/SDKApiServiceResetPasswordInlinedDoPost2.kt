package com.velberia.shiyou.omnisdk.core.service

import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.SGResult

/**
 * The empty subclass records SGResult<LoginResult>? in its class signature, so it survives
 * erasure.
 */
internal class SDKApiServiceResetPasswordInlinedDoPost2 : TypeToken<SGResult<LoginResult>?>()

package com.velberia.shiyou.omnisdk.core.service

import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.core.entity.SGResult

/**
 * The empty subclass records SGResult<String?>? in its class signature, so it survives erasure.
 */
internal class SDKApiServiceUploadCrashInlinedDoUploadFile1 : TypeToken<SGResult<String?>?>()

/*
 * Constants the LINE plugin uses for sign-in, app lookup and channel-id configuration.
 */
package com.velberia.shiyou.omnisdk.plugin.line

import com.velberia.shiyou.omnisdk.core.config.SDKInfo

/**
 * 登陆请求code
 */
const val REQUEST_CODE_LINE_SIGN_IN = 1001

/**
 * line包名
 */
const val LINE_PACKAGE_NAME = "jp.naver.line.android"

/**
 * A getter, so SDKInfo is read again on every access rather than cached.
 */
val PARAM_APP_CHANNEL_ID get() = SDKInfo.getValue("p_line_channel_id", "", "lineAppChannelId", "appChannelId")

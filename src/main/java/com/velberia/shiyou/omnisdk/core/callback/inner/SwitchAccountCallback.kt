package com.velberia.shiyou.omnisdk.core.callback.inner

/**
 * 切换账号回调
 */
interface SwitchAccountCallback : LoginCallback {
}

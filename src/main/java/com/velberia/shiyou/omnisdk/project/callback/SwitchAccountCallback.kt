package com.velberia.shiyou.omnisdk.project.callback

/**
 * 切换账号回调接口
 */
interface SwitchAccountCallback : LoginCallback

package com.velberia.shiyou.omnisdk.project.callback

/**
 * 绑定账号回调接口
 */
interface BindAccountCallback : LoginCallback

package com.velberia.shiyou.omnisdk.project.callback

/**
 * 退出回调接口
 */
interface ExitCallback {

    /**
     * 退出游戏前执行操作
     */
    fun onExit()
}

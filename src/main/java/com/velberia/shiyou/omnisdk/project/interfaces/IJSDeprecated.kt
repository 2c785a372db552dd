/*
 * Declares three no-argument methods: one closes a page and two return strings of parameters or
 * app information.
 */
package com.velberia.shiyou.omnisdk.project.interfaces

interface IJSDeprecated {

    /**
     * 关闭页面
     */
    fun webClose()

    /**
     * 获取自定义参数
     */
    fun getCpCustomParams(): String

    /**
     * 获取提SG游戏信息
     */
    fun getSGAppInfo(): String


}

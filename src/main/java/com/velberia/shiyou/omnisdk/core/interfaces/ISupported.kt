/*
 * Declares capability queries by feature name or method name, answered synchronously.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

interface ISupported {
    // 是否支持某个功能
    fun isSupported(functionName:String):Boolean
    // 是否支持某个接口方法
    fun isMethodSupported(methodName:String):Boolean
}

package com.velberia.shiyou.omnisdk.api.interfaces

/**
 * 实现该接口，按方法名调用方法。
 */
interface IMethod {
    /**
     * 判断是否支持某个方法。
     * @return 是否支持方法。
     */
    fun isMethodSupported(methodName: String): Boolean

    /**
     * 调用实现类中的方法。
     * @param methodName String.
     * @param objects Any?.
     */
    fun invokeMethod(methodName: String, vararg objects: Any?): Unit
}

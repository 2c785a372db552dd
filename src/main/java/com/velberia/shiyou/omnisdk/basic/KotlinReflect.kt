package com.velberia.shiyou.omnisdk.basic

import java.lang.reflect.InvocationTargetException
import kotlin.reflect.full.IllegalCallableAccessException
import kotlin.reflect.full.callSuspend
import kotlin.reflect.full.createInstance
import kotlin.reflect.full.functions

/**
 * 反射Kotlin语法工具类
 */

object KotlinReflect {

    /**
     * 反射Kotlin的suspend函数
     *
     * @param className;   类名 include path
     * @param methodName;  suspend 函数名字
     */
    @Throws(
        ClassNotFoundException::class,
        InstantiationException::class,
        InvocationTargetException::class,
        IllegalCallableAccessException::class
    )
    suspend fun callSuspend(className: String, methodName: String, args: Array<out Any>?): Any? {
        // Class.forName throws when the class is absent rather than returning null, so the safe
        // calls never short-circuit here.
        Class.forName(className)?.kotlin?.let { kClass ->
            var functions = kClass.functions.filter {
                it.name == methodName
            }
            // Only the first function with a matching name is called, so with overloads the choice
            // is not governed by the arguments.
            if (functions.isNotEmpty()) {
                // The receiver is the object itself, or a new instance of a class with a no-argument
                // constructor (kClass.functions are members of kClass, not of its companion).
                var objInstance = kClass.objectInstance ?: kClass.createInstance()
                return if (args.isNullOrEmpty()) {
                    functions[0].callSuspend(objInstance)
                } else {
                    functions[0].callSuspend(objInstance, *args)
                }
            }
        }

        // Null is returned both when no function matches and when the called function itself
        // returns null.
        return null
    }
}

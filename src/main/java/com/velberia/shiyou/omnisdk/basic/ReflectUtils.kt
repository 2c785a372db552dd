/*
 * Wraps a class and an optional object so reflective calls chain: reflect picks the class,
 * newInstance or method yield the next wrapper, and get unwraps the object. Constructors and
 * methods are chosen by matching the arguments' runtime types against parameter types.
 */
package com.velberia.shiyou.omnisdk.basic

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier

/**
 * @description 反射工具类: wraps a class and, once created or given, one of its objects
 */
class ReflectUtils private constructor(private val type: Class<*>, private val target: Any?) {

    companion object {
        /**
         * Wraps the class of this name; throws ClassNotFoundException when it is missing
         */
        @JvmStatic
        fun reflect(className: String): ReflectUtils = ReflectUtils(Class.forName(className), null)

        /**
         * Wraps an object and its class
         */
        @JvmStatic
        fun reflect(obj: Any): ReflectUtils = ReflectUtils(obj.javaClass, obj)

        /**
         * Class.isInstance is false for every primitive class, so int is checked as Integer: a
         * boxed 1 then fits an int parameter.
         */
        private fun wrapper(type: Class<*>): Class<*> = when (type) {
            java.lang.Boolean.TYPE -> java.lang.Boolean::class.java
            java.lang.Byte.TYPE -> java.lang.Byte::class.java
            java.lang.Character.TYPE -> java.lang.Character::class.java
            java.lang.Short.TYPE -> java.lang.Short::class.java
            java.lang.Integer.TYPE -> java.lang.Integer::class.java
            java.lang.Long.TYPE -> java.lang.Long::class.java
            java.lang.Float.TYPE -> java.lang.Float::class.java
            java.lang.Double.TYPE -> java.lang.Double::class.java
            else -> type
        }

        private fun matches(parameters: Array<Class<*>>, args: Array<out Any?>): Boolean {
            if (parameters.size != args.size) return false
            return parameters.indices.all { i ->
                val arg = args[i]
                // A null argument fits any object parameter but no primitive one.
                if (arg == null) !parameters[i].isPrimitive else wrapper(parameters[i]).isInstance(arg)
            }
        }
    }

    /**
     * Creates a new object of the wrapped class with the constructor that fits the arguments
     */
    fun newInstance(vararg args: Any?): ReflectUtils {
        // When several constructors fit, which one wins depends on the order reflection lists
        // them.
        val constructor: Constructor<*> = type.declaredConstructors.firstOrNull { matches(it.parameterTypes, args) }
            ?: throw NoSuchMethodException("${type.name}.<init>")
        // Lets private constructors be called too.
        constructor.isAccessible = true
        return ReflectUtils(type, unwrap { constructor.newInstance(*args) })
    }

    /**
     * Calls the method of this name that fits the arguments, on the object or statically.
     * A method that returns nothing keeps this wrapper; otherwise the result is wrapped.
     */
    fun method(name: String, vararg args: Any?): ReflectUtils {
        val method = findMethod(name, args)
        method.isAccessible = true
        val receiver = if (Modifier.isStatic(method.modifiers)) null else target
        val result = unwrap { method.invoke(receiver, *args) }
        // A void method returns this wrapper so calls chain on the same object; a null result
        // keeps the declared return type with no object, and anything else is wrapped with its
        // runtime class.
        return if (method.returnType == Void.TYPE) this else if (result == null) ReflectUtils(method.returnType, null) else reflect(result)
    }

    /**
     * The wrapped object
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(): T = target as T

    private fun findMethod(name: String, args: Array<out Any?>): Method {
        var clazz: Class<*>? = type
        while (clazz != null) {
            // Walking the superclasses finds private and protected methods declared above type.
            clazz.declaredMethods.firstOrNull { it.name == name && matches(it.parameterTypes, args) }?.let { return it }
            clazz = clazz.superclass
        }
        // The public method list also holds interface methods, which the superclass walk never
        // reaches.
        return type.methods.firstOrNull { it.name == name && matches(it.parameterTypes, args) }
            ?: throw NoSuchMethodException("${type.name}.$name")
    }

    private fun unwrap(call: () -> Any?): Any? = try {
        call()
    } catch (e: InvocationTargetException) {
        // Rethrows what the called code threw instead of the reflection wrapper.
        throw e.targetException
    }
}

/*
 * Holds one process-wide Context in a singleton kept by a nested holder object. Call init before
 * reading applicationContext, because the lateinit field throws
 * UninitializedPropertyAccessException while unset; a later init replaces the stored context.
 */
package com.velberia.shiyou.omnisdk.basic

import android.content.Context

/**
 * @description ApplicationContext缓存
 */
class ApplicationCache private constructor() {
    companion object {
        /**
         * 全局单例类实例类
         */
        @JvmField
        val instance: ApplicationCache = SingletonHolder.holder

        fun getInstance(): ApplicationCache = instance
    }

    private lateinit var mContext: Context

    fun init(context: Context) {
        mContext = context
    }

    /**
     * Application Context
     */
    val applicationContext: Context
        get() = mContext

    private object SingletonHolder {
        val holder = ApplicationCache()
    }
}

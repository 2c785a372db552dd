/*
 * Declares hooks that mirror the Application lifecycle callbacks, so an implementation can run its
 * own work at attach, create, terminate, trim-memory and low-memory time. Each hook carries a
 * thread annotation, and the attach hook accepts a null base context.
 */
package com.velberia.shiyou.omnisdk.api.interfaces

import android.app.Application
import android.content.Context
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

interface IApplicationLifeCycle {

    /**
     * Application生命周期attachBaseContext回调。
     */
    @AnyThread
    fun onApplicationAttachBaseContext(base: Context?)

    /**
     * Application生命周期onCreate回调。
     */
    @MainThread
    fun onApplicationCreate(application: Application)

    /**
     * 在模拟环境中程序终止时会被调用
     */
    @AnyThread
    fun onApplicationTerminate()

    /**
     * Application生命周期onTrimMemory回调。
     */
    @MainThread
    fun onApplicationTrimMemory()

    /**
     * Application生命周期onLowMemory回调。
     */
    @WorkerThread
    fun onApplicationLowMemory()
}

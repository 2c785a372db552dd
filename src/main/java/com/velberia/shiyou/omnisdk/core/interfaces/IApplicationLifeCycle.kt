/*
 * Declares hooks that mirror the Application lifecycle, from attaching the base context through
 * creation, memory pressure and termination.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

import android.app.Application
import android.content.Context

interface IApplicationLifeCycle {

    fun onApplicationTerminate()

    fun onApplicationTrimMemory()

    fun onApplicationLowMemory()

    fun onApplicationAttachBaseContext(base: Context?)

    fun onApplicationCreate(application: Application)
}

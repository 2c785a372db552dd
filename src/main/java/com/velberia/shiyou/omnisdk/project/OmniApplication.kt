package com.velberia.shiyou.omnisdk.project

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

/**
 * Both overrides call super first, and SdkProject is then informed of each application lifecycle
 * event.
 */
class OmniApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs after super.attachBaseContext so the base context is attached, and before
        // SdkProject receives the attach callback.
        MultiDex.install(this)
        SdkProject.getInstance().onApplicationAttachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        SdkProject.getInstance().onApplicationCreate(this)
    }

    override fun onTerminate() {
        super.onTerminate()
        SdkProject.getInstance().onApplicationTerminate()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        SdkProject.getInstance().onApplicationTrimMemory()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        SdkProject.getInstance().onApplicationLowMemory()
    }
}

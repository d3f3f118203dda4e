/*
 * Declares the lifecycle callbacks that ApplicationManager forwards. Each callback, and init as
 * well, has an empty default, so implementations override only the ones they need.
 */
package com.beltezo.base.mockapplication

import android.content.Context
import android.content.res.Configuration
import unnamed.ContextInitializer

/**
 * 模拟 Application 的回调方法
 */
interface IMockApplication : ContextInitializer {
    override fun init(context: Context) {
    }

    fun onCreate() {
    }

    fun onTerminate() {
    }

    fun onLowMemory() {
    }

    fun onConfigurationChanged(newConfig: Configuration) {
    }

    fun onTrimMemory(level: Int) {
    }
}

/*
 * Starts Koin for the app through the Application extension initKoin. It passes the Koin builder
 * to setupKoin, which registers the Android context and the Android logger. No modules are
 * declared here.
 */
@file:JvmName("KoinInitializer")

package com.beltezo.koin

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin

/**
 * Koin 依赖注入初始化辅助函数
 */

// ==================== 扩展函数风格的初始化 ====================

/**
 * Application 的扩展函数用于初始化 Koin
 */
fun Application.initKoin() {
    startKoin {
        setupKoin(this@initKoin, this)
    }
}

/**
 * 配置 Koin 模块
 */
private fun setupKoin(application: Application, koinApplication: KoinApplication) {
    koinApplication.androidContext(application)
    koinApplication.androidLogger()
}

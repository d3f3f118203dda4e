/*
 * Forwards application lifecycle callbacks to the module implementations of IMockApplication,
 * which ARouter resolves by interface. The list is built lazily on the first dispatch call and
 * reused afterwards. Each dispatch method walks the list in order.
 */
package com.beltezo.base.mockapplication

import android.content.res.Configuration
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 结合路由中注入的模块代理来管理 MockApplication
 * 初始化后将各个回调方法交给各个模块代理来完成
 */
object ApplicationManager {
    private val mockApplicationList: List<IMockApplication> by lazy {
        val result = mutableListOf<IMockApplication>(
            ARouter.getInstance().navigation(ITransMockApplication::class.java),
            ARouter.getInstance().navigation(IMainMockApplication::class.java),
            ARouter.getInstance().navigation(IAccountMockApplication::class.java),
            ARouter.getInstance().navigation(ILoanMockApplication::class.java),
            ARouter.getInstance().navigation(IHybridSdkMockApplication::class.java),
            ARouter.getInstance().navigation(IFinanceMockApplication::class.java),
            ARouter.getInstance().navigation(IBBSMockApplication::class.java)
        )
        // The develop entry goes last and is added only when ARouter returns an implementation for
        // it, so the list holds seven or eight entries.
        ARouter.getInstance().navigation(IDevelopMockApplication::class.java)?.apply { result.add(this) }
        result
    }

    @JvmStatic
    fun dispatchConfigurationChanged(newConfig: Configuration) {
        for (application in mockApplicationList) {
            application.onConfigurationChanged(newConfig)
        }
    }

    @JvmStatic
    fun dispatchCreate() {
        // Modules receive each callback in list order: the ITransMockApplication implementation
        // first, and the develop implementation last when present.
        for (application in mockApplicationList) {
            application.onCreate()
        }
    }

    @JvmStatic
    fun dispatchLowMemory() {
        for (application in mockApplicationList) {
            application.onLowMemory()
        }
    }

    @JvmStatic
    fun dispatchTerminate() {
        for (application in mockApplicationList) {
            application.onTerminate()
        }
    }

    @JvmStatic
    fun dispatchTrimMemory(level: Int) {
        for (application in mockApplicationList) {
            application.onTrimMemory(level)
        }
    }

}

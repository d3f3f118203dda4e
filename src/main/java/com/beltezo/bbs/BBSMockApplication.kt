/*
 * Hooks the forum module into the application lifecycle: onCreate registers its JS bridge
 * functions with the web layer, and the other callbacks just defer to the IBBSMockApplication
 * defaults.
 */
package com.beltezo.bbs

import android.content.Context
import android.content.res.Configuration
import com.beltezo.base.mockapplication.IBBSMockApplication
import com.beltezo.bbs.vendor.js.BBSJsProvider
import com.beltezo.bbs.vendor.js.WebSharePreviewFunction
import com.beltezo.vendor.js.WebFunctionManager
import unnamed.WebRouter

class BBSMockApplication : IBBSMockApplication {

    override fun init(context: Context) {
        super.init(context)
    }

    /**
     * Only onCreate does module-specific work; init does not register the JS methods, so the
     * bridge functions exist only once onCreate has run.
     */
    override fun onCreate() {
        initJsMethod()
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

    override fun onTerminate() {
        super.onTerminate()
    }

    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)

    }

    /**
     * 注册JSBridge方法
     */
    private fun initJsMethod() {
        // Registers a provider object with WebRouter, and a single function class with
        // WebFunctionManager under the name web_share_preview.
        WebRouter.getInstance().addProvider(BBSJsProvider())
        WebFunctionManager.addFunction("web_share_preview", WebSharePreviewFunction::class.java);
    }
}

/*
 * Startup hook that sets up the finance web bridge. On onCreate it logs, then adds a
 * FinanceJsProvider to the WebRouter instance. Finally, it registers three function classes with
 * WebFunctionManager under string names.
 */
package com.beltezo.finance

import android.content.Context
import android.content.res.Configuration
import com.beltezo.base.mockapplication.IFinanceMockApplication
import com.beltezo.finance.provider.FinanceJsProvider
import com.beltezo.finance.provider.function.ScanIdCardFunction
import com.beltezo.finance.provider.function.SecurityKeypadFunction
import com.beltezo.finance.provider.function.ShareFunction
import com.beltezo.vendor.js.WebFunctionManager
import unnamed.LogHelper
import unnamed.WebRouter

class FinanceMockApplication : IFinanceMockApplication {
    override fun onCreate() {
        LogHelper.d(TAG, "FinanceMockApplication application onCreate")
        initJsMethod()
    }


    private fun initJsMethod() {
        val webRouterInstance = WebRouter.getInstance()
        webRouterInstance.addProvider(FinanceJsProvider())
        // Each name is paired with a class, not an instance, so the string is the only key under
        // which that function can be found.
        WebFunctionManager.addFunction("scan_id_card", ScanIdCardFunction::class.java)
        WebFunctionManager.addFunction("security_keypad", SecurityKeypadFunction::class.java)
        WebFunctionManager.addFunction("share", ShareFunction::class.java)
    }

    companion object {
        private const val TAG = "FinanceMockApplication"
    }
}

/*
 * Runs as the loan module's ILoanMockApplication hook: onCreate writes a debug log line and then
 * registers CashVideoFunction with WebFunctionManager under the name "cash_video".
 */
package com.beltezo.loan

import android.content.Context
import android.content.res.Configuration
import com.beltezo.base.mockapplication.ILoanMockApplication
import com.beltezo.loan.helper.CashVideoFunction
import com.beltezo.vendor.js.WebFunctionManager
import unnamed.LogHelper

class LoanMockApplication : ILoanMockApplication {

    companion object {
        private const val TAG = "LoanMockApplication"
    }

    private fun initJsMethod() {
        WebFunctionManager.addFunction("cash_video", CashVideoFunction::class.java)
    }

    override fun onCreate() {
        LogHelper.logDebug(TAG, "LoanMockApplication applicaiton oncreate")
        // Registration happens only here, so the "cash_video" function is not added until onCreate
        // has run.
        initJsMethod()
    }

}

/*
 * Logs any throwable from the remaining-cost calculation as caught, without telling the user.
 */
package com.beltezo.biz.supertrans.v12

import unnamed.LogHelper

internal object CalculateRemainCostErrorHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        LogHelper.logCaught("流水", "trans", "SuperTransPresenterV12", t)
    }
}

/*
 * Error callback for a bank-card transaction load: it hides the loading indicator only if this
 * load showed one, then logs the throwable.
 */
package com.beltezo.biz.supertrans.v12

import unnamed.LogHelper

internal class BankCardTransErrorHandler(private val showLoading: Boolean, private val presenter: SuperTransPresenterV12) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        if (showLoading) {
            SuperTransPresenterV12.getViewOf(presenter).hideLoading()
        }
        LogHelper.logCaught("流水", "trans", "SuperTransPresenterV12", t)
    }
}

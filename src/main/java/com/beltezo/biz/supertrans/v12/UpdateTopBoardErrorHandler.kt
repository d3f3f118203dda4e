/*
 * Logs any throwable from updating the top board; the user is not notified.
 */
package com.beltezo.biz.supertrans.v12

import unnamed.LogHelper

internal object UpdateTopBoardErrorHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        LogHelper.logThrowable("流水", "trans", "SuperTransPresenterV12", t)
    }
}

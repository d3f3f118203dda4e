/*
 * Logs any throwable from updating the model's id; nothing else happens.
 */
package com.beltezo.biz.supertrans.v12

import unnamed.LogHelper

internal object UpdateIdErrorHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        LogHelper.logThrowable("流水", "trans", "SuperTransPresenterV12", t)
    }
}

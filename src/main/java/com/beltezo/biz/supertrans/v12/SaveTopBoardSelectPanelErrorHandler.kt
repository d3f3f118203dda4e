/*
 * Logs a failed save of the top board panel selection, and the user is shown nothing.
 */
package com.beltezo.biz.supertrans.v12

import unnamed.LogHelper

internal object SaveTopBoardSelectPanelErrorHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        LogHelper.logThrowable("流水", "trans", "SuperTransPresenterV12", t)
        //保存失败不提示
    }
}

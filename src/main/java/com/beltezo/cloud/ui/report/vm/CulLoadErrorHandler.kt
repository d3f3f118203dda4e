/*
 * Logs any loading error and shows a toast with the parsed message or a default retry text, but
 * skips cancellation so that cancelled loads stay silent.
 */
package com.beltezo.cloud.ui.report.vm

import java.util.concurrent.CancellationException
import unnamed.ErrorMessage
import unnamed.LogHelper
import unnamed.ToastUtils

private object CulLoadErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        if (error !is CancellationException) {
            LogHelper.logCaught("神象云账本", "suicloud", "CloudReportFormVM", error)
            ToastUtils.showToast(ErrorMessage.parse(error) ?: "加载失败，请重试")
        }
    }
}

/*
 * Logs a failed ad request, with the list activity's TAG, without rethrowing it.
 */
package com.beltezo.cloud.ui.report

import unnamed.LogHelper

internal object CloudReportTransListActivityV12LoadAd3 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogHelper.logCaught("广告", "", CloudReportTransListActivityV12.TAG, e)
    }
}

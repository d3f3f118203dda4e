/*
 * Adds a ReportStatistic bound to this store's web view and the given report function.
 */
@file:JvmName("ReportStatisticKt")

package com.ixterio.android.suihybrid.jssdk.api.network

import com.ixterio.android.suihybrid.jssdk.JsApiStore

fun JsApiStore.injectReportStatistic(report: (JsReport) -> Unit) {
    registerApis(
        ReportStatistic(webView, report)
    )
}

/*
 * Bridge API that forwards a page's report to the report function, then answers success.
 */
package com.ixterio.android.suihybrid.jssdk.api.network

import com.google.gson.Gson
import com.ixterio.android.suihybrid.jssdk.api.JsApi
import com.ixterio.android.suihybrid.jssdk.api.success
import com.ixterio.android.suihybrid.webview.X5WebView

import org.json.JSONObject

import unnamed.JsCallback

/**
 *  上报打点日志，回调通知
 */
class ReportStatistic(
    val webView: X5WebView,
    val report: (JsReport) -> Unit
) : JsApi() {

    private val gson = Gson()

    override fun onInvoke(params: JSONObject, callback: JsCallback) {
        super.onInvoke(params, callback)

        val report: JsReport = gson.fromJson(params.toString(), JsReport::class.java)
        // Any url the page sent is replaced by the web view's current one, or an empty string when
        // that is null.
        report.url = webView.url ?: ""

        this.report.invoke(report)

        success(callback)
    }
}

package com.ixterio.android.suihybrid.jssdk.api.route

import android.content.Intent
import android.net.Uri
import com.ixterio.android.suihybrid.jssdk.api.JsApi
import com.ixterio.android.suihybrid.jssdk.api.error
import com.ixterio.android.suihybrid.jssdk.api.success
import com.ixterio.android.suihybrid.webview.X5WebView
import org.json.JSONObject
import unnamed.JsCallback

class OpenUrl(val webView: X5WebView, val action: (String) -> Unit) : JsApi() {

    override fun onInvoke(params: JSONObject, callback: JsCallback) {
        val url = params.optString("url")
        // optString returns an empty string for a missing key, so an absent url and a blank url
        // both end here.
        if (url.isBlank()) {
            error(callback, 0, "未提供 url 参数")
            return
        }
        // WeChat links are handed to the system, everything else to the action
        if (url.startsWith("weixin://")) {
            // Starting the activity can throw, for example when no installed app handles the
            // scheme. The exception is turned into error code 1.
            try {
                val action = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, action)
                webView.context.startActivity(intent)
                success(callback)
            } catch (e: Exception) {
                error(callback, 1, "跳转异常")
            }
        } else {
            // The action's own outcome is not checked, and success is sent as soon as it returns.
            this.action(url)
            success(callback)
        }
    }
}

/*
 * Handles the page's config call. It reads appId, timestamp, nonceStr and signature from the
 * params, plus the WebView's current URL. AuthManager verifies them on EmptyCoroutineScope, and
 * the inputs are logged when verification fails. The outcome is reported to the page on the main
 * dispatcher.
 */
package com.ixterio.android.suihybrid.jssdk.api.auth

import com.ixterio.android.suihybrid.jssdk.api.JsApi
import com.ixterio.android.suihybrid.jssdk.api.error
import com.ixterio.android.suihybrid.jssdk.api.success
import com.ixterio.android.suihybrid.webview.X5WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.EmptyCoroutineScope
import unnamed.JsCallback
import unnamed.LogHelper

class Config(private val webView: X5WebView) : JsApi() {

    companion object {
        private const val TAG = "Config"
    }

    override fun onInvoke(params: JSONObject, callback: JsCallback) {
        super.onInvoke(params, callback)
        // getString throws when a key is missing; JsApi.invoke then replies ERROR_PARAMS, and no
        // auth request starts.
        val appId = params.getString("appId")
        val timestamp = params.getString("timestamp")
        val nonceStr = params.getString("nonceStr")
        val signature = params.getString("signature")
        val url = webView.url ?: ""
        EmptyCoroutineScope.launch {
            val result = AuthManager.getInstance().requestAuth(appId, timestamp, nonceStr, signature, url)
            if (!result) {
                LogHelper.logMapOnly("", "JSSDK", TAG, "authConfig response failed!!", HashMap<String, String>().apply {
                    put("appId", appId)
                    put("timestamp", timestamp)
                    put("nonceStr", nonceStr)
                    put("signature", signature)
                    put("url", url)
                    put("methodName", method())
                })
            }
            // onInvoke has already returned by this point, so exceptions in this coroutine are not
            // caught by invoke's handlers.
            withContext(Dispatchers.Main) {
                if (result) {
                    callback.success("服务器验证成功")
                } else {
                    callback.error(ERROR_INVOKE, "服务器验证失败")
                }
            }
        }
    }
}

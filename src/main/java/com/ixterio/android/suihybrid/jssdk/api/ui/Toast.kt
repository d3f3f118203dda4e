/*
 * Shows a message from the page through ToastUtil and reports success.
 */
package com.ixterio.android.suihybrid.jssdk.api.ui

import com.ixterio.android.suihybrid.jssdk.api.JsApi
import com.ixterio.android.suihybrid.jssdk.api.success
import org.json.JSONObject
import unnamed.JsCallback
import unnamed.ToastUtil

class Toast: JsApi() {
    override fun onInvoke(params: JSONObject, callback: JsCallback) {
        val msg = params.optString("msg","")
        // A missing msg becomes an empty string and a missing or non-numeric type becomes 0. Both
        // are passed to ToastUtil unchanged.
        val type = params.optInt("type",0)
        ToastUtil.show(msg, type)
        success(callback)
    }
}

/*
 * Bridges a close request from the page to the web view controller and reports success to the
 * page.
 */
package com.ixterio.android.suihybrid.jssdk.api.route

import com.ixterio.android.suihybrid.jssdk.api.JsApi
import com.ixterio.android.suihybrid.jssdk.api.success
import org.json.JSONObject
import unnamed.JsCallback
import unnamed.WebViewController

class Close(private val provider: WebViewController?): JsApi() {

    override fun compatMethods(): List<String> {
        return listOf("navigateBack", "goBack")
    }

    override fun onInvoke(params: JSONObject, callback: JsCallback) {
        // With no controller the close is skipped, but success is still reported to the callback.
        provider?.close()
        success(callback)
    }
}

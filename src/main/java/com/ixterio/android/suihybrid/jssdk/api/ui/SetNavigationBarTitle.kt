/*
 * Sets the navigation bar title and its alignment from the page, using defaults for absent fields,
 * then reports success.
 */
package com.ixterio.android.suihybrid.jssdk.api.ui

import com.ixterio.android.suihybrid.jssdk.api.JsApi
import com.ixterio.android.suihybrid.jssdk.api.success
import org.json.JSONObject
import unnamed.JsCallback
import unnamed.WebViewController

class SetNavigationBarTitle(val provider: WebViewController?): JsApi() {

    override fun compatMethods(): List<String> {
        return listOf("setTitle")
    }

    override fun onInvoke(params: JSONObject, callback: JsCallback) {
        // A missing title defaults to 返回 and a missing align defaults to left. Fields that are
        // present are used as given.
        val title = params.optString("title", "返回")
        val titleAlign = params.optString("align", "left")
        provider?.setTitle(title, titleAlign)
        success(callback)
    }
}

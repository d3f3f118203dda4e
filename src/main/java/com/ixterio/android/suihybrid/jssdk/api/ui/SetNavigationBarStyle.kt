/*
 * Parses the whole parameter object as a navigation bar style and passes the result to the web
 * view controller. Success is reported even when there is no controller.
 */
package com.ixterio.android.suihybrid.jssdk.api.ui

import com.ixterio.android.suihybrid.jssdk.api.JsApi
import com.ixterio.android.suihybrid.jssdk.api.success
import org.json.JSONObject
import unnamed.CountProvider
import unnamed.JsCallback
import unnamed.NavigationBarStyleParser
import unnamed.WebViewController

class SetNavigationBarStyle(val provider: WebViewController?): JsApi() {

    override fun onInvoke(params: JSONObject, callback: JsCallback) {
        // The parameters are serialized back to text because the parser takes a string.
        val ct: CountProvider = NavigationBarStyleParser.parse(params.toString())
        provider?.setRequestParams(ct)
        success(callback)
    }
}

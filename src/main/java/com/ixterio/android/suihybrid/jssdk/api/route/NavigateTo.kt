/*
 * Loads a URL given by the page into the web view controller. This handler never calls the
 * callback.
 */
package com.ixterio.android.suihybrid.jssdk.api.route

import com.ixterio.android.suihybrid.jssdk.api.JsApi
import org.json.JSONObject
import unnamed.JsCallback
import unnamed.WebViewController

class NavigateTo(private val provider: WebViewController?): JsApi() {
    override fun onInvoke(params: JSONObject, callback: JsCallback) {
        // getString throws a JSONException when the url key is absent, so a missing url fails
        // before anything loads.
        val url = params.getString("url")
        provider?.loadUrl2(url)
    }
}

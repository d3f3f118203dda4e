/*
 * Reads one stored value for the current app by key and returns it under data. The value is sent
 * as a JSON object when the stored text parses as one, and as the raw value otherwise.
 */
package com.ixterio.android.suihybrid.jssdk.api.storage

import android.content.Context
import com.ixterio.android.suihybrid.apppackage.H5AppConfig
import com.ixterio.android.suihybrid.jssdk.api.JsApi
import com.ixterio.android.suihybrid.jssdk.api.success
import org.json.JSONException
import org.json.JSONObject
import unnamed.HybridPreferences
import unnamed.JsCallback

class GetStorage(context: Context, val config: H5AppConfig) : JsApi() {
    private val context = context.applicationContext

    override fun onInvoke(params: JSONObject, callback: JsCallback) {
        // A missing key makes getString throw, so no lookup or callback happens.
        val key = params.getString("key")
        val preference = HybridPreferences.getPreference(context, config.appId, key)
        val data = JSONObject()
        try {
            // For example, stored text {"a":1} is returned as an object, while stored text hello
            // throws JSONException here and falls back to the plain string.
            data.put("data", JSONObject(preference))
        } catch (e: JSONException) {
            data.put("data", preference)
        }
        success(callback, data)
    }
}

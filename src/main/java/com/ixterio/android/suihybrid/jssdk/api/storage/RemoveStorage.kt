/*
 * Deletes one stored value, identified by key within the current app's id, and reports success.
 */
package com.ixterio.android.suihybrid.jssdk.api.storage

import android.content.Context
import com.ixterio.android.suihybrid.apppackage.H5AppConfig
import com.ixterio.android.suihybrid.jssdk.api.JsApi
import com.ixterio.android.suihybrid.jssdk.api.success
import org.json.JSONObject
import unnamed.HybridPreferences
import unnamed.JsCallback

class RemoveStorage(context: Context, val config: H5AppConfig) : JsApi() {

    private val context = context.applicationContext

    override fun onInvoke(params: JSONObject, callback: JsCallback) {
        // A missing key makes getString throw before the removal, so no callback is sent.
        val key = params.getString("key")
        HybridPreferences.removePreference(context, config.appId, key)
        success(callback)
    }
}

/*
 * Stores the page's data as a string under a key for the current app. An empty key is rejected
 * with error code 0.
 */
package com.ixterio.android.suihybrid.jssdk.api.storage

import android.content.Context
import android.text.TextUtils
import com.ixterio.android.suihybrid.apppackage.H5AppConfig
import com.ixterio.android.suihybrid.jssdk.api.JsApi
import com.ixterio.android.suihybrid.jssdk.api.error
import com.ixterio.android.suihybrid.jssdk.api.success
import org.json.JSONObject
import unnamed.HybridPreferences
import unnamed.JsCallback

class SetStorage(context: Context, val config: H5AppConfig) : JsApi() {
    private val context = context.applicationContext

    override fun onInvoke(params: JSONObject, callback: JsCallback) {
        val key = params.getString("key")
        // optString turns a missing data field into an empty string and a non-string value into
        // its text form.
        val data = params.optString("data")
        // A missing key already throws in getString above, so this branch only catches a key that
        // is present but empty.
        if (!TextUtils.isEmpty(key)) {
            HybridPreferences.putPreference(context, config.appId, key, data.toString())
            success(callback)
        } else {
            error(callback, 0, "参数错误")
        }
    }
}

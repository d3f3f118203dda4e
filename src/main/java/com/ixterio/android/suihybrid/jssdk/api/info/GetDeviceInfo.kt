/*
 * Answers the device-info call with one JsDeviceInfo built at construction and adjusted once by
 * the caller's initializer.
 */
package com.ixterio.android.suihybrid.jssdk.api.info

import android.content.Context

import com.ixterio.android.suihybrid.jssdk.api.JsApi
import com.ixterio.android.suihybrid.jssdk.api.success

import org.json.JSONObject

import unnamed.JsCallback

internal class GetDeviceInfo(
        context: Context,
        initializer: JsDeviceInfo.() -> Unit
) : JsApi() {

    private val info: JsDeviceInfo = JsDeviceInfo(context)

    init { initializer.invoke(info) }

    override fun onInvoke(params: JSONObject, callback: JsCallback) {
        // Every call returns that same instance, so values such as phoneTime stay as they were
        // when it was built.
        callback.success(info)
    }
}

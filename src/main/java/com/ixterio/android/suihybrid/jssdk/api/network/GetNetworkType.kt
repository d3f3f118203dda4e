/*
 * Bridge API that reports the device's current network state, read through NetworkUtils2 with the
 * Context given at construction.
 */
package com.ixterio.android.suihybrid.jssdk.api.network

import android.content.Context

import com.ixterio.android.suihybrid.jssdk.api.JsApi
import com.ixterio.android.suihybrid.jssdk.api.success

import org.json.JSONObject

import unnamed.JsCallback
import unnamed.NetworkUtils2

class GetNetworkType(private val context: Context) : JsApi() {

    override fun onInvoke(params: JSONObject, callback: JsCallback) {
        // Params are ignored; both values return together in one JSON object under
        // networkAvailable and networkType.
        val json = JSONObject()
        json.put("networkAvailable", NetworkUtils2.isNetworkAvailable(context))
        json.put("networkType", NetworkUtils2.getNetworkType(context))
        success(callback, json)
    }
}

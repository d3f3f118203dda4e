/*
 * Provides device info in a different shape: it runs GetDeviceInfo with a wrapped callback and
 * moves the JSON text that comes back under a phoneInfo key.
 */
package com.ixterio.android.suihybrid.jssdk.api.info

import com.ixterio.android.suihybrid.jssdk.api.JsApi
import com.ixterio.android.suihybrid.jssdk.api.auth.ApiGroup
import com.ixterio.android.suihybrid.jssdk.api.error
import com.ixterio.android.suihybrid.jssdk.api.success

import org.json.JSONObject

import unnamed.JsCallback

internal class GetClientInfo(private val getPhoneInfo: GetDeviceInfo) : JsApi() {

    override fun group(): ApiGroup {
        return ApiGroup.IMPORTANT
    }

    override fun onInvoke(params: JSONObject, callback: JsCallback) {
        // Kotlin delegation forwards every JsCallback member to the original callback except
        // onResult, which is intercepted here.
        getPhoneInfo.onInvoke(params, object: JsCallback by callback {
            override fun onResult(info: String?) {
                if (info.isNullOrBlank()) {
                    callback.error(1, "获取设备信息失败")
                } else {
                    callback.success(JSONObject().also {
                        // The text is parsed here, so a string that is not valid JSON throws
                        // JSONException instead of reaching the page.
                        it.put("phoneInfo", JSONObject(info))
                    })
                }
            }
        })
    }
}

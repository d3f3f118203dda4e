/*
 * Handles the location call by asking for coarse and fine location permission and, once both are
 * granted, running the injected action with this object as receiver. The action answers the page
 * later through submit, which reads the callback that onInvoke stored.
 */
package com.ixterio.android.suihybrid.jssdk.api.info

import android.Manifest
import android.content.Context

import com.ixterio.android.suihybrid.jssdk.api.JsApi
import com.ixterio.android.suihybrid.jssdk.api.error
import com.ixterio.android.suihybrid.jssdk.api.success

import org.json.JSONObject

import unnamed.JsCallback
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.PermissionRequest2

class GetLocationInfo(
        val context: Context,
        val action: GetLocationInfo.() -> Unit
) : JsApi() {

    override fun compatMethods(): List<String> = listOf("getLocation")

    /**
     * Holds only the newest call. A second invoke before submit replaces it, and it is never
     * cleared, so repeated submits answer the same callback.
     */
    private var callback: JsCallback? = null

    override fun onInvoke(params: JSONObject, callback: JsCallback) {
        this.callback = callback

        PermissionHelper.requestPermissions(PermissionRequest2.Builder2()
                .setContext(context)
                .addPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .addPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .setCallback(object : PermissionCallback {
                    override fun onFailed(permissions: Array<String>) {
                        // A refusal reports error code 3 through onInvoke's own callback
                        // parameter, not through the field.
                        callback.error(ERROR_PERMISSION_DENIED, "获取定位权限失败")
                    }

                    override fun onSucceed(permissions: Array<String>) {
                        this@GetLocationInfo.action()
                    }
                })
                .build()
        )
    }

    fun submit(info: JsLocationInfo?) {
        // Does nothing if onInvoke has never run.
        val waitingCallback = callback ?: return
        when(info) {
            null -> waitingCallback.error(1, "获取定位信息失败")
            else -> waitingCallback.success(info)
        }
    }

    companion object {
        // 无权限
        private const val ERROR_PERMISSION_DENIED = 3
    }
}

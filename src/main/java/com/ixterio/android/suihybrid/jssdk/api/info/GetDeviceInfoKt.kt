@file:JvmName("GetDeviceInfoKt")

package com.ixterio.android.suihybrid.jssdk.api.info

import com.ixterio.android.suihybrid.jssdk.JsApiStore

/**
 * 注入「获取设备信息」相关 API 接口
 *
 * @receiver 用来说明要往哪个「JsApiStore」注入该 API
 * @param init 用来对将要返回的设备信息 JS 实体作额外处理
 */
fun JsApiStore.injectGetDeviceInfo(
        init: JsDeviceInfo.() -> Unit
) {
    // One GetDeviceInfo instance is shared with GetClientInfo, so both APIs report identical
    // device info.
    val getDeviceInfo = GetDeviceInfo(context, init)

    registerApis(
            getDeviceInfo,
            GetClientInfo(getDeviceInfo)
    )
}

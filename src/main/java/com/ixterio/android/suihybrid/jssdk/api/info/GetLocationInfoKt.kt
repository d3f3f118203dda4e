@file:JvmName("GetLocationInfoKt")

package com.ixterio.android.suihybrid.jssdk.api.info

import com.ixterio.android.suihybrid.jssdk.JsApiStore

/**
 * 注入「获取位置信息」相关 API 接口
 *
 * @receiver 用来说明要往哪个「JsApiStore」注入该 API
 * @param actionAfterGrantPermission 用来说明在授权成功后该如何处理
 */
fun JsApiStore.injectGetLocationInfo(
        actionAfterGrantPermission: GetLocationInfo.() -> Unit
) {
    // The action runs only from the permission success callback and should end by calling submit.
    registerApis(
            GetLocationInfo(context, actionAfterGrantPermission)
    )
}

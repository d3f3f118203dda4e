@file:JvmName("GetUserInfoKt")

package com.ixterio.android.suihybrid.jssdk.api.info

import com.ixterio.android.suihybrid.jssdk.JsApiStore

/**
 * 注入「获取用户信息」相关 API 接口
 *
 * @receiver 用来说明要往哪个「JsApiStore」注入该 API
 * @param userInfo 提供用户信息；当为 null 时，说明用户未登录
 * @param refreshToken 提供刷新令牌
 * @param goLogin 进行跳转登录操作
 */
fun JsApiStore.injectGetUserInfo(
        userInfo: () -> JsUserInfo?,
        refreshToken: GetUserInfo.() -> Unit,
        goLogin: GetUserInfo.(Boolean) -> Unit
) {
    // refreshToken and goLogin receive the GetUserInfo instance so they can pass their result to
    // submit.
    registerApis(GetUserInfo(userInfo, refreshToken, goLogin))
}

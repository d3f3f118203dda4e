/*
 * Supplies a standard set of JS APIs by handing the store functions that forward to abstract hooks
 * a host app implements for statistics, device info, user info, location and opening URLs.
 * createJsApis adds nothing by default, so unless a subclass overrides it, the injected APIs are
 * the whole contribution. ApiDispatcher calls registerJsApis first and registers the created list
 * afterwards.
 */
package com.ixterio.android.suihybrid.jssdk

import android.content.Context

import androidx.annotation.CallSuper

import com.ixterio.android.suihybrid.jssdk.api.JsApi
import com.ixterio.android.suihybrid.jssdk.api.info.GetLocationInfo
import com.ixterio.android.suihybrid.jssdk.api.info.GetUserInfo
import com.ixterio.android.suihybrid.jssdk.api.info.JsDeviceInfo
import com.ixterio.android.suihybrid.jssdk.api.info.JsUserInfo
import com.ixterio.android.suihybrid.jssdk.api.info.injectGetDeviceInfo
import com.ixterio.android.suihybrid.jssdk.api.info.injectGetLocationInfo
import com.ixterio.android.suihybrid.jssdk.api.info.injectGetUserInfo
import com.ixterio.android.suihybrid.jssdk.api.network.JsReport
import com.ixterio.android.suihybrid.jssdk.api.network.injectReportStatistic
import com.ixterio.android.suihybrid.jssdk.api.route.injectOpenUrl
import com.ixterio.android.suihybrid.webview.X5WebView

import unnamed.JsBridgePlugin

/**
 * H5标准JsApi
 */
abstract class StandardJsApiProvider : JsBridgePlugin() {
    override fun createJsApis(webView: X5WebView): List<JsApi> {
        return emptyList()
    }

    /**
     * A subclass that overrides this must call super, or none of the standard injections happen.
     * Hooks that need a Context receive store.context, which the store takes from its WebView when
     * it is built.
     */
    @CallSuper
    override fun registerJsApis(store: JsApiStore) {
        store.injectReportStatistic(fun(report: JsReport) {
            reportStatistic(report)
        })
        store.injectGetDeviceInfo(fun(api: JsDeviceInfo) {
            getDeviceInfo(api)
        })
        // User info takes three functions: one reads the current JsUserInfo, which may be null;
        // one handles info the page sends back; and one applies updates with the fromWeb flag.
        store.injectGetUserInfo(
            { getUserInfo() },
            fun(userInfo: GetUserInfo) {
                onGetUserInfo(store.context, userInfo)
            },
            fun(userInfo: GetUserInfo, fromWeb: Boolean) {
                updateUserInfo(store.context, userInfo, fromWeb)
            })
        store.injectGetLocationInfo(fun(locationInfo: GetLocationInfo) {
            getLocationInfo(store.context, locationInfo)
        })
        store.injectOpenUrl(fun(url: String) {
            openUrl(store.context, url)
        })
    }

    abstract fun openUrl(context: Context, url: String)

    // 统计信息
    abstract fun reportStatistic(report: JsReport)

    // 设备信息
    abstract fun getDeviceInfo(info: JsDeviceInfo)

    // 用户信息
    abstract fun getUserInfo(): JsUserInfo?

    /**
     * h5回调获取到的新用户信息
     * @param context
     * @param userInfo
     */
    abstract fun onGetUserInfo(context: Context, userInfo: GetUserInfo)

    /**
     * 更新用户信息
     * 当 fromWeb 为true时，表示用户在H5修改了用户信息
     * @param userInfo 用户信息
     * @param fromWeb 是否是从h5回调获取的用户信息
     */
    abstract fun updateUserInfo(context: Context, userInfo: GetUserInfo, fromWeb: Boolean)

    /**
     * 获取位置
     * @param context
     * @param locationInfo
     */
    abstract fun getLocationInfo(context: Context, locationInfo: GetLocationInfo)
}

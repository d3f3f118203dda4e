/*
 * Keeps the table from JS method names to JsApi handlers for one WebView and dispatches page calls
 * through it. Construction registers the built-in APIs, and later calls to registerApis can add
 * more or replace a handler under an existing name. invokeApi looks a name up and checks it with
 * AuthManager against the page's current host and the API's group. It then either runs the handler
 * or reports an authorization error to the callback.
 */
package com.ixterio.android.suihybrid.jssdk

import android.content.Context
import android.util.ArrayMap

import androidx.annotation.Keep

import com.ixterio.android.suihybrid.apppackage.H5AppConfig
import com.ixterio.android.suihybrid.jssdk.api.JsApi
import com.ixterio.android.suihybrid.jssdk.api.auth.ApiGroup
import com.ixterio.android.suihybrid.jssdk.api.auth.AuthManager
import com.ixterio.android.suihybrid.jssdk.api.auth.Config
import com.ixterio.android.suihybrid.jssdk.api.error
import com.ixterio.android.suihybrid.jssdk.api.network.GetNetworkType
import com.ixterio.android.suihybrid.jssdk.api.network.Request
import com.ixterio.android.suihybrid.jssdk.api.route.Close
import com.ixterio.android.suihybrid.jssdk.api.route.NavigateTo
import com.ixterio.android.suihybrid.jssdk.api.storage.ClearStorage
import com.ixterio.android.suihybrid.jssdk.api.storage.GetStorage
import com.ixterio.android.suihybrid.jssdk.api.storage.RemoveStorage
import com.ixterio.android.suihybrid.jssdk.api.storage.SetStorage
import com.ixterio.android.suihybrid.jssdk.api.success
import com.ixterio.android.suihybrid.jssdk.api.ui.SetNavigationBarMenu
import com.ixterio.android.suihybrid.jssdk.api.ui.SetNavigationBarStyle
import com.ixterio.android.suihybrid.jssdk.api.ui.SetNavigationBarTitle
import com.ixterio.android.suihybrid.jssdk.api.ui.Toast
import com.ixterio.android.suihybrid.webview.X5WebView

import org.json.JSONArray
import org.json.JSONObject

import unnamed.H5LogUtil
import unnamed.JsCallback
import unnamed.WebViewController

/**
 * @description JsApi 注册 & 调用
 */
@Keep
class JsApiStore(
    webView: X5WebView,
    appConfig: H5AppConfig,
    provider: WebViewController?
) {

    val webView: X5WebView
    val context: Context
    private val apiMap: HashMap<String, JsApi>

    /**
     * The host comes from the URL the WebView shows when the call is made, so the same method can
     * be allowed on one page and refused after navigating elsewhere.
     */
    private fun checkPermission4(method: String, group: ApiGroup): Boolean {
        val host = AuthManager.getUrlHost(webView.url)
        val authManager = AuthManager.getInstance()
        return authManager.checkPermission(host, method, group)
    }

    /**
     * Each API is stored under its method() name and under every name from compatMethods(). A
     * primary name already present is logged and then overwritten, so the last registration wins;
     * alias overwrites are not logged.
     */
    fun registerApis(vararg apis: JsApi) {
        for (api in apis) {
            if (apiMap.containsKey(api.method())) {
                H5LogUtil.logAlways("JsApiStore", "duplicate JsApi: " + api.method())
            }
            apiMap.put(api.method(), api)

            // 一些历史兼容的api方法
            for (method in api.compatMethods()) {
                apiMap.put(method, api)
            }
        }
    }

    private fun registerNetworkApis(context: Context) {
        registerApis(
            Request(),
            GetNetworkType(context)
        )
    }

    private fun registerRouteApis(provider: WebViewController?) {

        // 路由&导航
        registerApis(
            Close(
                provider
            ),
            NavigateTo(
                provider
            )
        )
    }

    private fun registerStorageApis(context: Context, appConfig: H5AppConfig) {
        registerApis(
            SetStorage(context, appConfig),
            GetStorage(context, appConfig),
            RemoveStorage(context, appConfig),
            ClearStorage(context, appConfig)
        )
    }

    private fun registerUiApis(provider: WebViewController?) {
        registerApis(
            SetNavigationBarTitle(provider),
            SetNavigationBarStyle(provider),
            SetNavigationBarMenu(context, provider),
            Toast()
        )
    }

    /**
     * Returns true only when a handler exists and the permission check passes; an unknown name
     * logs and returns false without calling the callback.
     */
    fun invokeApi(method: String, params: String, callback: JsCallback): Boolean {
        var result = false
        val jsApi = apiMap[method]
        if (jsApi == null) {
            H5LogUtil.logAlways(
                "JsApiStore",
                "未找到API：" + "method:" + method + "; params:" + params
            )
            return result
        }
        // The check uses the name the page called, so an alias from compatMethods is checked under
        // its own name, not the API's primary name.
        if (checkPermission4(method, jsApi.group())) {
            jsApi.invoke(params, callback)
            result = true
        } else {
            // A refused call reports code 65284 with the message 方法未授权 to the page, then logs the
            // page URL and the method name.
            callback.error(65284, "方法未授权")
            val extraInfo = ArrayMap<String, String?>()
            extraInfo["url"] = webView.url
            extraInfo["methodName"] = method
            H5LogUtil.logWithExtras("JsApiStore", "checkPermission() failed..", extraInfo, null)
        }
        return result
    }

    /**
     * Inner so it can read this store's map and permission check. It answers with every registered
     * name, aliases included, under api, and under authList the subset the current host may call.
     * Order follows HashMap iteration, not registration order.
     */
    inner class GetApiList : JsApi() {
        override fun onInvoke(params: JSONObject, callback: JsCallback) {
            val apiArr = JSONArray()
            val authListArr = JSONArray()
            val allApiMap = apiMap
            val entries: Set<Map.Entry<String, JsApi>> = allApiMap.entries
            for ((key, value) in entries) {
                apiArr.put(key)
                if (checkPermission4(key, value.group())) {
                    authListArr.put(key)
                }
            }
            val data = JSONObject()
            data.put("api", apiArr)
            data.put("authList", authListArr)
            success(callback, data)
        }
    }

    companion object {}

    init {
        this.webView = webView
        context = webView.context
        // The map and context must be set before the register calls below. GetApiList and Config
        // go in first, then network, storage, route and UI APIs, so a later group that reuses a
        // name overrides an earlier one.
        apiMap = HashMap()

        registerApis(GetApiList(), Config(webView))
        registerNetworkApis(context)
        registerStorageApis(context, appConfig)
        registerRouteApis(provider)
        registerUiApis(provider)
    }
}

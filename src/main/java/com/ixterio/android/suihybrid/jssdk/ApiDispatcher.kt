/*
 * Wires a WebView page to its JS API store and event bridge, and ties their cleanup to the host's
 * lifecycle. Construction builds the store with its built-in APIs, then lets the optional plugin
 * add its own. Page calls go through callApi to the store, and event callbacks go to the bridge.
 */
package com.ixterio.android.suihybrid.jssdk

import android.annotation.SuppressLint
import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.ixterio.android.suihybrid.apppackage.H5AppConfig
import com.ixterio.android.suihybrid.jssdk.api.JsApi
import com.ixterio.android.suihybrid.webview.X5WebView

import unnamed.JsBridgePlugin
import unnamed.JsCallback
import unnamed.JsEventBridge
import unnamed.JsEventCallback
import unnamed.WebViewController

/**
 * @description 用于统一管理 JsBridge
 */
class ApiDispatcher @SuppressLint("AddJavascriptInterface") constructor(
    webView: X5WebView,
    appConfig: H5AppConfig,
    apiProvider: JsBridgePlugin?,
    provider: WebViewController?
) : LifecycleObserver {
    val jsApiStore: JsApiStore

    val eventBridge: JsEventBridge?
    val lifecycle: Lifecycle?

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        lifecycle?.removeObserver(this)
        eventBridge?.release()
    }

    fun callApi(method: String, params: String, callback: JsCallback) {
        jsApiStore?.invokeApi(method, params, callback)
    }

    fun addEventCallback(eventCallback: JsEventCallback) {
        eventBridge?.addEventCallback(eventCallback)
    }

    init {
        val context: Context = webView.context
        jsApiStore = JsApiStore(webView, appConfig, provider)

        eventBridge = JsEventBridge(context, apiProvider)
        // destroy() runs automatically on ON_DESTROY only when the context is a LifecycleOwner;
        // otherwise whoever holds this object must call destroy() to release the event bridge.
        if (context is LifecycleOwner) {
            lifecycle = (context as LifecycleOwner).lifecycle
            context.lifecycle.addObserver(this)
        } else {
            lifecycle = null
        }
        // registerJsApis runs before the results of createJsApis are registered, so a created API
        // whose method name is already in the store replaces the earlier handler.
        if (apiProvider != null) {
            // 注意顺序！
            apiProvider.registerJsApis(jsApiStore)
            val apis: List<JsApi> = apiProvider.createJsApis(webView)
            jsApiStore.registerApis(*apis.toTypedArray())
        }
    }
}

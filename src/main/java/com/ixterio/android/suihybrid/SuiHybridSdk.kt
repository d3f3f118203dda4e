/*
 * Holds the SDK's global settings and opens hybrid apps in an X5 web view. init must run first. It
 * builds the HybridConfig that startApp and H5AppManager read, and it stores the host bridge
 * plugin. startApp adds the configured user agent to the web view and asks H5AppManager for the
 * app bundle. It then builds an AppContainer from the parsed config, or from a one-page config
 * holding the downgrade URL if loading fails. openAppHome and openUrl hand off to H5HomeActivity.
 */
package com.ixterio.android.suihybrid

import android.content.Context
import android.text.TextUtils
import com.ixterio.android.suihybrid.apppackage.H5AppConfig
import com.ixterio.android.suihybrid.apppackage.H5AppManager
import com.ixterio.android.suihybrid.page.H5HomeActivity
import com.ixterio.android.suihybrid.webview.X5WebView
import unnamed.AppContainer
import unnamed.H5LogUtil
import unnamed.HybridConfig
import unnamed.JsBridgePlugin
import unnamed.PathRouter
import unnamed.WebViewController
import unnamed.getVersionName

object SuiHybridSdk {
    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var config: HybridConfig
    /**
     * Only init sets this; startApp passes it into every AppContainer it builds.
     */
    var hostProvider: JsBridgePlugin? = null
        private set

    fun init(
        context: Context,
        isDebug: Boolean,
        deviceId: String,
        channel: String,
        userAgent: String,
        deviceInfo: String,
        serverUrl: String,
        hostJsBridgePlugin: JsBridgePlugin?
    ) {
        val config = HybridConfig.Builder()
            .setChannel(channel)
            .setVersionName(context.getVersionName())
            .setDeviceId(deviceId)
            .setUserAgent(userAgent)
            .setDeviceInfo(deviceInfo)
            .setServerUrl(serverUrl)
            .setDebug(isDebug)
            .build()
        this.config = config
        this.hostProvider = hostJsBridgePlugin
    }

    fun openAppHome(
        context: Context,
        appId: String,
        appSecret: String,
        downgradeUrl: String?,
        entryPath: String?
    ) {
        H5HomeActivity.startWithApp(context, appId, appSecret, downgradeUrl, entryPath)
    }

    fun startApp(
        appId: String,
        appSecret: String,
        downgradeUrl: String,
        x5: X5WebView,
        provider: WebViewController?,
        onStart: ((PathRouter) -> Boolean)?
    ) {
        x5.settings.run {
            val userAgent = userAgentString
            // The contains check keeps repeated startApp calls on one web view from adding the
            // suffix twice; "UA" plus configured "X" becomes "UA X" only once.
            if (!userAgent.contains(SuiHybridSdk.config.userAgent)) {
                userAgentString = "$userAgent ${SuiHybridSdk.config.userAgent}"
            }
        }
        provider?.reload()

        H5AppManager.loadApp(
            x5.context,
            appId,
            appSecret,
            onSuccess = {
                val appContainer = AppContainer(it, x5, hostProvider, provider)
                if (onStart?.invoke(PathRouter(appContainer)) != true) {
                    // If onStart is null or returns false, the first page of the config is loaded;
                    // only an explicit true means the caller routed itself.
                    appContainer.loadPage(it.getEntryPage())
                }
            },
            onError = {
                if (TextUtils.isEmpty(downgradeUrl)) {
                    H5LogUtil.logError(
                        "SuiHybridSdk", "appId: $appId" +
                                " 降级失败，无降级地址", null
                    )
                    // With no downgrade URL the failure is only logged and the web view is left as
                    // it was.
                    return@loadApp
                }

                val h5AppConfig = H5AppConfig()
                h5AppConfig.appId = appId
                h5AppConfig.pages = arrayOf(downgradeUrl)

                val appContainer = AppContainer(h5AppConfig, x5, hostProvider, provider)
                if (onStart?.invoke(PathRouter(appContainer)) != true) {
                    // The fallback config's only page is downgradeUrl, so getEntryPage returns
                    // that URL; window and tab bar settings stay null.
                    appContainer.loadPage(h5AppConfig.getEntryPage())
                }
                if (appId.isNotBlank()) {
                    // Logged as an error even though the downgrade page loaded, and skipped for a
                    // blank appId.
                    H5LogUtil.logError(
                        "SuiHybridSdk", "appId: $appId" +
                                " 已降级至 $downgradeUrl", null
                    )
                }
            }
        )
    }

    fun openUrl(context: Context, url: String) {
        H5HomeActivity.startWithUrl(context, url);
    }
}

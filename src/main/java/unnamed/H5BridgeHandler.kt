/*
 * Forwards calls from H5JsHandler to one ApiDispatcher, which is built from the app config, the
 * web view and the optional providers. Event registrations arrive through onPairResult and become
 * JsEventCallbacks added to the dispatcher. API calls arrive through onTripleResult and are
 * dispatched with a JsApiCallback tied to the web view, method and callbackId. Each call is logged
 * at debug level first.
 */
package unnamed

import com.ixterio.android.suihybrid.apppackage.H5AppConfig
import com.ixterio.android.suihybrid.jssdk.ApiDispatcher
import com.ixterio.android.suihybrid.webview.X5WebView

class H5BridgeHandler(
    config: H5AppConfig,
    private val webView: X5WebView,
    apiProvider: JsBridgePlugin?,
    provider: WebViewController?,
) : H5JsHandler {
    /**
     * Created once per handler, so every event and API call goes through this dispatcher.
     */
    private val apiDispatcher = ApiDispatcher(webView, config, apiProvider, provider)

    override fun onPairResult(event: String, type: String) = onEventInvoke(event, type)

    override fun onTripleResult(method: String, params: String, callbackId: String) = onApiInvoke(method, params, callbackId)

    fun onEventInvoke(event: String, type: String) {
        H5LogUtil.logDebug(TAG, String.format("event invoke, event=%s, type=%s", event, type))
        apiDispatcher.addEventCallback(JsEventCallback(webView, event, type))
    }

    fun onApiInvoke(method: String, params: String, callbackId: String) {
        H5LogUtil.logDebug(
            TAG,
            "api invoke, event=$method, params=$params, callbackId=$callbackId"
        )
        apiDispatcher.callApi(method, params, JsApiCallback(webView, method, callbackId))
    }

    companion object {
        private const val TAG = "BridgeHandlerImpl"
    }
}

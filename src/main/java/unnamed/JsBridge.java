package unnamed;

import android.webkit.JavascriptInterface;

/**
 * The object an H5 page reaches as window.SuiJsBridge: an event (name, type) or an API call
 * (method, params, callbackId) is handed to the web view's handler.
 */
public class JsBridge {

    private final H5JsHandler handler;

    public JsBridge(H5JsHandler handler) {
        this.handler = handler;
    }

    @JavascriptInterface
    public void onEventInvoke(String event, String type) {
        handler.onPairResult(event, type);
    }

    @JavascriptInterface
    public void onApiInvoke(String method, String params, String callbackId) {
        handler.onTripleResult(method, params, callbackId);
    }
}

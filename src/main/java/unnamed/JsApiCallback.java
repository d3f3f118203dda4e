/*
 * Sends a native API result back to the page by running a JavaScript callback in the web view,
 * tagged with the stored method and callback id.
 */
package unnamed;

import com.ixterio.android.suihybrid.webview.X5WebView;

public class JsApiCallback implements JsCallback {
    public X5WebView webView;
    public String method;
    public String callbackId;

    public JsApiCallback(X5WebView webView, String method, String callbackId) {
        this.webView = webView;
        this.method = method;
        this.callbackId = callbackId;
    }

    @Override
    public String getCallbackId() {
        return callbackId;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public void onResult(final String result) {
        // The script is built and loaded inside a posted Runnable, so onResult may be called from
        // any thread and loadUrl runs later on the web view's queue.
        webView.post(new Runnable() {
            @Override
            public void run() {
                H5LogUtil.logWithTag("ApiCallback", String.format("api callback, event=%s, result=%s, callbackId=%s", getMethod(), result, getCallbackId()));
                // The id is escaped and single-quoted, but result goes in unchanged, so callers
                // must pass a JavaScript expression such as JSON text.
                String url = String.format("javascript:sui.nativeCallback('%s',%s)", escapeJsString(getCallbackId()), result);
                H5LogUtil.logWithTag("ApiCallback", String.format("[invokeCallback]%s", url));
                webView.loadUrl(url);
            }
        });
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}

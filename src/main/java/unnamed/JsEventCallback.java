package unnamed;

import com.ixterio.android.suihybrid.webview.X5WebView;

// Implements TypedResultCallback to handle JS event results
public class JsEventCallback implements TypedResultCallback {
    public String eventName;
    public String eventType;
    public X5WebView webView;

    // Constructor: stores eventName, eventType, and webView reference
    public JsEventCallback(X5WebView webView, String eventName, String eventType) {
        this.eventName = eventName;
        this.eventType = eventType;
        this.webView = webView;
    }

    public String getEventName() {
        return eventName;
    }

    @Override
    public String getType() {
        return eventType;
    }

    @Override
    public void onResult(String data) {
        // Log the event callback for debugging
        H5LogUtil.logWithTag("EventCallback", String.format("event callback, event=%s, type=%s", getEventName(), getType()));
        // Execute JS callback in webView
        webView.loadUrl(String.format("javascript:sui.eventCallback('%s',%s)", eventName, data));
    }
}

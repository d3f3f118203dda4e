/*
 * A single shared WebViewClient that forwards page-start and page-finish events to registered
 * PageLoadListeners. It logs each event when DebugConfig reports debug mode and passes SSL errors
 * to BaseWebViewClient2.handleSslError.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashSet;
import java.util.Set;

public final class WebViewClientMonitor extends WebViewClient {
    public static final WebViewClientMonitor INSTANCE = new WebViewClientMonitor();
    /**
     * Being a HashSet, it stores a listener added twice only once, and it notifies listeners in no
     * defined order.
     */
    public Set<PageLoadListener> listeners = new HashSet<>();

    public static WebViewClientMonitor getInstance() {
        return INSTANCE;
    }

    public void addListener(PageLoadListener pageLoadListener) {
        // Null listeners are ignored here and in removeListener.
        if (pageLoadListener != null) {
            this.listeners.add(pageLoadListener);
        }
    }

    public void removeListener(PageLoadListener pageLoadListener) {
        if (pageLoadListener != null) {
            this.listeners.remove(pageLoadListener);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        // The superclass handler runs before logging and notification, so listeners are called
        // after the base WebViewClient has handled the event.
        super.onPageFinished(webView, str);
        if (DebugConfig.isDebug()) {
            LogHelper.logMessage("", "base", "WebClientMonitor", "onPageFinished " + webView.toString() + " url :" + str);
        }
        // Iterate over a copy so listeners may unregister themselves while being notified
        for (PageLoadListener pageLoadListener : new HashSet<>(this.listeners)) {
            if (pageLoadListener != null) {
                pageLoadListener.onPageFinished(webView, str);
            }
        }
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        if (DebugConfig.isDebug()) {
            LogHelper.logMessage("", "base", "WebClientMonitor", "onPageStarted " + webView.toString() + " url :" + str);
        }
        // Iterates over a snapshot, as in onPageFinished.
        for (PageLoadListener pageLoadListener : new HashSet<>(this.listeners)) {
            if (pageLoadListener != null) {
                pageLoadListener.onPageStarted(webView, str, bitmap);
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // The superclass handler is not called, so how the SSL error is resolved depends entirely
        // on handleSslError.
        BaseWebViewClient2.handleSslError(webView, sslErrorHandler, sslError);
    }
}

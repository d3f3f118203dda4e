/*
 * Callers reach the lazily created single instance through getInstance and call the method for the
 * matching WebView event. The methods keep no state, pass their arguments through unchanged and
 * return nothing.
 */
package unnamed;

import android.net.http.SslError;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Process-wide logger for WebView events. Page start and finish go to LogHelper under "apm".
 * Error callbacks forward to WebViewLogHelper.
 */
public class WebViewLogger {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    public static volatile WebViewLogger instance;

    public static WebViewLogger getInstance() {
        if (instance == null) {
            synchronized (WebViewLogger.class) {
                if (instance == null) {
                    instance = new WebViewLogger();
                }
            }
        }
        return instance;
    }

    public void onPageFinished(String url) {
        // A null url is concatenated as the text "null" and does not throw.
        LogHelper.logTag("apm", "WebViewLog", "onPageFinished:(" + url + ")");
    }

    public void onPageStarted(String url) {
        LogHelper.logTag("apm", "WebViewLog", "onPageStarted:(" + url + ")");
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        WebViewLogHelper.logResourcesLoadingError(view, errorCode, description, failingUrl);
    }

    public void onReceivedRequestError(WebView view, WebResourceRequest request, WebResourceError error) {
        WebViewLogHelper.logWebResourceError(view, request, error);
    }

    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse error) {
        WebViewLogHelper.logHttpError(view, request, error);
    }

    public void onReceivedSslError(WebView view, SslError error) {
        WebViewLogHelper.logSslError(view, error);
    }

    /**
     * onLoadUrl maps to logOtherError and onException maps to logProtocolError; the names differ,
     * so check here when tracing those log entries.
     */
    public void onLoadUrl(WebView view, String url) {
        WebViewLogHelper.logOtherError(view, url);
    }

    public void onException(WebView view, String url, Throwable throwable) {
        WebViewLogHelper.logProtocolError(view, url, throwable);
    }
}

/*
 * Turns WebView failure callbacks into log events through LogHelper. Each event carries an extras
 * map tagged with a type and the WebView's current URL, and the other extras depend on the kind of
 * failure. Resource loading errors for three fixed analytics hosts are skipped.
 */
package unnamed;

import android.net.http.SslError;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class WebViewLogHelper {
    /**
     * Matches by substring anywhere in the URL, so a null URL would throw here, and
     * logResourcesLoadingError checks for null before calling it.
     */
    public static boolean isAnalyticsUrl(String url) {
        return url.contains("ssl.google-analytics.com") || url.contains("stats.g.doubleclick.net") || url.contains("www.google-analytics.com");
    }

    public static void logHttpError(WebView webView, WebResourceRequest request, WebResourceResponse resourceResponse) {
        Map<String, String> extras = new HashMap<>();
        extras.put("type", "httpError");
        extras.put("webviewUrl", webView.getUrl());
        // Request URL, status code and reason phrase are added only for main-frame requests. A
        // sub-frame HTTP error logs just the type and the WebView URL.
        if (request.isForMainFrame()) {
            extras.put("requestUrl", request.getUrl().toString());

            extras.put("errorCode", resourceResponse.getStatusCode() + "");
            extras.put("errorDescription", resourceResponse.getReasonPhrase());
        }
        LogHelper.logWithExtras("", "apm",
                "WebViewLogHelper", "WebView error, type:httpError", extras);
    }

    public static void logProtocolError(WebView webView, String requestUrl, Throwable error) {
        Map<String, String> extras = new HashMap<>();
        extras.put("type", "protocolError");
        extras.put("webviewUrl", webView.getUrl());
        extras.put("requestUrl", requestUrl);
        // logInternal is used so the Throwable is passed along with the extras.
        LogHelper.logInternal("", "apm",
                "WebViewLogHelper", "WebView error, type:protocolError", error, extras);
    }

    public static void logResourcesLoadingError(WebView webView, int errorCode, String errorDescription, String requestUrl) {
        // A null or analytics request URL logs nothing at all.
        if (requestUrl != null && !isAnalyticsUrl(requestUrl)) {
            Map<String, String> extras = new HashMap<>();
            extras.put("type", "resourcesLoadingError");
            extras.put("webviewUrl", webView.getUrl());
            extras.put("requestUrl", requestUrl);
            extras.put("errorCode", errorCode + "");
            extras.put("errorDescription", errorDescription);
            LogHelper.logWithExtras("", "apm",
                    "WebViewLogHelper", "WebView error, type:resourcesLoadingError", extras);
        }
    }

    public static void logWebResourceError(WebView webView, WebResourceRequest request, WebResourceError error) {
        // Logs only from API 23 on and only for sub-frame requests, and any exception while
        // reading the error is swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !request.isForMainFrame()) {
            try {
                logResourcesLoadingError(webView, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            } catch (Exception ignored) {
                //ignore
            }
        }
    }

    public static void logSslError(WebView webView, SslError sslError) {
        Map<String, String> extras = new HashMap<>();
        extras.put("type", "sslError");
        extras.put("webviewUrl", webView.getUrl());
        extras.put("requestUrl", sslError.getUrl());
        extras.put("errorCode", sslError.getPrimaryError() + "");
        // The SslError's toString() serves as the description, and the primary error as the code.
        extras.put("errorDescription", sslError.toString());
        LogHelper.logWithExtras("", "apm",
                "WebViewLogHelper", "WebView error, type:sslError", extras);
    }

    public static void logOtherError(WebView webView, String title) {
        int errorCode = 0;
        // The title is checked for "404" before "500", so a title holding both logs 404. A title
        // holding neither logs nothing.
        if (title.contains("404")) {
            errorCode = 404;
        } else if (title.contains("500")) {
            errorCode = 500;
        }
        if (errorCode != 0) {
            Map<String, String> extras = new HashMap<>();
            extras.put("type", "otherError");
            extras.put("webviewUrl", webView.getUrl());
            extras.put("errorCode", errorCode + "");
            extras.put("errorDescription", "title:" + title);
            LogHelper.logWithExtras("", "apm",
                    "WebViewLogHelper", "WebView error, type:otherError", extras);
        }
    }
}

/*
 * Base WebChromeClient whose JavaScript alert, confirm and prompt hooks keep the default
 * behaviour, and whose title callback also reports each received title through WebViewLogHelper.
 */
package unnamed;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public abstract class WebViewClientBase extends WebChromeClient {
    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        return super.onJsAlert(webView, url, message, jsResult);
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        return super.onJsConfirm(webView, url, message, jsResult);
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // Called after the default handling, with the same view and title, for every title
        // received.
        WebViewLogHelper.logOtherError(webView, title);
    }
}

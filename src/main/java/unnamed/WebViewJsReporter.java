/*
 * Logs which JS method a WebView called, together with its current URL, for about one call in ten.
 */
package unnamed;

import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 类功能描述:WebView调用JS反馈
 */
public class WebViewJsReporter {
    public static void reportWebViewCall(WebView webView, String methodName) {
        // A null WebView is skipped and nothing is logged.
        if (webView != null) {
            String url = webView.getUrl();
            reportJsCall(url, methodName);
        }
    }

    public static void reportJsCall(String url, String methodName) {
        // The map is built before sampling, so it is created even for calls that are not logged.
        Map<String, String> map = new HashMap<>();
        map.put("methodName", methodName);
        map.put("url", url);
        // 按10%抽样上报
        if (Math.random() < 0.1) {
            LogHelper.logWithExtras("JS前端交互", "JsProcessor", "JsProcessorUploadHelper", null, map);
        }
    }
}

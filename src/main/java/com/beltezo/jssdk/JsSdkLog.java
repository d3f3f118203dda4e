/*
 * Sends bridge errors to LogHelper.logFull under the tag JSSDK. The page URL and the called method
 * name are attached only when the handler is a JsSdkProcessor.SdkCall.
 */
package com.beltezo.jssdk;

import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import unnamed.BridgeHandler;
import unnamed.LogHelper;

/**
 * JsSDK日志封装
 */

public class JsSdkLog {
    public static String logTag = "JSSDK";

    public static void logError(String version, String logAlert, BridgeHandler handler, Throwable e) {
        JsSdkProcessor.SdkCall sdkCall = null;
        if (handler instanceof JsSdkProcessor.SdkCall) {
            sdkCall = (JsSdkProcessor.SdkCall) handler;
        } else {
            // Handlers of any other type, and null, are not logged at all.
            return;
        }
        Map<String, String> logAttach = new HashMap<>();
        WebView webView = sdkCall.getWebView();
        if (webView != null) {
            // WebView.getUrl can return null before a page has loaded. The url key then holds
            // null, which a HashMap allows.
            logAttach.put("url", webView.getUrl());
        }
        logAttach.put("methodName", sdkCall.method());
        LogHelper.logFull("", logTag, version, logAlert, e, logAttach);
    }
}

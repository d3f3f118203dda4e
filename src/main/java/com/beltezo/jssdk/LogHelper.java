/*
 * Logs a bridge event through TLog with the page URL and the method name attached. Any IJsCall
 * that is not a ProcessorJsSDK.JsCall, null included, is silently not logged.
 */
package com.beltezo.jssdk;

import android.webkit.WebView;

import com.zenlanix.tlog.TLog;
import com.beltezo.jsbridge.IJsCall;

import java.util.HashMap;
import java.util.Map;

/**
 * Create pkg:com.beltezo.jssdk
 * Create class:LogHelper
 */
public class LogHelper {
    public static String logTag = "JSSDK";

    public static void logCall(String componentTag, String what, IJsCall call, Throwable throwable) {
        if (call instanceof ProcessorJsSDK.JsCall) {
            ProcessorJsSDK.JsCall jsCall = (ProcessorJsSDK.JsCall) call;
            Map<String, String> extra = new HashMap<>();
            WebView looping = jsCall.getWebView();
            // The url entry is left out when the call no longer has a WebView, so the log still
            // goes out without it.
            if (null != looping) {
                extra.put("url", looping.getUrl());
            }
            extra.put("methodName", jsCall.method());
            TLog.logWithExtras("", logTag, componentTag, what, throwable, extra);
        }
    }
}

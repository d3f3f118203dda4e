/*
 * Claims URLs with the "tel" scheme as request type 1001 and wraps each as a JsCall whose
 * namespace is the whole URL and whose method is "tel". The call has no parameters of its own and
 * invoke returns null for every key, so a consumer must work from the URL.
 */
package com.beltezo.vendor.js;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.beltezo.jsbridge.IJsCall;
import com.beltezo.jsbridge.IProcessor;
import com.beltezo.jsbridge.call.WeakRefJsCall;

/**
 * 处理 拨打电话请求 type=1001
 */
public class ProcessorTel implements IProcessor {

    @Override
    public int getType() {
        return 1001;
    }

    @Override
    public boolean canHandle(String url) {
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            return false;
        }

        // Exact string comparison: only the lowercase scheme "tel" is claimed.
        if ("tel".equals(uri.getScheme())) {
            return true;
        }

        return false;
    }

    @Override
    public IJsCall createJsCall(Context context, WebView webView, String url, Object nmbwJsObject) {
        // The fields are set after construction, so they hold their empty defaults until
        // createJsCall assigns them.
        JsCall jsCallDefault = new JsCall(context, webView, nmbwJsObject);
        jsCallDefault.url = url;
        jsCallDefault.methodName = "tel";

        return jsCallDefault;
    }

    public static class JsCall extends WeakRefJsCall<Intent> {

        /**
         * Public and mutable. Both start as empty strings rather than null.
         */
        public String url = "";
        public String methodName = "";

        public JsCall(Context context, WebView webView, Object nmbwJsObject) {
            super(context, webView, nmbwJsObject);
        }

        @Override
        public String getNamespace() {
            return url;
        }

        @Override
        public String invoke(String key) {
            return null;
        }

        @Override
        public String method() {
            return methodName;
        }

    }


}

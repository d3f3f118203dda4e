/*
 * Accepts tel: URLs from a WebView and wraps each one in a TelProcessor whose method name is set
 * to tel and whose name is the whole URL. handle returns null for every key, so any data has to be
 * read from the stored URL.
 */
package com.beltezo.vendor.js;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import unnamed.BridgeHandler;
import unnamed.WebPlugin;
import unnamed.WebViewHolder;

public class TelProvider implements WebPlugin {
    @Override
    public BridgeHandler createBridge(Context context, WebView view, String url, Object handler) {
        // The handler object is passed through unchanged to the processor.
        TelProcessor impl = new TelProcessor(context, view, handler);
        impl.url = url;
        impl.methodName = "tel";

        return impl;
    }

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

        // The scheme must be exactly tel; a URL that fails to parse is declined instead of
        // throwing.
        return "tel".equals(uri.getScheme());
    }

    public static class TelProcessor extends WebViewHolder<Intent> {
        public String url = "";
        public String methodName = "";

        public TelProcessor(Context context, WebView webView, Object sdk) {
            super(context, webView, sdk);
        }

        @Override
        public String name() {
            return url;
        }

        @Override
        public String handle(String key) {
            return null;
        }

        @Override
        public String method() {
            return methodName;
        }
    }
}

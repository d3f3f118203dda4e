/*
 * Claims URLs whose host equals one fixed host and wraps each as a type-1002 call. The call
 * carries the full URL as its namespace and reports the method name "route". The host test is an
 * exact string comparison, so a subdomain is not claimed.
 */
package com.beltezo.vendor.js;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.beltezo.jsbridge.IJsCall;
import com.beltezo.jsbridge.IProcessor;
import com.beltezo.jsbridge.call.WeakRefJsCall;

/**
 * 处理 type=1002 的请求
 */
public class ProcessorRoute implements IProcessor {

    @Override
    public int getType() {
        return 1002;
    }

    @Override
    public boolean canHandle(String url) {
        Uri uri;
        // A parse failure counts as not handled instead of propagating.
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            return false;
        }

        if("t.zenlanix.com".equals(uri.getHost())){
            return true;
        }

        return false;
    }

    @Override
    public IJsCall createJsCall(final Context context, final WebView webView, final String url, Object nmbwJsObject) {
        // The anonymous call stores no parsed parameters and invoke returns null for every key, so
        // any data must be read from the namespace URL.
        return new WeakRefJsCall<Void>(context, webView, nmbwJsObject) {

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
                return "route";
            }
        };
    }

}

package com.beltezo.jsbridge;

import android.content.Context;
import android.webkit.WebView;

/**
 * Turns one kind of JS bridge request URL (a protocol version, tel:, route, the JS SDK...) into a
 * call.
 */
public interface IProcessor<C> {

    /**
     * The protocol type this processor serves (e.g. 1001 for tel).
     */
    int getType();

    boolean canHandle(String url);

    IJsCall<C> createJsCall(Context context, WebView webView, String url, Object nmbwJsObject);
}

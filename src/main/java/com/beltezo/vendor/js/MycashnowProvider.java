/*
 * Handles mycashnow: URLs from a WebView by reusing the zenlanix request format and adding an
 * optional base64 encoding of results. createBridge takes the method name from the path, or from
 * the authority when the path is empty. It reads the p, cb, e and encry query parameters and
 * returns a ProcessorV2. ProcessorV2 keeps the inherited request handling but escapes two more
 * line-separator characters when it writes the callback script. Its decodeResult can rewrite the
 * result field of a JSON reply before the reply goes back through executeCallback.
 */
package com.beltezo.vendor.js;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import unnamed.Base64Utils;
import unnamed.BridgeHandler;
import unnamed.LogHelper;

public class MycashnowProvider extends ZenlanixProvider {
    @Override
    public BridgeHandler<ResponseBean2> createBridge(Context context, WebView view, String url, Object handler) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (TextUtils.isEmpty(path) || "/".equals(path)) {
            path = uri.getAuthority();
            if (TextUtils.isEmpty(path)) {
                return null;
            }
        }

        // Every slash is dropped, so a path /user/info gives the method name userinfo.
        String method = path.replace("/", "");
        RequestBean requestBean = new RequestBean();
        requestBean.jsonParam = uri.getQueryParameter("p");
        requestBean.callback = uri.getQueryParameter("cb");
        requestBean.extra = uri.getQueryParameter("e");
        // Only the value base64 later changes the reply; any other value, or none, leaves results
        // as they are.
        String encryption = uri.getQueryParameter("encry");

        ProcessorV2 impl = new ProcessorV2(context, view, handler, requestBean, encryption);
        impl.url = url;
        impl.methodName = method;

        return impl;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public boolean canHandle(String url) {
        Uri uri;
        // A URL that fails to parse is declined instead of throwing.
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            return false;
        }

        return "mycashnow".equals(uri.getScheme());
    }

    public static class ProcessorV2 extends ProcessorV1 {
        public final String encryption;

        public ProcessorV2(Context context, WebView webView, Object sdk, RequestBean requestBean, String encryption) {
            super(context, webView, sdk, requestBean);
            this.encryption = encryption;
        }

        @Override
        public void executeCallback(final ResponseBean2 responseBean, final WebView webView) {
            // Posted through runOnMainThread because WebView.loadUrl must run on the UI thread.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        try {
                            String callBack = emptyIfNull(responseBean.callBack);
                            // Inside ProcessorV2 the unqualified escapeJs resolves to its own
                            // static version, so the separator characters are escaped as well.
                            String url = "javascript:" + callBack + "('" +
                                    escapeJs(emptyIfNull(responseBean.jsonResult)) + "','" +
                                    escapeJs(emptyIfNull(responseBean.extra)) + "')";
                            if (!TextUtils.isEmpty(callBack)) {
                                webView.loadUrl(url);
                            }
                        } catch (Exception e) {
                            LogHelper.logCaught("", "base", "ProcessorV2", e);
                        }
                    }
                }
            });
        }

        public void sendJsonResult(String json) {
            // The raw JSON goes through decodeResult first, so callers hand over the unencoded
            // reply.
            ResponseBean2 bean = new ResponseBean2(getCallback(), decodeResult(json), getExtra());
            executeCallback(bean, getWebView());
        }

        public String decodeResult(String json) {
            JsonParser parser = new JsonParser();
            JsonObject obj = parser.parse(json).getAsJsonObject();

            String result = "";
            // With encry=base64, {"success":true,"result":{"a":1}} keeps its success field, but
            // result becomes a string holding the base64 of the text {"a":1}: the JSON text of the
            // result is encoded, not the object.
            if (!TextUtils.isEmpty(encryption) && "base64".equals(encryption)) {
                result = Base64Utils.encode(obj.get("result").toString());
            }
            // If encoding yields an empty string, the original result stays in place.
            if (!TextUtils.isEmpty(result)) {
                obj.addProperty("result", result);
            }

            return obj.toString();
        }

        static String escapeJs(String s) {
            // U+2028 and U+2029 end a line in JavaScript source, so left raw they would split the
            // quoted argument; they are escaped after the base rules.
            return ProcessorV1.escapeJs(s).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        }
    }
}

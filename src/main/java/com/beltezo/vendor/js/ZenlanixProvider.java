/*
 * Turns zenlanix: URLs from a WebView into bridge calls and sends JSON replies back to the page as
 * JavaScript. createBridge takes the method name from the URL path and stores the cb, p and e
 * query parameters in a RequestBean on a ProcessorV1. A web function reads those through the
 * processor and replies with sendResult or sendCallback. The reply is wrapped in a ResponseBean2,
 * and executeCallback loads a javascript: URL that calls the named callback with the escaped
 * result and extra. ResponseJson gives replies a success field and a result field, plus code and
 * message for errors.
 */
package com.beltezo.vendor.js;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BridgeHandler;
import unnamed.LogHelper;
import unnamed.WebPlugin;
import unnamed.WebViewHolder;

public class ZenlanixProvider implements WebPlugin<ZenlanixProvider.ResponseBean2> {
    @Override
    @UiThread
    public BridgeHandler<ResponseBean2> createBridge(Context context, WebView view, String url, Object handler) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Uri uri = Uri.parse(url);
        String method = uri.getPath().replace("/", "");
        RequestBean requestBean = new RequestBean();
        // getQueryParameter returns null for a missing key, so any of these three fields may be
        // null.
        requestBean.jsonParam = uri.getQueryParameter("p");
        requestBean.callback = uri.getQueryParameter("cb");
        requestBean.extra = uri.getQueryParameter("e");

        ProcessorV1 impl = new ProcessorV1(context, view, handler, requestBean);
        impl.url = url;
        impl.methodName = method;

        return impl;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean canHandle(String url) {
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            return false;
        }

        // The scheme must be exactly zenlanix; a URL that fails to parse is declined instead of
        // throwing.
        return "zenlanix".equals(uri.getScheme());
    }

    /**
     * One processor per request holds the original URL, the method name and the parsed request,
     * and sends the reply; the provider sets url and methodName after construction.
     */
    public static class ProcessorV1 extends WebViewHolder<ResponseBean2> {
        public String url = "";
        public String methodName = "";
        public final RequestBean requestBean;

        public ProcessorV1(Context context, WebView webView, Object sdk, RequestBean requestBean) {
            super(context, webView, sdk);
            this.requestBean = requestBean;
        }

        @Override
        public String name() {
            return url;
        }

        @Override
        public String handle(String key) {
            // Reads any query parameter directly from the stored URL. The value is null when the
            // key is absent and stays empty only if the lookup throws.
            String param = "";
            Uri uri = Uri.parse(name());
            if (uri != null) {
                try {
                    param = uri.getQueryParameter(key);
                } catch (Exception e) {
                    LogHelper.logCaught("", "base", "ProcessorV1", e);
                }
            }
            return param;
        }

        public void executeCallback(final ResponseBean2 responseBean, final WebView webView) {
            // Posted through runOnMainThread because WebView.loadUrl must run on the UI thread.
            // With cb=f, result {"a":1} and no extra, the page runs f('{"a":1}','').
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        try {
                            String callBack = emptyIfNull(responseBean.callBack);
                            String url = "javascript:" + callBack + "('" +
                                    escapeJs(emptyIfNull(responseBean.jsonResult)) + "','" +
                                    escapeJs(emptyIfNull(responseBean.extra)) + "')";
                            // With an empty or missing callback name there is nothing to call, so
                            // the reply is dropped.
                            if (!TextUtils.isEmpty(callBack)) {
                                webView.loadUrl(url);
                            }
                        } catch (Exception e) {
                            LogHelper.logCaught("", "base", "ProcessorV1", e);
                        }
                    }
                }
            });
        }

        // Escaped to sit in a single-quoted script string; % too, as the javascript: url is percent-decoded.
        static String escapeJs(String text) {
            return text.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r").replace("%", "\\u0025");
        }

        public void sendCallback(String jsonResult) {
            ResponseBean2 bean = new ResponseBean2(getCallback(), jsonResult, getExtra());
            executeCallback(bean, getWebView());
        }

        /**
         * The reply text is {"success":...,"result":...}; if building it throws, the error is only
         * logged and nothing is sent.
         */
        public void sendResult(boolean success, JSONObject json) {
            try {
                ResponseJson responseJson = new ResponseJson(success, json);
                sendCallback(responseJson.toString());
            } catch (JSONException e) {
                LogHelper.logCaught("", "base", "ProcessorV1", e);
            }
        }

        public String getCallback() {
            return requestBean.callback;
        }

        public String getExtra() {
            return requestBean.extra;
        }

        /** The forms the web functions call: the callback name, the JSON parameter "p", the extra "e" as request key. */
        public String getCallbackName() {
            return getCallback();
        }

        public String getParams() {
            return getJsonParam();
        }

        public String getRequestKey() {
            return getExtra();
        }

        public void respond(boolean success, JSONObject json) {
            sendResult(success, json);
        }

        public void respondJson(String jsonResult) {
            sendCallback(jsonResult);
        }

        public String getJsonParam() {
            return requestBean.jsonParam;
        }

        @Override
        public String method() {
            return methodName;
        }

        @Override
        public String toString() {
            return "JsCall{" +
                    "requestBean=" + requestBean +
                    ", url='" + url + '\'' +
                    ", method='" + methodName + '\'' +
                    '}';
        }
    }

    /**
     * The reply for one call: the callback to invoke and the two string arguments it receives.
     */
    public static class ResponseBean2 {
        public String callBack;
        public String jsonResult;
        public String extra;

        public ResponseBean2(String callBack, String jsonResult, String extra) {
            this.callBack = callBack;
            this.jsonResult = jsonResult;
            this.extra = extra;
        }

        @Override
        public String toString() {
            return "ResponseBean{" +
                    "callBack='" + callBack + '\'' +
                    ", jsonResult='" + jsonResult + '\'' +
                    ", extra='" + extra + '\'' +
                    '}';
        }
    }

    /**
     * A JSONObject built with success and result already set; code and message are added only
     * through the setters.
     */
    public static class ResponseJson extends JSONObject {
        public ResponseJson(boolean success, JSONObject json) throws JSONException {
            put("success", success);
            put("result", json);
        }

        /**
         * errorJson(404, "x") gives {"success":false,"result":{},"code":404,"message":"x"}; an
         * empty string is returned if building fails.
         */
        public static String errorJson(int code, String msg) {
            try {
                ResponseJson json = new ResponseJson(false, new JSONObject());
                json.setCode(code);
                json.setMessage(msg);

                return json.toString();
            } catch (JSONException e) {
                LogHelper.logCaught("", "base", "ProcessorV1", e);
                return "";
            }

        }

        public void setCode(int code) {
            try {
                put("code", code);
            } catch (JSONException e) {
                LogHelper.logCaught("", "base", "ProcessorV1", e);
            }
        }

        public void setMessage(String message) {
            try {
                put("message", message);
            } catch (JSONException e) {
                LogHelper.logCaught("", "base", "ProcessorV1", e);
            }
        }
    }

    /**
     * Holds the three query values of a call: p as jsonParam, cb as callback and e as extra, each
     * null when absent from the URL.
     */
    public static class RequestBean {
        public String jsonParam;
        public String callback;
        public String extra;

        @Override
        public String toString() {
            return "RequestBean{" +
                    "jsonParam='" + jsonParam + '\'' +
                    ", callback='" + callback + '\'' +
                    ", extra='" + extra + '\'' +
                    '}';
        }
    }
}

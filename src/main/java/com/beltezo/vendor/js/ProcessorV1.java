/*
 * Handles first-version bridge requests. URLs with one exact scheme are parsed into a JsCall that
 * holds the method name from the URL path and the raw "p", "cb" and "e" query values. A handler
 * answers later through respond or respondWithResult, which package the result with the request's
 * callback name and extra value. The answer is then posted to the WebView as a javascript: URL on
 * the main thread, and the callback runs only when its name is a plain dotted identifier.
 * ResultJson builds the {"success","result"} envelope, and ProcessorV2 reuses these types.
 */
package com.beltezo.vendor.js;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import com.zenlanix.tlog.TLog;
import com.beltezo.jsbridge.IJsCall;
import com.beltezo.jsbridge.IProcessor;
import com.beltezo.jsbridge.call.WeakRefJsCall;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * 处理 第一种类型的请求 type=1
 *
 *
 */
public class ProcessorV1 implements IProcessor<ProcessorV1.ResponseBean> {

    @Override
    public int getType() {
        return 1;
    }

    @UiThread
    @Override
    public IJsCall<ResponseBean> createJsCall(Context context, WebView webView, String url, Object nmbwJsObject) {
        // An empty URL produces no call, so callers must handle null.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // Removes every slash, not only the leading one: path "/getInfo" gives "getInfo", and
        // "/a/b" gives "ab".
        String methodName = uri.getPath().replace("/", "");

        RequestBean requestBean = new RequestBean();
        // Parameters that are absent stay null, and the JsCall getters return them as stored.
        requestBean.jsonParam = uri.getQueryParameter("p");
        requestBean.callback = uri.getQueryParameter("cb");
        requestBean.extra = uri.getQueryParameter("e");

        JsCall jsCall = new JsCall(context, webView, nmbwJsObject, requestBean);
        jsCall.url = url;
        jsCall.methodName = methodName;

        return jsCall;
    }

    @Override
    public boolean canHandle(String url) {
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            return false;
        }

        if ("zenlanix".equals(uri.getScheme())) {
            return true;
        }

        return false;
    }

    public static class JsCall extends WeakRefJsCall<ResponseBean> {
        // Callback names are spliced into script, so only a dotted identifier path is accepted.
        static final Pattern CALLBACK_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

        public String url = "";
        public String methodName = "";
        /**
         * Final, so the parsed parameters cannot be replaced. url and methodName, by contrast, are
         * assigned by createJsCall after construction.
         */
        public final RequestBean requestBean;

        public JsCall(Context context, WebView webView, Object nmbwJsObject,
                                      RequestBean requestBean) {
            super(context, webView, nmbwJsObject);
            this.requestBean = requestBean;
        }

        @Override
        public String getNamespace() {
            return url;
        }

        @Override
        public String invoke(String key) {
            // Reads any query parameter of the original URL by key. A missing key gives null from
            // getQueryParameter; an exception is logged and becomes an empty string.
            Uri uri = Uri.parse(getNamespace());
            if (uri != null) {
                try {
                    return uri.getQueryParameter(key);
                } catch (Exception e) {
                    TLog.logError("", "base", "ProcessorV1", e);
                }
            }

            return "";
        }

        /**
         * The response and the WebView are read only inside the posted Runnable. A null response
         * throws there and is caught and logged, so nothing is loaded.
         */
        public void sendResult(final ResponseBean response, final WebView webView) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        try {
                            String callback = emptyIfNull(response.callBack);
                            // Example: callback "app.done", result {"ok":1} and extra abc give
                            // javascript:app.done('{"ok":1}',"abc"). The result is placed inside
                            // single quotes as given, while the extra is JSON-quoted.
                            String callback_fun = "javascript:" + callback + "('" + emptyIfNull(response.jsonResult) + "'"
                                    + "," + quoteJs(emptyIfNull(response.extra)) + ")";
                            // A name such as "a.b_c" matches the pattern. "a();b" or an empty name
                            // does not, and then nothing is sent to the page.
                            if (!TextUtils.isEmpty(callback)
                                    && CALLBACK_NAME.matcher(callback).matches()) {
                                webView.loadUrl(callback_fun);
                            }
                        } catch (Exception e) {
                            TLog.logError("", "base", "ProcessorV1", e);
                        }
                    }
                }
            });
        }

        private static String quoteJs(String value) {
            return JSONObject.quote(value).replace("%", "\\u0025");
        }

        public void respond(String jsonResult) {
            // Callback and extra come from this call's own request, so the answer goes back to the
            // function the page named.
            ResponseBean responseBean = new ResponseBean(getCallback(), jsonResult, getExtra());
            sendResult(responseBean, getWebView());
        }

        public void respondWithResult(boolean success, JSONObject result) {
            try {
                // Wraps the result as {"success":...,"result":...}. A JSONException is logged and
                // no answer is sent.
                ResultJson resultJson = new ResultJson(success, result);
                respond(resultJson.toString());
            } catch (JSONException e) {
                TLog.logError("", "base", "ProcessorV1", e);
            }
        }

        public String getCallback() {
            return requestBean.callback;
        }

        public String getExtra() {
            return requestBean.extra;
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
     * Query values exactly as read from the URL, null when absent.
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

    /**
     * What sendResult delivers: the callback name, the result text and the extra value echoed back
     * to the page.
     */
    public static class ResponseBean {
        public String callBack;
        public String jsonResult;
        public String extra;

        public ResponseBean(String callBack, String jsonResult, String extra) {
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

    public static class ResultJson extends JSONObject {

        /**
         * With org.json, putting a null value removes the key, so a null result gives an envelope
         * without "result".
         */
        public ResultJson(boolean success, JSONObject result) throws JSONException {
            super();
            this.put("success", success);
            this.put("result", result);
        }

        /**
         * Example: error(404, "not found") gives an object with success false, an empty result
         * object, code 404 and message "not found". On a JSONException it returns an empty string.
         */
        public static String error(int code, String message) {
            try {
                ResultJson resultJson = new ResultJson(false, new JSONObject());

                resultJson.putCode(code);
                resultJson.putMessage(message);

                return resultJson.toString();
            } catch (JSONException e) {
                TLog.logError("", "base", "ProcessorV1", e);
                return "";
            }
        }

        /**
         * Errors are logged and swallowed, which leaves the object without the key.
         */
        public void putCode(int resultCode) {
            try {
                this.put("code", resultCode);
            } catch (JSONException e) {
                TLog.logError("", "base", "ProcessorV1", e);
            }
        }

        public void putMessage(String message) {
            try {
                this.put("message", message);
            } catch (JSONException e) {
                TLog.logError("", "base", "ProcessorV1", e);
            }
        }
    }

}

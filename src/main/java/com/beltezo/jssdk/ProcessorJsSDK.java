/*
 * Handles WebView requests whose URL starts with sui-js-call. createJsCall wraps each one in a
 * JsCall, which parses the URL into a RequestBean as it is built. Native code reads query
 * parameters through invoke, then answers through respond or callback. Answering builds a
 * ResponseBean, optionally encrypts its result with the static encrypter, and evaluates a script
 * that calls the page's success or error function with the response JSON. The encrypter is shared
 * by every call and must be set before encrypted replies are sent.
 */
package com.beltezo.jssdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zenlanix.tlog.TLog;
import com.beltezo.jsbridge.IJsCall;
import com.beltezo.jsbridge.IProcessor;
import com.beltezo.jsbridge.call.WeakRefJsCall;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

import unnamed.Encryptor;

/**
 * Create pkg:com.beltezo.jssdk
 * Create class:ProcessorJsSDK
 */
public class ProcessorJsSDK implements IProcessor {
    public static String componentTag = "ProcessorJsSDK";
    /**
     * When this is null, requests that ask for encryption get their result sent unencrypted.
     */
    public static Encryptor encrypter;

    @Override
    public IJsCall createJsCall(Context context, WebView looping, String requestUrl, Object obj) {
        return new JsCall(context, looping, obj, requestUrl);
    }

    @Override
    public boolean canHandle(String requestUrl) {
        // This is only a prefix test, so any URL that begins with these characters is accepted,
        // whatever follows.
        return (!TextUtils.isEmpty(requestUrl)) && requestUrl.startsWith("sui-js-call");
    }

    @Override
    public int getType() {
        return 12001;
    }

    /**
     * The url is sui-js-call://
     */
    public final static class JsCall extends WeakRefJsCall<ResponseBean> {

        /**
         * Matches dotted JavaScript identifiers such as app.bridge.onDone and rejects text such as
         * alert(1) or a[0], because the name is pasted straight into a script.
         */
        private static final Pattern CALLBACK_NAME =
                Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");

        public final String url;
        /**
         * Stays null when the url is empty or fails to parse, and every reader then falls back to
         * a default or does nothing.
         */
        public RequestBean request;

        public JsCall(Context context, WebView looping, Object obj, String requestUrl) {
            super(context, looping, obj);
            url = requestUrl;
            parseRequest();
        }

        @Override
        public String getNamespace() {
            return url;
        }

        /**
         * @param paramName parameter name
         */
        @Override
        public String invoke(String paramName) {

            // Returns null when the parameter is absent from the query, but an empty string when
            // there is no parsed request.
            if (request != null) {
                Uri uri = RequestBean.getUri(request);
                return uri.getQueryParameter(paramName);
            }
            return "";
        }

        public void callback(ResponseBean data) {
            WebView looping = getWebView();
            sendCallback(data, looping);
        }

        public void sendCallback(ResponseBean response, WebView looping) {

            // If any piece is missing, the call logs a line and returns, and the page gets no
            // reply.
            if (response == null || looping == null || request == null) {
                TLog.i("", LogHelper.logTag, componentTag, "callback error!!");
                return;
            }
            boolean isSuccess = ResponseBean.isSuccess(response);
            // Pack encrypt
            if (!TextUtils.isEmpty(RequestBean.getEncrypt(request)) && encrypter != null) {
                if (ResponseBean.getResult(response) != null) {
                    String source = ResponseBean.getResult(response).toString();
                    Object ret = encrypter.encrypt(RequestBean.getEncrypt(request), source);
                    ResponseBean.setResult(response, ret);
                }
            }
            // Both names must be non-empty, or no script runs; for example, a URL with only
            // success=a.ok never gets an answer.
            if (!TextUtils.isEmpty(RequestBean.getSuccessUrl(request)) && !TextUtils.isEmpty(RequestBean.getError(request))) {
                // The function is picked by the response's success flag, not by its code.
                String callbackUrl = isSuccess ? RequestBean.getSuccessUrl(request) : RequestBean.getError(request);
                if (!isCallbackName(callbackUrl)) {
                    TLog.i("", LogHelper.logTag, componentTag, "callback error!!");
                    return;
                }

                // The script first checks that the function is defined and swallows the error if
                // it is not, so a missing page function fails quietly. Otherwise it calls the
                // function with the JSON, e.g. a.ok({"code":0,"msg":"ok"}).
                String script = "javascript:"
                        + "var hasDefineError=false; "
                        + "try{"
                        + "if(" + callbackUrl + " == null )"
                        + " { throw TypeError('" + callbackUrl + " undefine') }"
                        + " }"
                        + " catch(error) { hasDefineError=true };"
                        + " if(!hasDefineError) {"
                        + callbackUrl + "(" + response.toString() + ") }";
                TLog.v("", LogHelper.logTag, componentTag, "callback callbackUrl: " + script);
                evaluateScript(looping, script);
            }
        }

        /**
         * Calls back to the web side with a new response.
         */
        @SuppressWarnings("unused")
        public void respond(final boolean result, final int requestCode, final String msg, final Object obj) {
            // The reply goes to whatever WebView getWebView returns when this runs.
            callback(new ResponseBean(result, requestCode, msg, obj));
        }

        public static boolean isCallbackName(String name) {
            return name != null && CALLBACK_NAME.matcher(name).matches();
        }

        /**
         * WebView expects this call on its UI thread, and a null view throws here, unlike the
         * checked path in sendCallback.
         */
        public final void evaluateScript(WebView looping, String script) {

            looping.evaluateJavascript(script, null);
        }

        public final void parseRequest() {

            if (!TextUtils.isEmpty(url)) {
                try {
                    Uri uri = Uri.parse(url);
                    String error = uri.getQueryParameter("error");
                    String success = uri.getQueryParameter("success");
                    String method = uri.getAuthority();
                    String encrypt = uri.getQueryParameter("encrypt");
                    request = new RequestBean(error, success, method, uri, encrypt);
                } catch (Exception e) {
                }
            }
        }

        /**
         *
         * @return return method name
         */
        @Override
        public String method() {
            // The method name is the URL authority, so it is empty with no parsed request and null
            // if the URL has no authority.
            if (request != null) {
                return RequestBean.getAuthority(request);
            }
            return "";
        }
    }

    /**
     * Holds the parsed request parts; the static getters take the bean and do not check it for
     * null.
     */
    public static class RequestBean {
        public String error;
        public String successUrl;
        public String authority;
        public Uri uri;
        public String encrypt;

        public RequestBean(String error, String success, String authority, Uri uri, String encrypt) {
            this.error = error;
            this.successUrl = success;
            this.authority = authority;
            this.uri = uri;
            this.encrypt = encrypt;
        }

        public static String getEncrypt(RequestBean requestBean) {
            return requestBean.encrypt;
        }

        public static String getError(RequestBean requestBean) {
            return requestBean.error;
        }

        public static String getAuthority(RequestBean requestBean) {
            return requestBean.authority;
        }

        public static Uri getUri(RequestBean requestBean) {
            return requestBean.uri;
        }

        public static String getSuccessUrl(RequestBean requestBean) {
            return requestBean.successUrl;
        }

    }

    public static class ResponseBean {

        public int code;
        public String msg;
        public Object result;
        public boolean success;

        /**
         * Leaves msg null, which toString then leaves out of the JSON.
         */
        public ResponseBean(boolean success, int code, Object result) {
            this.success = success;
            this.code = code;
            this.result = result;
        }

        public ResponseBean(boolean success, int code, String msg, Object result) {
            this.success = success;
            this.code = code;
            this.msg = msg;
            this.result = result;
        }

        public static boolean isSuccess(ResponseBean responseBean) {
            return responseBean.success;
        }

        public static Object getResult(ResponseBean responseBean) {
            return responseBean.result;
        }

        public static void setResult(ResponseBean responseBean, Object result) {
            responseBean.result = result;
        }

        @Override
        public String toString() {
            try {
                // JSONObject.put removes the key for a null value, so a null msg is left out, and
                // result is added only when present; code 0 with msg ok gives
                // {"code":0,"msg":"ok"}.
                JSONObject jsonObject = new JSONObject().put("code", code).put("msg", msg);
                if (result != null) {
                    jsonObject.put("result", result);
                }
                return jsonObject.toString();
            } catch (JSONException e) {
                // An empty string here makes the page function run with no argument.
                return "";
            }
        }
    }

}

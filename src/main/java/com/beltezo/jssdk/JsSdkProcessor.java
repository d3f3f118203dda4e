/*
 * Turns sui-js-call URLs from a WebView into bridge calls and sends results back as JavaScript.
 * canHandle accepts the URL, and createBridge wraps it in an SdkCall whose constructor parses it.
 * The URL authority becomes the method name, and the success, error and encrypt query values go
 * into a CallbackInfo. A CallResult may then be encrypted, is turned into JSON and is passed to
 * the named success or error function in the page. The static encryptor is shared by every call,
 * and leaving it null skips encryption.
 */
package com.beltezo.jssdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BridgeHandler;
import unnamed.Encryptor;
import unnamed.LogHelper;
import unnamed.WebPlugin;
import unnamed.WebViewHolder;

public class JsSdkProcessor implements WebPlugin {
    public static String logTag = "ProcessorJsSDK";
    /**
     * Set from outside this class. While it is null, no result is encrypted, even when the URL
     * carries an encrypt key.
     */
    public static Encryptor encryptor;

    public static final class SdkCall extends WebViewHolder<CallResult> {

        public final String url;

        /**
         * 处理url上的回调地址
         */
        public CallbackInfo callbackInfo;

        public SdkCall(Context context, WebView webView, Object extra, String url) {
            super(context, webView, extra);
            this.url = url;
            // Must run after url is assigned, because parseUrl reads this.url.
            parseUrl();
        }

        @Override
        public String name() {
            // The full URL serves as the handler's name, while method returns only its authority.
            return url;
        }

        /** The form the web functions call for handle(key). */
        public String getParam(String key) {
            return handle(key);
        }

        @Override
        public String handle(String key) {
            return callbackInfo != null ? callbackInfo.uri.getQueryParameter(key) : "";
        }

        @Override
        public String method() {
            return callbackInfo != null? callbackInfo.authority: "";
        }

        public void sendResult(CallResult result) {
            // Uses the call's own WebView, whereas invokeCallback lets a caller pass a different
            // one.
            invokeCallback(result, getWebView());
        }

        /**
         * 通用回调方法
         *
         * @param result        回调结果
         * @param webView       用来执行JS回调的WebView
         */
        public void invokeCallback(CallResult result, WebView webView) {
            // If any of these three is missing, the call ends with a log line and no JavaScript
            // runs.
            if (result == null || webView == null || callbackInfo == null) {
                // CallbackInfo parse error completely , nothing we can do
                LogHelper.logDetailed("", JsSdkLog.logTag, logTag, "callback error!!");
                return;
            }
            boolean success = result.success;

            // Replaces result with the encryptor's output for result's toString form, changing the
            // CallResult that was passed in. The page receives whatever encrypt returns in the
            // result field.
            if (!TextUtils.isEmpty(callbackInfo.encryptKey) && encryptor != null && result.result != null) {
                result.result = encryptor.encrypt(callbackInfo.encryptKey, result.result.toString());
            }
            String callbackUrl;
            // Both callback names must be present. If either is missing or empty, no script runs
            // and, unlike the other early exits, nothing is logged.
            if (!TextUtils.isEmpty(callbackInfo.successCallback) && !TextUtils.isEmpty(callbackInfo.errorCallback)) {
                // Each name must be a dotted chain of identifiers, because it is pasted into the
                // script unquoted. A name containing brackets or spaces stops here.
                if (!isCallbackName(callbackInfo.successCallback) || !isCallbackName(callbackInfo.errorCallback)) {
                    LogHelper.logDetailed("", JsSdkLog.logTag, logTag, "callback error!!");
                    return;
                }
                if (success) {
                    // The script first checks that the function is defined. A ReferenceError, or
                    // the TypeError thrown for null, is caught, and the function is called only if
                    // the check passed. With successCallback onOk, code 0 and msg ok, the script
                    // ends in onOk({"code":0,"msg":"ok"}).
                    callbackUrl = "javascript:var hasDefineError=false;"
                            + " try{if("
                            + callbackInfo.successCallback
                            + " == null ) { throw TypeError('"
                            + callbackInfo.successCallback
                            + " undefine') } } catch(error) { hasDefineError=true }; if(!hasDefineError) {" + callbackInfo.successCallback
                            + "(" + result.toString() + ") }";
                } else {
                    // Applies the same guard to errorCallback. Which function runs depends only on
                    // result.success, never on code.
                    callbackUrl = "javascript:var hasDefineError=false;"
                            + " try{if("
                            + callbackInfo.errorCallback
                            + " == null ) { throw TypeError('"
                            + callbackInfo.errorCallback
                            + " undefine') } } catch(error) { hasDefineError=true }; if(!hasDefineError) {" + callbackInfo.errorCallback + "("
                            + result.toString() + ") }";
                }
                LogHelper.logTagged("", JsSdkLog.logTag, logTag, "callback callbackUrl: " + callbackUrl);
                evaluateJs(webView, callbackUrl);
            }

        }

        /**
         * Splits on dots and keeps empty pieces (limit -1), so a.b passes but a..b, .a and a. fail
         * on the empty piece. Each piece must start with a Java identifier start character and
         * continue with identifier parts.
         */
        private static boolean isCallbackName(String name) {
            for (String part : name.split("\\.", -1)) {
                if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))) {
                    return false;
                }
                for (int i = 1; i < part.length(); i++) {
                    if (!Character.isJavaIdentifierPart(part.charAt(i))) {
                        return false;
                    }
                }
            }
            return true;
        }

        public void respond(boolean error, int code, String msg, Object values) {
            sendResult(new CallResult(error, code, msg, values));
        }

        public final void evaluateJs(WebView webView, String callbackUrl) {
            // evaluateJavascript must be called on the WebView's UI thread. Passing a null
            // callback discards the script's return value.
            webView.evaluateJavascript(callbackUrl, null);
        }

        public final void parseUrl() {
            if (!TextUtils.isEmpty(this.url)) {
                try {
                    Uri uri = Uri.parse(this.url);
                    // getQueryParameter throws on an opaque URI, such as one with no // after the
                    // scheme. The catch below then leaves callbackInfo null, and handle and method
                    // return empty strings.
                    String errorCallback = uri.getQueryParameter("error");
                    String successCallback = uri.getQueryParameter("success");
                    String authority = uri.getAuthority();
                    String encryptKey = uri.getQueryParameter("encrypt");
                    // Any of the three query values may be null when absent. A missing success or
                    // error name means invokeCallback sends nothing, and a null encryptKey turns
                    // encryption off for this call.
                    callbackInfo = new CallbackInfo(errorCallback, successCallback, authority, uri, encryptKey);
                } catch (Exception e) {
                    // an unparsable url leaves callbackInfo unset
                }
            }
        }
    }

    public static class CallbackInfo {
        public String errorCallback;
        public String successCallback;
        public String authority;
        public Uri uri;
        public String encryptKey;

        public CallbackInfo(String errorCallback, String successCallback, String authority, Uri uri, String encryptKey) {
            this.errorCallback = errorCallback;
            this.successCallback = successCallback;
            this.authority = authority;
            this.uri = uri;
            this.encryptKey = encryptKey;
        }
    }

    /**
     * Only code, msg and result reach the page. success is not serialized; it only picks which
     * callback runs.
     */
    public static class CallResult {
        public boolean success;
        public int code;
        public String msg;
        public Object result;

        public CallResult(boolean success, int code, Object result) {
            this.success = success;
            this.code = code;
            this.result = result;
        }

        public CallResult(boolean success, int code, String msg, Object result) {
            this.success = success;
            this.code = code;
            this.msg = msg;
            this.result = result;
        }

        @Override
        public String toString() {
            String jsonString = "";
            try {
                JSONObject root = new JSONObject();
                root.put("code", code);
                root.put("msg", msg);
                // A null result is left out rather than written. A null msg, as from the
                // three-argument constructor, is dropped too, because JSONObject.put with a null
                // value removes the key.
                if (result != null) {
                    root.put("result", result);
                }
                jsonString = root.toString();
            } catch (JSONException e) {
            }
            // Stays empty when put fails, for example on a NaN double result. invokeCallback would
            // then call the callback with no argument.
            return jsonString;
        }
    }

    @Override
    public BridgeHandler createBridge(Context context, WebView webView, String callUrl, Object extra) {
        return new SdkCall(context, webView, extra, callUrl);
    }

    @Override
    public boolean canHandle(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("sui-js-call");
    }

    @Override
    public int getType() {
        return 12001;
    }

}

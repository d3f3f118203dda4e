/*
 * Handles second-version bridge URLs, identified by their own exact scheme. They carry the same
 * request fields as version one plus an "encry" option. The method name comes from the path, or
 * from the authority when the path is empty or a single slash. Its JsCall extends version one's,
 * so the ProcessorV1.JsCall permission check applies to it too; it overrides sendResult to quote
 * both arguments. respond2 can Base64-encode the "result" member before sending, while the
 * inherited respond sends the text unchanged.
 */
package com.beltezo.vendor.js;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zenlanix.tlog.TLog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.beltezo.jsbridge.IJsCall;
import com.ixterio.android.extensions.encrypt.Base64;

/**
 * 处理 第二种类型的请求 type=2
 *
 *
 */
public  class ProcessorV2 extends ProcessorV1 {

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public IJsCall<ProcessorV1.ResponseBean> createJsCall(Context context, WebView webView, String url, Object nmbwJsObject) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String methodName = uri.getPath();
        if(TextUtils.isEmpty(methodName) || "/".equals(methodName)){
            methodName = uri.getAuthority();
            if(TextUtils.isEmpty(methodName)){
                return null;
            }
        }
        // Removes every slash, so "/a/b" becomes "ab".
        methodName = methodName.replace("/","");

        ProcessorV1.RequestBean requestBean = new ProcessorV1.RequestBean();
        requestBean.jsonParam = uri.getQueryParameter("p");
        requestBean.callback = uri.getQueryParameter("cb");
        requestBean.extra = uri.getQueryParameter("e");

        // Null when not given, which leaves results unencoded.
        String encry = uri.getQueryParameter("encry");

        JsCall jsCall = new JsCall(context, webView, nmbwJsObject, requestBean, encry);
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

        if ("mycashnow".equals(uri.getScheme())) {
            return true;
        }

        return false;
    }

    public static class JsCall extends ProcessorV1.JsCall {

        public final String encry;

        public JsCall(Context context, WebView webView, Object nmbwJsObject,
                                      RequestBean requestBean, String encry) {
            super(context, webView, nmbwJsObject, requestBean);
            this.encry = encry;

        }

        @Override
        public void sendResult(final ResponseBean response, final WebView webView) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        try {
                            String callback = emptyIfNull(response.callBack);
                            // Unlike version one, the result and the extra are both emitted as
                            // double-quoted JSON string literals, so quotes and backslashes in the
                            // result are escaped. The callback still runs only for a dotted
                            // identifier name.
                            String callback_fun = "javascript:" + callback + "(" + jsString(emptyIfNull(response.jsonResult))
                                    + "," + jsString(emptyIfNull(response.extra)) + ")";
                            if (!TextUtils.isEmpty(callback)
                                    && CALLBACK_NAME.matcher(callback).matches()) {
                                webView.loadUrl(callback_fun);
                            }
                        } catch (Exception e) {
                            TLog.logError("", "base", "ProcessorV2", e);
                        }
                    }
                }
            });
        }

        private static String jsString(String value) {
            return new JsonPrimitive(value).toString().replace("%", "\\u0025");
        }

        public void respond2(String jsonResult) {
            // Same as respond, but the result passes through encryptResult first.
            // respondWithResult still goes through the unencoded respond.
            ResponseBean responseBean = new ResponseBean(getCallback(), encryptResult(jsonResult), getExtra());
            sendResult(responseBean, getWebView());
        }

        public String encryptResult(String jsonResult){
            // The input must be a JSON object; any other text makes Gson throw to the caller
            // before anything is sent.
            JsonObject jobj = new JsonParser().parse(jsonResult).getAsJsonObject();
            String encryResult = "";
            // Only the exact value "base64" turns encoding on, and then the "result" member must
            // exist, since its JSON text is what gets encoded. Example:
            // {"success":true,"result":{"a":1}} has its result replaced by the Base64 string of
            // {"a":1}.
            if(!TextUtils.isEmpty(encry) && "base64".equals(encry)){
                encryResult = Base64.encode(jobj.get("result").toString());
            }
            // Without encoding, or when encoding gives an empty string, the object is serialized
            // again unchanged.
            if(!TextUtils.isEmpty(encryResult)){
                jobj.addProperty("result",encryResult);
            }

            return jobj.toString();
        }

    }


}

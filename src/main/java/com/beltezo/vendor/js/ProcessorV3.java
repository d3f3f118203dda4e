/*
 * Recognizes third-version bridge URLs that start with "js2native-call" or "js2native-callback".
 * It splits each into a method name, an optional callback id and a URL-decoded JSON parameter.
 * createBridge stores these in a JsCall, or returns null when the URL cannot be split. The two
 * prefixes overlap, so the longer one is tested first wherever the prefix length matters.
 */
package com.beltezo.vendor.js;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import unnamed.BridgeHandler;
import unnamed.WebPlugin;
import unnamed.WebViewHolder;

import java.net.URLDecoder;

/**
 * 处理 第三种类型的请求 type=3
 *
 *
 */
public class ProcessorV3 implements WebPlugin {

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public boolean canHandle(String url) {
        boolean success = false;
        // Every "js2native-callback" URL also starts with "js2native-call". Both checks return
        // true, so their order does not matter here.
        if(url.startsWith("js2native-callback")){
            return true;
        }

        if(url.startsWith("js2native-call")){
           return true;
        }

        return success;
    }

    @Override
    public BridgeHandler createBridge(Context context, WebView webView, String url, Object nmbwJsObject) {
        String methodName = "";
        String callbackId = "";
        String jsonParam = "";
        String prefix = "";
        // The longer prefix must be tested first. Otherwise a callback URL would take the shorter
        // prefix and its method name would come out as "ack".
        if (url.startsWith("js2native-callback")) {
            prefix = "js2native-callback";
        } else if (url.startsWith("js2native-call")) {
            prefix = "js2native-call";
        }

        if (TextUtils.isEmpty(prefix)) {
            return null;
        }

        try {
            // Skips the prefix and one separator character. Example:
            // "js2native-call:getUser:7:%7B%7D" leaves "getUser:7:%7B%7D", which gives method
            // "getUser", callback id "7" and parameter "{}".
            String schemeNss = url.substring(prefix.length() + 1);
            int methodEndIndex = schemeNss.indexOf(':');
            // With no colon after the method, indexOf gives -1 and substring throws; the catch
            // turns that into a null result.
            methodName = schemeNss.substring(0, methodEndIndex);

            schemeNss = schemeNss.substring(methodEndIndex + 1);
            // Only the first colon splits off the callback id, and later colons stay in the
            // parameter. Without another colon the id stays empty, and because indexOf gives -1,
            // the whole remainder becomes the parameter.
            if (schemeNss.indexOf(':') != -1) {
                callbackId = schemeNss.substring(0, schemeNss.indexOf(':'));
            }

            jsonParam = schemeNss.substring(schemeNss.indexOf(':') + 1);
            // Decoding happens after splitting, so encoded colons (%3A) in the parameter do not
            // affect the split.
            jsonParam = URLDecoder.decode(jsonParam, "utf-8");

        } catch (Exception e) {
            return null;
        }

        RequestBean requestBean = new RequestBean();
        requestBean.callbackId = callbackId;
        requestBean.jsonParam = jsonParam;

        // requestBean, url and methodName are assigned after construction and are null or empty
        // until then.
        JsCall jsCall = new JsCall(context, webView,nmbwJsObject);
        jsCall.requestBean = requestBean;
        jsCall.url = url;
        jsCall.methodName = methodName;

        return jsCall;
    }

    public static class JsCall extends WebViewHolder<ResponseBean> {

        public String url = "";
        public String methodName = "";
        public RequestBean requestBean;

        public JsCall(Context context, WebView webView, Object nmbwJsObject) {
            super(context, webView, nmbwJsObject);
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

    /**
     * Answer for a third-version call: the id of the callback to reach, the result text and the
     * callback method name.
     */
    public static class ResponseBean {
        public String callBackId;
        public String jsonResult;
        public String callbackMethod;

        @Override
        public String toString() {
            return "ResponseBean{" +
                "callBackId='" + callBackId + '\'' +
                ", jsonResult='" + jsonResult + '\'' +
                ", callbackMethod='" + callbackMethod + '\'' +
                '}';
        }
    }

    /**
     * The decoded parameter and the callback id, which is empty when the URL had none.
     */
    public static class RequestBean {
        public String jsonParam;
        public String callbackId;

        @Override
        public String toString() {
            return "RequestBean{" +
                "jsonParam='" + jsonParam + '\'' +
                ", callbackId='" + callbackId + '\'' +
                '}';
        }
    }

}

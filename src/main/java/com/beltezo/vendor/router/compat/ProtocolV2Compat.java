/*
 * Handles version-2 links recognised only by an exact host with no path. compat takes the route
 * path from the code query parameter and turns the customArgs JSON object and url into query
 * parameters.
 */
package com.beltezo.vendor.router.compat;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogHelper;

/**
 * 版本 2 的跳转协议兼容
 */
@SuppressWarnings("DanglingJavadoc")
public final class ProtocolV2Compat implements IProtocolCompat {
    private static final String TAG = "ProtocolV2Compat";

    /**
     * V2 协议匹配的 host
     */
    private static final String DEFAULT_HOSTS_ONE = "t.router.example";

    @Override
    public boolean match(Uri source) {
        if (source == null) {
            return false;
        }

        /**
         * 以 host 作为唯一标记
         * 只有在它为 V2 对应的值时才解析，这样做，防止不同版本协议的兼容出错
         * */
        String host = source.getHost();
        // The host comparison is case-sensitive, unlike in version 1.
        if (TextUtils.isEmpty(host) || !DEFAULT_HOSTS_ONE.equals(host)) {
            return false;
        }

        // 只匹配不带 path 的 Uri
        return TextUtils.isEmpty(source.getPath());
    }

    @Override
    public String compat(Uri source, Uri.Builder builder) {
        // match is checked again, so a Uri that fails it never writes into the builder.
        if (source == null || !match(source)) {
            return null;
        }
        // code becomes the whole router path; without it nothing is written and null is returned.
        // Trace: code=abc, customArgs={"id":"7"} and url=u give path abc with id=7 followed by
        // url=u.
        String path = source.getQueryParameter("code");
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        builder.path(path);

        String customArgs = source.getQueryParameter("customArgs");
        String url = source.getQueryParameter("url");

        if (!TextUtils.isEmpty(customArgs)) {
            appendParams(customArgs, builder);
        }
        if (!TextUtils.isEmpty(url)) {
            builder.appendQueryParameter("url", url);
        }

        return !TextUtils.isEmpty(path) ? path : null;
    }

    /**
     * 返回是否解析JSON完成
     */
    private boolean appendParams(String customArgs, Uri.Builder builder) {
        // Each key with a non-empty string value is appended. On a JSONException it logs and
        // returns false, and any keys already appended stay on the builder; compat ignores the
        // result.
        if (TextUtils.isEmpty(customArgs)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(customArgs);
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = jsonObject.getString(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    builder.appendQueryParameter(key, value);
                }
            }
            return true;
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", TAG, e);
        }
        return false;
    }
}

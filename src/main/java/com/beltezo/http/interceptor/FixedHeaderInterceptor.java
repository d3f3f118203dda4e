/*
 * Adds headers supplied by a Callback to each request it does not bypass. The callback fills a
 * fresh map for the current request, and each entry with a non-empty key and value is set on a
 * copy of the request before it proceeds.
 */
package com.beltezo.http.interceptor;

import com.beltezo.http.HttpApi;
import com.beltezo.http.util.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用于设置通用的 Header。
 */
public class FixedHeaderInterceptor implements Interceptor {

    public final Callback callback;

    public FixedHeaderInterceptor(Callback callback) {
        this.callback = callback;
    }

    public static FixedHeaderInterceptor create(Callback callback) {
        return new FixedHeaderInterceptor(callback);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // With no callback the request passes on unchanged, as it also does when the switch header
        // has bit 2.
        if (callback == null) {
            return chain.proceed(request);
        }

        // 旁路切换
        if (HttpApi.Parser.interceptorEnabled(request, 2)) {
            return chain.proceed(request);
        }

        Request.Builder builder = request.newBuilder();
        HashMap<String, String> newHeaders = new HashMap<>();
        callback.fillHeaders(request, newHeaders);

        for (Map.Entry<String, String> pair : newHeaders.entrySet()) {
            String key = pair.getKey();
            String val = pair.getValue();
            if (!Utils.isEmpty(key) && !Utils.isEmpty(val)) {
                // header replaces any existing values of that name, so callback values override
                // headers already on the request.
                builder.header(key, val);
            }
        }
        return chain.proceed(builder.build());
    }

    public interface Callback {
        void fillHeaders(Request request, @Nonnull Map<String, String> headersMapOut);
    }

}

/*
 * Strips every header whose name starts with U1NKX0hFQURFUg_, including the switch header, before
 * the request proceeds, unless the switch header has bit 4. Interceptors further down that read
 * these headers through HttpApi.Parser therefore get its defaults.
 */
package com.beltezo.http.interceptor;

import com.beltezo.http.HttpApi;

import java.io.IOException;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 清理功能性 Header 标头，以免影响请求
 */
public class HeaderCleanInterceptor implements Interceptor {

    public static HeaderCleanInterceptor create() {
        return new HeaderCleanInterceptor();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // 旁路切换
        if (HttpApi.Parser.interceptorEnabled(request, 4)) {
            return chain.proceed(request);
        }

        Set<String> headers = request.headers().names();
        // The builder is created only at the first matching name, so a request with no such
        // headers proceeds as the same object.
        Request.Builder builder = null;
        if (!headers.isEmpty()) {
            for (String key : headers) {
                if (key.startsWith("U1NKX0hFQURFUg_")) {
                    if (builder == null) {
                        builder = request.newBuilder();
                    }
                    builder.removeHeader(key);
                }
            }
        }
        return chain.proceed(builder != null ? builder.build() : request);
    }

}

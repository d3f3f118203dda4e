package com.beltezo.http.interceptor;

import com.beltezo.http.HttpApi;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.ByteString;

/**
 * 对缓存的响应进行持久化前的预处理。
 */
public class CacheResponseProcessInterceptor implements Interceptor {

    public final int maxAge;

    public CacheResponseProcessInterceptor(int maxAge) {
        this.maxAge = maxAge;
    }

    public static CacheResponseProcessInterceptor create(int maxAge) {
        return new CacheResponseProcessInterceptor(maxAge);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // 旁路切换
        if (HttpApi.Parser.interceptorEnabled(request, 16)) {
            return chain.proceed(request);
        }
        // Bit 16 bypasses only this interceptor, while bit 64 bypasses both cache interceptors.
        if (HttpApi.Parser.interceptorEnabled(request, 64)) {
            return chain.proceed(request);
        }

        int maxAge = HttpApi.Parser.maxAge(request);
        maxAge = maxAge != -1 ? maxAge : this.maxAge;
        // Example: no max age header and a constructor value of 60 give "public, max-age=60". With
        // both at -1 the header is just "public".
        StringBuilder sb = new StringBuilder("public");
        if (maxAge != -1) {
            sb.append(", max-age=" + maxAge);
        }
        Response response = chain.proceed(request);
        // The key is built from the original request headers in the same way as in
        // ForceCacheStrategy, and it stays empty without Authorization.
        String cacheKey = "";
        String authorizationVal = request.header("Authorization");
        if (authorizationVal != null) {
            cacheKey += authorizationVal;

            String tradingEntityVal = request.header("Trading-Entity");
            if (tradingEntityVal != null) {
                cacheKey += tradingEntityVal;
            }
        }

        // Starts from the request attached to the response, and a URL that already has cache-key
        // is left alone.
        Request newReq = response.request();
        if (!cacheKey.isEmpty()) {
            HttpUrl url = newReq.url();
            if (url.queryParameter("cache-key") == null) {
                HttpUrl newUrl = url.newBuilder()
                        .addQueryParameter("cache-key",
                                ByteString.encodeUtf8(cacheKey).md5().hex())
                        .build();
                newReq = newReq
                        .newBuilder()
                        .url(newUrl)
                        .build();
            }
        }
        return response.newBuilder()
                .removeHeader("Pragma")
                .removeHeader("Cache-Control")
                .header("Cache-Control", sb.toString())
                .request(newReq)
                .build();
    }

}

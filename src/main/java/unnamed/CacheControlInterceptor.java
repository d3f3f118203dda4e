/*
 * Rewrites each response's caching headers to a public policy with an optional max-age, and tags
 * the request stored on the response with an MD5 hash of the caller's credentials. Requests
 * flagged by either of two RequestHeaderParser switches pass through unchanged.
 */
package unnamed;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.ByteString;

public class CacheControlInterceptor implements Interceptor {

    public final int maxAge;

    public CacheControlInterceptor(int maxAge) {
        this.maxAge = maxAge;
    }

    public static CacheControlInterceptor withMaxAge(int maxAge) {
        return new CacheControlInterceptor(maxAge);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // If either switch is set, the response comes back with no header or URL changes.
        if (RequestHeaderParser.checkInterceptorSwitch(request, 16))
            return chain.proceed(request);
        if (RequestHeaderParser.checkInterceptorSwitch(request, 64))
            return chain.proceed(request);
        // Cached responses are kept apart per account by a hashed query parameter.
        String cacheKey = "";
        String token = request.header("Authorization");
        if (token != null){
            cacheKey += token;
            // Trading-Entity is read only when Authorization exists, so on its own it never
            // creates a key.
            String tradingEntity = request.header("Trading-Entity");
            if (tradingEntity != null)
                cacheKey += tradingEntity;
        }
        int max = RequestHeaderParser.getMaxAge(request);
        // A per-request value wins, and -1 from the parser falls back to the field; e.g. parser -1
        // with maxAge 60 gives "public, max-age=60", and both -1 give just "public".
        max = max == -1 ? maxAge : max;
        StringBuilder sb = new StringBuilder("public");
        if (max != -1)
            sb.append(", max-age=" + max);
        Response response = chain.proceed(request);
        // The key goes on the request carried by the response, not on the one sent upstream, and
        // an existing cache-key parameter is left as it is.
        request = response.request();
        if (!cacheKey.isEmpty()) {
            HttpUrl url = request.url();
            if (url.queryParameter("cache-key") == null) {
                url = url.newBuilder()
                        .addQueryParameter("cache-key", ByteString.encodeUtf8(cacheKey).md5().hex())
                        .build();
                request = request.newBuilder()
                        .url(url)
                        .build();
            }
        }
        return response.newBuilder()
                .removeHeader("Pragma")
                .removeHeader("Cache-Control")
                .header("Cache-Control", sb.toString())
                .request(request)
                .build();
    }
}

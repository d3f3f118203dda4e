/*
 * OkHttp interceptor that sets a User-Agent header on each request. The value is built on first
 * use and cached in a static field shared by all instances.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 已废弃。
 */
@Deprecated
public class UserAgentInterceptor implements Interceptor {

    public static volatile String sUserAgent;

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (sUserAgent == null) {
            sUserAgent = UserAgentFactory.buildUserAgent();
        }

        Request requestWithUserAgent = chain.request();
        Request.Builder requestBuilder = requestWithUserAgent.newBuilder();
        // A null or empty user agent leaves the headers unchanged, and any exception from setting
        // the header is ignored so the request still proceeds.
        if (!TextUtils.isEmpty(sUserAgent)) {
            try {
                requestBuilder.header("User-Agent", sUserAgent);
            } catch (Exception e) {
            }
        }
        requestWithUserAgent = requestBuilder.build();

        return chain.proceed(requestWithUserAgent);
    }
}

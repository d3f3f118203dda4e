/*
 * Rewrites each outgoing request so it must be answered from the network rather than the HTTP
 * cache, and sets the User-Agent header from UserAgentInterceptor's shared static value.
 */
package unnamed;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Response;

@Deprecated
public class ForceNetworkInterceptor implements DeprecatedInterceptor {
    @Override // unnamed.DeprecatedInterceptor
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().cacheControl(CacheControl.FORCE_NETWORK).header("User-Agent", UserAgentInterceptor.sUserAgent).build());
    }

}

package unnamed;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@Deprecated
public class CacheStaleInterceptor implements DeprecatedInterceptor {
    public float cacheMaxStaleSeconds = 30 * 24 * 3600f;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
		// With FORCE_CACHE, OkHttp never goes to the network; a missing cache entry yields a 504
		// response.
		request = request.newBuilder()
				.cacheControl(CacheControl.FORCE_CACHE)
				.build();

		Response response = chain.proceed(request);

		// The float is written as whole seconds, "2592000", which is 30 days.
		response = response.newBuilder()
				.header("Cache-Control", "public, only-if-cached, max-stale=" + (long) cacheMaxStaleSeconds)
				.removeHeader("Pragma")
				.build();

		return response;
    }
}

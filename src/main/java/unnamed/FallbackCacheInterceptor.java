package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

@Deprecated
public class FallbackCacheInterceptor implements DeprecatedInterceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = null;
        CacheStaleInterceptor staleInterceptor = new CacheStaleInterceptor();
        CacheHeaderInterceptor headerInterceptor = new CacheHeaderInterceptor();
        // The header pass runs first. A non-2xx result or any exception retries the same chain
        // through the stale interceptor.
        try {
            response = headerInterceptor.intercept(chain);
            if (!response.isSuccessful()) {
                response.close();
                response = staleInterceptor.intercept(chain);
            }
            return response;
        } catch (Exception e) {
            try {
                response = staleInterceptor.intercept(chain);
            } catch (IOException e2) {
                // The fallback failed as well; its error is thrown with the first one attached.
                e2.addSuppressed(e);
                throw e2;
            }
        }
        // Reached only after an exception, once the fallback has returned a response.
        return response;
    }
}

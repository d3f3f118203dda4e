package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor that hands each response body on wrapped in a ProgressResponseBody, so
 * reading it reports bytes read and the total to the listener.
 */
public class ProgressInterceptor implements Interceptor {
    public final UpdateListener listener;

    public ProgressInterceptor(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
    }
}

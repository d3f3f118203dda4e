/*
 * Declares one intercept method that takes an OkHttp Interceptor.Chain; the type is marked
 * deprecated.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 标记着过时内容的拦截器
 */
@Deprecated
public interface DeprecatedInterceptor {
    Response intercept(Interceptor.Chain chain) throws IOException;
}

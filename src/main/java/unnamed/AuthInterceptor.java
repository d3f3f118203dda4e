/*
 * Adds one header to outgoing OkHttp requests, with its name and value read from an
 * AuthHeaderSource, but only for requests that opt in. A request goes on unchanged when the source
 * is null, when RequestHeaderParser.checkInterceptorSwitch returns true for it with argument 1,
 * when isHeaderTrue is false for the switch header ending in GUEST_AUTHORIZATION, or when the name
 * or value is empty.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    public interface AuthHeaderSource
    {
        String getHeaderName();
        String getHeaderValue();
    }

    public final AuthHeaderSource headerSource;

    public AuthInterceptor(AuthHeaderSource headerSource) {
        this.headerSource = headerSource;
    }

    public static AuthInterceptor create(AuthHeaderSource headerSource)
    {
        return new AuthInterceptor(headerSource);
    }

    /**
     * 权限自定义拦截器
     * */
    @Override
    public Response intercept(Chain chain) throws IOException
    {
        final Request originalRequest = chain.request();

        // 不启用授权信息拦截器
        if(headerSource == null)
            return chain.proceed(originalRequest);

        // 通过每个接口自定义Header开关控制本拦截器生效
        if(RequestHeaderParser.checkInterceptorSwitch(originalRequest, 1))
            return chain.proceed(originalRequest);

        if(!RequestHeaderParser.isHeaderTrue(originalRequest, "U1NKX0hFQURFUg_GUEST_AUTHORIZATION"))
            return chain.proceed(originalRequest);

        // Both are read on every request, so the source may return different values over time.
        String headerName = headerSource.getHeaderName();
        String headerValue = headerSource.getHeaderValue();

        if(StringUtils5.isEmpty(headerName) || StringUtils5.isEmpty(headerValue))
            return chain.proceed(originalRequest);

        // header() replaces any existing header of that name instead of adding a second one.
        Request authorised = originalRequest.newBuilder()
                .header(headerName, headerValue)
                .build();
        return chain.proceed(authorised);
    }
}

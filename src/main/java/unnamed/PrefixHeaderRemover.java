/*
 * OkHttp interceptor that strips every request header whose name starts with the same prefix as
 * AuthInterceptor's switch header before the request goes on, unless checkInterceptorSwitch
 * returns true for it with argument 4.
 */
package unnamed;

import java.io.IOException;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class PrefixHeaderRemover implements Interceptor{

    public static PrefixHeaderRemover create() {
        return new PrefixHeaderRemover();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Created only on the first matching header, so a request without any is passed on as the
        // same object.
        Request.Builder builder = null;
        if(RequestHeaderParser.checkInterceptorSwitch(originalRequest, 4))
            return chain.proceed(originalRequest);

        Set<String> requestHeader = originalRequest.headers().names();
        if(!requestHeader.isEmpty())
        {
            for(String tempHeaderKey : requestHeader)
            {
                if(tempHeaderKey.startsWith("U1NKX0hFQURFUg_"))
                {
                    if(builder == null)
                        builder = originalRequest.newBuilder();
                    builder.removeHeader(tempHeaderKey);
                }
            }
        }
        Request request = builder != null ? builder.build() : originalRequest;
        return chain.proceed(request);
    }

}

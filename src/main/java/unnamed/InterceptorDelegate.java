/*
 * Lets an OkHttp client call a DeprecatedInterceptor set through setDelegate, and falls back to
 * the normal chain when there is no delegate or the delegate gives no response.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

@Deprecated
public class InterceptorDelegate implements Interceptor {

    public DeprecatedInterceptor delegate;



    /**
     * A null delegate and a null response both lead to chain.proceed with the unchanged request.
     * Any exception, whether an IOException from proceed or a RuntimeException, is rethrown
     * wrapped in a new IOException.
     */
    public Response intercept(Interceptor.Chain chain) throws IOException{
        try{
            Response response = null;
            if(null != delegate){
                response = delegate.intercept(chain);
            }
            if(null == response){
                response = chain.proceed(chain.request());
            }
            return response;
        }catch(Exception e){
            throw new IOException(e);
        }
    }

    public void setDelegate(DeprecatedInterceptor delegate) {
        this.delegate = delegate;
    }

}

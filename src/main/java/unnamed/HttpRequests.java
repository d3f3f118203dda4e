/*
 * Static shortcuts that build RxJava Observables for HTTP calls through ApiRequest.RequestBuilder.
 */
package unnamed;

import io.reactivex.Observable;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

public class HttpRequests {


    public static Observable<String> requestString(String url, List<HttpClientHelper.NameValuePair> params, int timeout) {
        return buildRequest(url, params, timeout, String.class);
    }

    public static <T> Observable buildRequest(String url, List<HttpClientHelper.NameValuePair> params, int timeout, @Nullable Class<T> clz) {
        // Builds a GET request: params are passed as interceptors, and the result of the first
        // build is built again to produce the Observable.
        return (new ApiRequest.RequestBuilder()).get(url).interceptors(params).timeout(timeout).responseType(clz).build().build();

    }

    public static Observable requestDefault(String url, List<HttpClientHelper.NameValuePair> params) {
        // Passes a timeout of 1 and asks for String responses.
        return buildRequest(url, params, 1, String.class);

    }

    public static Observable requestWithParams(String url, Map<String, Object> params) {
        // Builds a POST with a map of params and String responses, leaving the timeout unset here.
        return (new ApiRequest.RequestBuilder()).post(url).params(params).responseType(String.class).build().build();

    }
}

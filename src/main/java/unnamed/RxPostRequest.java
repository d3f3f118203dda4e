/*
 * Holds one POST call as url, params and headers, and on execute sends it through the shared
 * ApiClient's HttpCacheApi service as an Observable of the raw response.
 */
package unnamed;

import retrofit2.Response;

import io.reactivex.Observable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class RxPostRequest implements RemoteCallProvider {
    public String url;
    public Map<String, Object> params;
    public Map<String, Object> headers;

    public RxPostRequest(String url, Map<String, Object> params, Map<String, Object> headers) {
        this.url = url;
        this.params = params;
        this.headers = headers;
    }

    @Override
    public Observable<Response<ResponseBody>> execute() {
        // A null header map is swapped for an empty one before the call, and that map stays in the
        // field for later executions.
        if (headers == null) {
            headers = new HashMap<>();
        }

        return ApiClient.getInstance().createService(HttpCacheApi.class).rxPost(url, params, headers);
    }
}

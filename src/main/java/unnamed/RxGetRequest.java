package unnamed;

import retrofit2.Response;

import io.reactivex.Observable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

/** The GET call of an ApiRequest; a positive timeout, in seconds, ends a call that takes longer. */
public class RxGetRequest implements RemoteCallProvider {
    public String url;
    public Map<String, Object> params;
    public int timeout;

    public RxGetRequest(String url, Map<String, Object> params, int timeout) {
        this.url = url;
        this.params = params;
        this.timeout = timeout;
    }

    @Override
    public Observable<Response<ResponseBody>> execute() {
        Observable<Response<ResponseBody>> call = ApiClient.getInstance().createService(HttpCacheApi.class)
                .rxGet(url, params == null ? new HashMap<>() : params);
        return timeout > 0 ? call.timeout(timeout, TimeUnit.SECONDS) : call;
    }
}

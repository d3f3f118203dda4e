/*
 * Retrofit endpoint that fetches a list of upgrade dialog descriptions from a caller-supplied URL.
 */
package unnamed;

import retrofit2.http.QueryMap;

import retrofit2.http.Url;
import retrofit2.http.Headers;
import retrofit2.http.GET;
import io.reactivex.Observable;
import com.beltezo.biz.upgrade.UpgradeDialogInfo;

import java.util.List;
import java.util.Map;

public interface UpgradeDialogApi {
    /**
     * Sends two fixed headers, including the same requestCacheType:1 as plain rxGet.
     */
    @GET
    @Headers({"U1NKX0hFQURFUg_AUTHORIZATION:1",
            "requestCacheType:1"})
    Observable<List<UpgradeDialogInfo>> getUpgradeDialogs(@Url String api, @QueryMap Map<String, Object> params);
}

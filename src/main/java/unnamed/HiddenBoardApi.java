/*
 * Retrofit service that fetches hidden-board data as an RxJava Observable from a full URL and
 * query map given on each call.
 */
package unnamed;

import retrofit2.http.QueryMap;

import retrofit2.http.Headers;
import retrofit2.http.Url;
import retrofit2.http.GET;
import io.reactivex.Observable;
import com.beltezo.bbs.card.HiddenBoardResult;

import java.util.Map;

public interface HiddenBoardApi {
    @GET
    @Headers("requestCacheType:1")
    Observable<HiddenBoardResult> loadHiddenBoardData(@Url String str, @QueryMap Map<String, Object> map);
}

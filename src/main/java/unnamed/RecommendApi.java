package unnamed;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The new-user guide's pages (RecommendRequester.requestGuidePages): the answer is a JSON object of pages under
 * numeric keys. The tree gives no path or parameter names for this call: they are worked out from the interface's
 * neighbour BookMarketApi, whose guide templates stand at /cab-market-ws/v2/guide/templates.
 */
public interface RecommendApi {
    @GET("/cab-market-ws/v2/guide/pages")
    Observable<ResponseBody> requestGuidePage(@Query("device_info") String deviceInfo, @Query("channel") String channel,
                                              @Query("platform") String platform, @Query("version") String version);
}

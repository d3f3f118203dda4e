/*
 * Retrofit service declaring three GET requests for guide data, each sending the caller's device
 * string in the Device header.
 */
package unnamed;

import retrofit2.http.QueryMap;

import retrofit2.http.GET;

import retrofit2.http.Header;
import retrofit2.http.Query;
import io.reactivex.Observable;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public interface GuideApi {
  /**
   * A leading slash resolves this path from the host root, while the path below, which has none,
   * is resolved relative to the base URL's path.
   */
  @GET("/v2/configs/client/guideSlide")
  Observable<ResponseBody> requestGuidePage(@Header("Device") String device,
                                            @Query("channel") String channel,
                                            @Query("client") String client,
                                            @Query("clientVersion") String version);

  @GET("v1/guide/template_material")
  Observable<ResponseBody> requestTemplateRecommed(@Header("Device") String device,
                                                   @Query("applist") String applist,
                                                   @Query("idfa") String idfa);

  /**
   * Each map entry becomes a query parameter, and the call returns an HttpCall rather than an
   * Observable.
   */
  @GET("/v1/guide/template/pool")
  HttpCall<List<GuideTemplate>> requestRecommedTemplateById(@Header("Device") String device,
                                                  @QueryMap Map<String, Long> params);
}

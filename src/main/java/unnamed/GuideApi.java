package unnamed;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * The Device value goes in a header and the other arguments go in the query.
 */
public interface GuideApi {
  /**
   * Returns the raw body, so parsing is left to the caller.
   */
  @GetRequest("/v2/configs/client/guideSlide")
  Observable2<ResponseBody> requestGuidePage(@HeaderParam("Device") String device,
                                            @QueryParam("channel") String channel,
                                            @QueryParam("client") String client,
                                            @QueryParam("clientVersion") String version);

  @GetRequest("v1/guide/template_material")
  Observable2<ResponseBody> requestTemplateRecommed(@HeaderParam("Device") String device,
                                                   @QueryParam("applist") String applist,
                                                   @QueryParam("idfa") String idfa);

  /**
   * A typed call whose query values come from the params map.
   */
  @GetRequest("/v1/guide/template/pool")
  HttpCall<List<GuideTemplate>> requestRecommedTemplateById(@HeaderParam("Device") String device,
                                                  @EncodedParam Map<String, Long> params);
}

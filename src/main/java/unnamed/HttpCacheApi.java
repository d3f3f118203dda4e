package unnamed;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface HttpCacheApi {
    /**
     * Same path and params as rxGetOnlyCache and the others; only the requestCacheType value
     * changes.
     */
    @GET
    @Headers("requestCacheType:1")
    Observable2<ApiResponse<ResponseBody>> rxGet(@ParameterKind String api,
                                                 @EncodedParam Map<String, Object> params);

    /**
     * No requestCacheType header is sent on POST or upload requests.
     */
    @POST
    Observable2<ApiResponse<ResponseBody>> rxPost(@ParameterKind String api,
                                                  @EncodedParam Map<String, Object> params,
                                                  @ParameterMarker Map<String, Object> fieldsMap);

    @POST
    Observable2<ApiResponse<ResponseBody>> rxPostJson(@ParameterKind String api, @Body RequestBody jsonBody);

    @POST
    Observable2<ApiResponse<ResponseBody>> rxUploadFile(@ParameterKind String api, @Body MultipartBody multipartBody);

    // The requestCacheType header selects how the request uses the cache.

    @GET
    @Headers("requestCacheType:0")
    Observable2<ApiResponse<ResponseBody>> rxGetOnlyCache(@ParameterKind String api,
                                                          @EncodedParam Map<String, Object> params);

    /**
     * Sends cache type 2, unlike rxGet, which sends 1.
     */
    @GET
    @Headers("requestCacheType:2")
    Observable2<ApiResponse<ResponseBody>> rxGetCacheElseNetwork(@ParameterKind String api,
                                                                 @EncodedParam Map<String, Object> params);

    /**
     * Sends cache type 3.
     */
    @GET
    @Headers("requestCacheType:3")
    Observable2<ApiResponse<ResponseBody>> rxGetNetworkElseCache(@ParameterKind String api,
                                                                 @EncodedParam Map<String, Object> params);

    /**
     * Sends cache type 4.
     */
    @GET
    @Headers("requestCacheType:4")
    Observable2<ApiResponse<ResponseBody>> rxGetNetworkWithCache(@ParameterKind String api,
                                                                 @EncodedParam Map<String, Object> params);
}

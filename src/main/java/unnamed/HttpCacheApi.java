/*
 * Retrofit endpoints that take a full URL per call plus query parameters and return raw response
 * bodies wrapped in Response. The GET variants differ only in the fixed requestCacheType header (0
 * to 4). The three POST methods send no such header.
 */
package unnamed;

import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

import retrofit2.Response;

import retrofit2.http.Url;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.GET;
import io.reactivex.Observable;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface HttpCacheApi {
    @GET
    @Headers("requestCacheType:1")
    Observable<Response<ResponseBody>> rxGet(@Url String api,
                                                 @QueryMap Map<String, Object> params);

    /**
     * params become query parameters and fieldsMap becomes request headers, not a form body.
     */
    @POST
    Observable<Response<ResponseBody>> rxPost(@Url String api,
                                                  @QueryMap Map<String, Object> params,
                                                  @HeaderMap Map<String, Object> fieldsMap);

    /**
     * Sends the given RequestBody unchanged as the POST body.
     */
    @POST
    Observable<Response<ResponseBody>> rxPostJson(@Url String api, @Body RequestBody jsonBody);

    /**
     * Sends the multipart body for file upload.
     */
    @POST
    Observable<Response<ResponseBody>> rxUploadFile(@Url String api, @Body MultipartBody multipartBody);

    // The requestCacheType header selects how the request uses the cache.

    @GET
    @Headers("requestCacheType:0")
    Observable<Response<ResponseBody>> rxGetOnlyCache(@Url String api,
                                                          @QueryMap Map<String, Object> params);

    @GET
    @Headers("requestCacheType:2")
    Observable<Response<ResponseBody>> rxGetCacheElseNetwork(@Url String api,
                                                                 @QueryMap Map<String, Object> params);

    @GET
    @Headers("requestCacheType:3")
    Observable<Response<ResponseBody>> rxGetNetworkElseCache(@Url String api,
                                                                 @QueryMap Map<String, Object> params);

    @GET
    @Headers("requestCacheType:4")
    Observable<Response<ResponseBody>> rxGetNetworkWithCache(@Url String api,
                                                                 @QueryMap Map<String, Object> params);
}

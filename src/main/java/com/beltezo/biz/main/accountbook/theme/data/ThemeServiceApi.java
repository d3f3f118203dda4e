package com.beltezo.biz.main.accountbook.theme.data;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 主题商店接口 (ThemeService's calls, against URLConfig.themeBaseUrl). userId is the Authorization value
 * ThemeService.getUserId gives. The tree gives none of these paths: they are worked out from the calls and
 * the fields ThemeService reads (theme_id, download_url, a JSON array of themes or of relations), one
 * resource v1/themes with its sub-resources.
 */
public interface ThemeServiceApi {

    /** All themes grouped by type (fetchThemeTypes parses a list of ThemeType). */
    @GET("v1/themes")
    Observable<ResponseBody> getTheme(@Header("Authorization") String userId, @Query("group_by_type") boolean groupByType,
                                      @Query("platform") int platform);

    /** Themes sorted by sort ("-created_time" = newest first), at most limit of them (hasNewThemes). */
    @GET("v1/themes")
    Observable<ResponseBody> getRemoteNewestThemes(@Header("Authorization") String userId, @Query("sort") String sort,
                                                   @Query("limit") int limit, @Query("platform") String platform);

    @GET("v1/themes/{theme_id}")
    Observable<ResponseBody> getThemeById(@Header("Authorization") String userId, @Path("theme_id") int themeId);

    /** {"download_url": ...} */
    @GET("v1/themes/{theme_id}/download_url")
    Observable<ResponseBody> getThemeDownloadUrl(@Path("theme_id") String themeId, @Header("Authorization") String userId);

    /** The user's relations to a theme of one kind (a JSON array; empty = none). */
    @GET("v1/themes/{theme_id}/user_relations")
    Observable<ResponseBody> getThemeUserRelation(@Path("theme_id") int themeId, @Header("Authorization") String userId,
                                                  @Query("relation") String relation);

    /** Records a relation of the body's type ({"type": "share"}): a finished share. */
    @POST("v1/themes/{theme_id}/user_relations")
    Observable<Response<ResponseBody>> finishShare(@Path("theme_id") int themeId, @Header("Authorization") String userId,
                                                   @Body RequestBody body);

    /** The themes the user owns: a JSON array of {theme_id}. */
    @GET("v1/user/themes")
    Observable<ResponseBody> getUsersThemes(@Header("Authorization") String userId);

    /** Creates a payment order for a theme (pay_type, package_name, pay_mode, company, sdk_channel). */
    @POST("v2/themes/{theme_id}/orders")
    Observable<ResponseBody> getThemeOrderV2(@Path("theme_id") int themeId, @Body RequestBody body);

    /** The paid order of a theme; an empty body = none. */
    @GET("v1/themes/{theme_id}/orders")
    Observable<ResponseBody> getThemeOrderStatus(@Path("theme_id") int themeId);
}

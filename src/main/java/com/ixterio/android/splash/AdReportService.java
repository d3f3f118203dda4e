/*
 * Retrofit interface with two GET calls: one reports to an absolute tracking URL with device
 * fields as fixed query parameters, the other sends a JSON string as the data parameter to a
 * search path.
 */
package com.ixterio.android.splash;

import okhttp3.ResponseBody;

import retrofit2.http.Url;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

interface AdReportService {
    @GET
    Call<ResponseBody> report(@Url String url,
                              @Query("__OS__") String os,
                              @Query("__IMEI__") String imei,
                              @Query("__IDFA__") String idfa,
                              @Query("__MAC__") String mac,
                              @Query("__IP__") String ip,
                              @Query("__TS__") String timestamp,
                              @Query("__TERM__") String terminal,
                              @Query("__WIFI__") String wifi);

    @GET("online_ad/api/search.do")
    Call<ResponseBody> request(@Query("data") String json);
}

package com.beltezo.vendor.autofill;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Url;
import io.reactivex.Observable;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Body;

/**
 * Every call returns a Observable wrapping AutofillBaseBean. All calls except pullSiteCode pass Device
 * through Header and pass userKey and uuid through Query.
 */
public interface WebAutofillerApi {
    /**
     * The reply payload here is Boolean, while pushJson, pushFile and pushLog carry String.
     */
    @POST("api/config/v2/pushFormData")
    public Observable<AutofillBaseBean<Boolean>> pushFormData(
            @Header("Device") String device,
            @Query("userKey") String userKey,
            @Query("uuid") String uuid,
            @Query("siteCode") String siteCode,
            @Body RequestBody body);

    @POST("api/config/v2/pushJson")
    public Observable<AutofillBaseBean<String>> pushJson(
            @Header("Device") String device,
            @Query("userKey") String userKey,
            @Query("uuid") String uuid,
            @Query("type") String type,
            @Body RequestBody body
    );

    @POST("api/config/v2/pushFile")
    public Observable<AutofillBaseBean<String>> pushFile(
            @Header("Device") String device,
            @Query("userKey") String userKey,
            @Query("uuid") String uuid,
            @Query("type") String type,
            @Body RequestBody body
    );


    @POST("api/log/v1/receive")
    public Observable<AutofillBaseBean<String>> pushLog(
            @Header("Device") String device,
            @Query("userKey") String userKey,
            @Query("uuid") String uuid,
            @Body RequestBody body
    );


    /**
     * Takes the same parameters as pushFormData plus a leading host string through @Url. The
     * annotation itself carries no path.
     */
    @POST
    public Observable<AutofillBaseBean<Boolean>> pushNewFormData(
            @Url String host,
            @Header("Device") String device,
            @Query("userKey") String userKey,
            @Query("uuid") String uuid,
            @Query("siteCode") String siteCode,
            @Body RequestBody body);

    /**
     * Matches pushFile with an added leading host string through @Url. The annotation carries no
     * path.
     */
    @POST
    public Observable<AutofillBaseBean<String>> pushNewFile(
            @Url String host,
            @Header("Device") String device,
            @Query("userKey") String userKey,
            @Query("uuid") String uuid,
            @Query("type") String type,
            @Body RequestBody body
    );

    @GET("api/config/v2/pullBankCodeAndUrl")
    public Observable<AutofillBaseBean<BankCode>> pullBankCode(
            @Header("Device") String device,
            @Query("userKey") String userKey,
            @Query("uuid") String uuid
    );

    @GET("api/config/v2/pullSiteJson")
    public Observable<AutofillBaseBean<String>> getPullSiteJson(
            @Header("Device") String device,
            @Query("userKey") String userKey,
            @Query("uuid") String uuid,
            @Query("siteCode") String siteCode
    );
    @GET("api/config/v2/pullSiteJs")
    public Observable<AutofillBaseBean<String>> getPullSiteJs(
            @Header("Device") String device,
            @Query("userKey") String userKey,
            @Query("uuid") String uuid,
            @Query("siteCode") String siteCode
    );


    /**
     * Takes no Device, userKey or uuid, unlike every other call here.
     */
    @GET("api/config/v2/pullSiteCodeAndUrl")
    public Observable<AutofillBaseBean<List<SiteCode>>> pullSiteCode(
    );
}

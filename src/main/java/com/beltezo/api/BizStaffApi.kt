/*
 * Declares the staff endpoints as a Retrofit interface whose methods each return an RxJava
 * Observable of the parsed response or of the raw ResponseBody. Beauty-store calls take the book
 * id as a per-call Trading-Entity header, while retail and shared calls carry only the static
 * header entries. Joining a store passes the store code as a Store-Param header, and the retail
 * variant also form-encodes a role_id. Paths that begin with a slash resolve from the host root
 * rather than under the base URL's path. The two queryStaff and two queryRetailStaff overloads
 * differ in result: one staff by id, or a PagedStaff list.
 */
package com.beltezo.api

import com.beltezo.common.url.URLConfig
import com.beltezo.data.bean.BeautyRoleConfig
import com.beltezo.data.bean.BeautyStaff
import com.beltezo.data.bean.CheckoutRoleConfig
import com.beltezo.data.bean.RetailRoleConfig
import com.beltezo.data.bean.Staff
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import unnamed.JoinResult
import io.reactivex.Observable
import unnamed.PagedStaff
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * 员工相关接口
 */
interface BizStaffApi {

    /**加入店铺*/
    @POST("v1/store/staffs/join_store")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun joinStore(@Header("Store-Param") storeCode: String): Observable<JoinResult>

    /**编辑店员（美业店）*/
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @PUT("v1/store/staffs")
    fun updateStaff(@Header("Trading-Entity") bookId: Long, @Body staff: BeautyStaff): Observable<ResponseBody?>

    /**删除店员（美业店）*/
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @DELETE("v1/store/staffs/{staff_id}")
    fun deleteStaff(@Header("Trading-Entity") bookId: Long, @Path("staff_id") staffId: Long): Observable<ResponseBody?>

    /** 查询店员（美业店）*/
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @GET("v1/store/staffs/{staff_id}")
    fun queryBeautyStaff(
        @Header("Trading-Entity") bookId: Long, @Path("staff_id") staffId: Long
    ): Observable<BeautyStaff>

    /**
     * 查询角色配置（美业店）
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @GET("v1/store/staffs/config/{staff_id}")
    fun queryBeautyConfig(
        @Path("staff_id") staffId: Long = -1
    ): Observable<BeautyRoleConfig>

    /**查询店铺昵称*/
    @GET("v1/store/staff/nick_name")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    fun queryNickname(): Observable<Staff>

    /**删除店员（零售店）*/
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @DELETE("/v1/store/retail/staffs/{staff_id}")
    fun deleteRetailStaff(@Path("staff_id") staffId: Long): Observable<ResponseBody?>

    /**
     * Uses the same endpoint as queryBeautyConfig but reads the reply as CheckoutRoleConfig. With
     * no argument, the staff id defaults to -1, so the request goes to config/-1.
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @GET("v1/store/staffs/config/{staff_id}")
    fun queryCheckoutConfig(@Path("staff_id") staffId: Long = -1): Observable<CheckoutRoleConfig>

    /**
     * The -1 is fixed in the path, so this requests the same URL as queryCheckoutConfig() with no
     * argument and reads it as RetailRoleConfig.
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @GET("v1/store/staffs/config/-1")
    fun queryRetailStaffConfig(): Observable<RetailRoleConfig>

    /**加入店铺（零售店）*/
    @POST("v1/store/retail/staffs/join_store")
    @FormUrlEncoded
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun joinRetailStore(@Header("Store-Param") storeCode: String, @Field("role_id") roleId: Long): Observable<JoinResult>

    /**查询店员基础信息*/
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @GET("/v1/store/base_staff/staffs/{staff_id}")
    fun queryStaff(@Path("staff_id") staffId: Long): Observable<Staff?>

    /**
     * 查询店员信息（零售店）
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @GET("v1/store/retail/staffs/{staff_id}")
    fun queryRetailStaff(@Path("staff_id") staffId: Long): Observable<Staff?>

    /**
     * Sends the map as the PUT body exactly as given. The BizStaffApi.updateConfig extension
     * builds this map from Boolean flags as "1"/"0" strings and may pass an empty map.
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @PUT("v1/store/staffs/config/{staff_id}")
    fun updateConfig(@Path("staff_id") staffId: Long, @Body config: Map<String, String>): Observable<ResponseBody?>

    /**获取员工列表*/
    @GET("v1/store/base_staff/staffs")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    fun queryStaff(): Observable<PagedStaff<Staff>>

    /**
     * 查询店员列表（零售店）
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @GET("v1/store/retail/staffs")
    fun queryRetailStaff(): Observable<PagedStaff<Staff>>

    /**
     * Takes no staff id in the path and no Trading-Entity parameter, unlike updateStaff, and
     * accepts a nullable body.
     */
    @PUT("v1/store/retail/staffs")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    fun updateRetailStaff(@Body staff: Staff?): Observable<ResponseBody?>

    /**
     * Lets callers obtain the service as BizStaffApi.create().
     */
    companion object {
        /**
         * 实例化
         */
        fun create(): BizStaffApi {
            // Each call passes URLConfig.sBizBookUrl and this interface's class to
            // Networker.createService and returns whatever that builds.
            return Networker.createService(
                URLConfig.sBizBookUrl, BizStaffApi::class.java
            )
        }
    }
}

/*
 * Declares the Retrofit role endpoints in two variants, each returning an RxJava Observable.
 * Beauty-store methods take the book id as a per-call Trading-Entity header and exchange StaffRole
 * bodies. Retail methods rely only on the static header entries and exchange RetailRole bodies
 * under v1/store/retail/roles. Adding a role returns the parsed StaffRole in the beauty variant
 * but only a raw ResponseBody in the retail one. Both list queries parse the reply into a
 * MutableList of roles. Delete calls put the role id in the path, while update calls send the
 * whole role as the PUT body with no id in the path.
 */
package com.beltezo.api

import com.beltezo.common.url.URLConfig
import com.beltezo.data.bean.RetailRole
import com.beltezo.data.bean.StaffRole
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import io.reactivex.Observable
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * 角色相关接口
 */
interface BizStaffRoleApi {

    /**编辑店员角色（新零售店）*/
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @PUT("v1/store/retail/roles")
    fun updateRetailStaffRole(@Body role: RetailRole): Observable<ResponseBody?>

    /**新增角色（美业）*/
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @POST("v1/store/roles")
    fun addRole(@Header("Trading-Entity") bookId: Long, @Body role: StaffRole?): Observable<StaffRole>

    /**删除店员角色（新零售）*/
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @DELETE("v1/store/retail/roles/{role_id}")
    fun deleteRetailRole(@Path("role_id") roleId: Long): Observable<ResponseBody?>

    /**编辑角色（美业）*/
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @PUT("v1/store/roles")
    fun updateRole(@Header("Trading-Entity") bookId: Long, @Body role: StaffRole?): Observable<ResponseBody?>

    /**
     * 删除角色（美业）
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @DELETE("v1/store/roles/{role_id}")
    fun deleteRole(@Header("Trading-Entity") bookId: Long, @Path("role_id") roleId: Long): Observable<ResponseBody?>

    /**
     * 获取角色列表（新零售店）
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @GET("v1/store/retail/roles")
    @JvmSuppressWildcards
    fun queryRetailRole(): Observable<MutableList<RetailRole>>

    /**
     * 获取角色列表（美业店）
     */
    @JvmSuppressWildcards
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @GET("v1/store/roles")
    fun queryRole(@Header("Trading-Entity") bookId: Long): Observable<MutableList<StaffRole>>

    /**新增店员角色*/
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @POST("v1/store/retail/roles")
    fun addRetailStaffRole(@Body role: RetailRole): Observable<ResponseBody?>

    /**
     * Lets callers obtain the service as BizStaffRoleApi.create().
     */
    companion object {
        /**
         * 实例化
         */
        fun create(): BizStaffRoleApi {
            // Uses the same base URL as BizStaffApi.create, so staff and role calls go to one
            // host.
            return Networker.createService(URLConfig.sBizBookUrl, BizStaffRoleApi::class.java)
        }
    }
}

/*
 * Declares the Retrofit service for warehouse operations: submitting a purchase, looking up a
 * product by bar code, and fetching statistics for a date range. All three calls send the same
 * fixed header list. create() builds the service against the same base URL as BizTransApi.
 */
package com.beltezo.api

import retrofit2.http.Query
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import io.reactivex.Observable
import retrofit2.http.POST
import unnamed.ProductInfo
import unnamed.PurchaseBody
import unnamed.WarehouseStatistics

interface BizWarehouseApi {
    @POST("v1/store/storehouse")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Returns the raw ResponseBody, so the caller must read and close it.
     */
    fun purchase(@Body body: PurchaseBody): Observable<ResponseBody>

    /**
     * 获取商品信息
     */
    @GET("v1/store/storehouse/product")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    fun search(@Query("bar_code") barCode: String): Observable<ProductInfo>

    /**
     * 获取周期统计数据
     */
    @GET("v1/store/storehouse/statistics")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Takes Long begin and end dates, the same parameter shape as the transaction statistics
     * calls.
     */
    fun getStatistics(
        @Query("begin_date") beginDate: Long, @Query("end_date") endDate: Long
    ): Observable<WarehouseStatistics>

    companion object {
        fun create(): BizWarehouseApi {
            return Networker.createService(URLConfig.sBizBookUrl, BizWarehouseApi::class.java)
        }
    }
}

/*
 * Declares the Retrofit endpoints for a book's trade orders and daily statistics. They list orders
 * by date range, member or staff, fetch sale or purchase details, refund orders and delete them.
 * Some calls take the book id as a Trading-Entity header argument. Others take no book id and
 * carry only a static header entry naming Trading-Entity. The companion holds the strings sent in
 * type query parameters and a create factory that binds the interface to URLConfig.sBizBookUrl
 * through Networker.
 */
package com.beltezo.api

import retrofit2.http.Query
import com.beltezo.common.url.URLConfig
import com.beltezo.data.bean.Order
import com.beltezo.data.bean.RetailOrder
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import io.reactivex.Observable
import unnamed.ParamMap
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.POST
import unnamed.RetailOrderDetail
import unnamed.TradeSummary

interface BizOrderApi {

  /**
   * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
   * the base URL, unlike the relative paths below.
   */
  @POST("/v3/trade/orders/refund")
  @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1"])
  fun refundOrder(@Body params: ParamMap): Observable<RefundResult>

  /**
   * This call pages by page_number, while the v3 list calls send a page_size instead.
   */
  @GET("v1/trade/transactions")
  @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
  fun queryOrderV1(
    @Header("Trading-Entity") bookId: Long,
    @Query("begin_date") beginDate: Long,
    @Query("end_date") endDate: Long,
    @Query("page_number") page: Int
  ): Observable<PagedOrder>

  @GET("v1/store/vip/members/{member_id}/orders")
  @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
  fun queryOrders(
    @Header("Trading-Entity") bookId: Long,
    @Path("member_id") memberId: Long,
    @Query("begin_date") beginDate: Long,
    @Query("end_date") endDate: Long,
    @Query("page_size") pageSize : Int = 30
  ): Observable<List<Order>>

  @GET("v3/trade/statistics/day")
  @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1"])
  fun queryDayStatistics(
      @Query("begin_date") beginDate: Long,
      @Query("end_date") endDate: Long, @Query("type") type: String
  ): Observable<List<TradeSummary>>

  /**
   * The fixed type=home query is part of the path string, and Retrofit appends begin_date and
   * end_date after it.
   */
  @GET("v3/trade/statistics/day?type=home")
  @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1", "U1NKX0hFQURFUg_MINOR_VERSION:2"])
  fun queryHomeDayStatistics(
      @Query("begin_date") beginDate: Long,
      @Query("end_date") endDate: Long
  ): Observable<List<TradeSummary>>

  @GET("v3/trade/orders?type=home")
  @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1", "U1NKX0hFQURFUg_MINOR_VERSION:2"])
  fun queryHomeOrder(
      @Query("begin_date") beginDate: Long,
      @Query("end_date") endDate: Long,
      @Query("page_size") pageSize: Int = 30
  ): Observable<List<Order>>

  /**
   * Retrofit leaves a null keyword out of the URL. type defaults to TYPE_ALL, so the server
   * receives type=both.
   */
  @GET("v3/trade/orders")
  @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1"])
  fun queryRetailOrder(
      @Header("Trading-Entity") bookId: Long,
      @Query("begin_date") beginDate: Long,
      @Query("end_date") endDate: Long,
      @Query("keyword") keyword : String? = null,
      @Query("type") type : String = TYPE_ALL,
      @Query("page_size") pageSize: Int = 30
  ): Observable<List<RetailOrder>>

  @GET("v3/trade/orders/sale/{order_number}/details")
  @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1"])
  fun queryRetailSaleOrderDetail(
      @Path("order_number") orderNo: String
  ): Observable<RetailOrderDetail>

  @GET("v3/trade/orders/purchase/{order_number}/details")
  @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1"])
  fun queryRetailPurchaseOrderDetail(
      @Path("order_number") orderNo: String
  ): Observable<RetailOrderDetail>

  @GET("v3/trade/orders/staffs/{staff_id}")
  @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1"])
  fun queryStaffOrder(
      @Path("staff_id") staffId: Long,
      @Query("begin_date") beginDate: Long,
      @Query("end_date") endDate: Long
  ): Observable<List<Order>>

  /**
   * The detail calls choose sale or purchase by a path segment, but deletion sends the kind of
   * order as the type query.
   */
  @DELETE("v3/trade/orders/{order_number}")
  @Headers(value = ["U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1"])
  fun deleteOrder(
      @Path("order_number") orderNo: String,
      @Query("type") type: String
  ): Observable<ResponseBody>

  companion object {

    // TYPE_ALL sends the string both, not all, and it is the default type of queryRetailOrder.
    const val TYPE_ALL = "both"
    const val TYPE_SALE = "sale"
    const val TYPE_PURCHASE = "purchase"
    const val TYPE_RECHARGE = "recharge"

    fun create() : BizOrderApi  = Networker.createService(URLConfig.sBizBookUrl, BizOrderApi::class.java)
  }
}

/*
 * Retrofit interface for the home statistics data, plus the Gson models for the v1 response. It
 * has a v1 and a v2 endpoint, and both take the book id in a Trading-Entity header and a date
 * query value. HomeStatistics groups four HomeDataInfo blocks for day, week, month and year, and
 * the cache key helper builds a VersionedKey from the book id.
 */
package com.beltezo.api

import retrofit2.http.Query
import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import retrofit2.http.GET
import retrofit2.http.Headers
import io.reactivex.Observable
import retrofit2.http.Header
import unnamed.VersionedKey

interface BizHomeApi {

  /**
   * 获取首页数据
   */
  @GET("v1/home/statistics")
  @Headers(
          "U1NKX0hFQURFUg_AUTHORIZATION:1"
  )
  /**
   * Unlike the fixed header lines in BizGoodsApi, Trading-Entity here is set per call from bookId,
   * e.g. 42 sends Trading-Entity: 42.
   */
  fun getHomeData(@Header("Trading-Entity") bookId: Long, @Query("date")  date: Long ) : Observable<HomeStatistics?>

  /**
   * 零售版V2接口 获取首页数据
   */
  @GET("v2/home/statistics")
  @Headers(
    "U1NKX0hFQURFUg_AUTHORIZATION:1"
  )
  /**
   * The v2 response parses into RetailStatistics instead of HomeStatistics, and its element type
   * is not nullable.
   */
  fun queryRetailStatistics(@Header("Trading-Entity") bookId: Long, @Query("date") date: Long): Observable<RetailStatistics>

  companion object{
    fun create(): BizHomeApi {
      return Networker.createService(URLConfig.sBizBookUrl, BizHomeApi::class.java)
    }
  }

  /**
   * The four period fields have no defaults, unlike those of HomeDataInfo.
   */
  data class HomeStatistics (
    // 当天数据
    @SerializedName("today_data")
    val todayData: HomeDataInfo,
    // 周数据
    @SerializedName("week_data")
    val weekData: HomeDataInfo,
    // 月数据
    @SerializedName("month_data")
    val monthData: HomeDataInfo,
    // 年数据
    @SerializedName("year_data")
    val yearData: HomeDataInfo
  )


  /**
   * Every parameter has a default, so the class can be built with no arguments, e.g.
   * HomeDataInfo() has zero amounts and counts.
   */
  data class HomeDataInfo (
          // 交易金额
    @SerializedName("trade_amount")
    val amount: Double = 0.0,
          // 交易笔数
    @SerializedName("trade_count")
    val count: Long = 0L,
          // 退款单数
    @SerializedName("refundment_count")
    val refundCount: Long = 0L,
          // 最近一次交易的支付渠道
    @SerializedName("last_trade_channel")
    val lastPayChannel: String = "",
          // 交易的icon
    @SerializedName("icon_name")
    val iconName: String = "",

    @SerializedName("last_trade_amount")
    val lastTradeAmount: Double = 0.0

  )
}

/**
 * cache key of the home statistics data of the given book
 */
fun BizHomeApi.getHomeDataCacheKey(bookId: Long): String =
    VersionedKey("BizHomeStatistics", bookId.toString()).toKey()

/*
 * Defines the report endpoints of the business book service as a Retrofit interface, with the
 * Gson-mapped response classes nested inside it. Each method returns an RxJava Observable and
 * resolves its relative path against URLConfig.sBizBookUrl through create. Dates are sent as Long
 * query values. Every endpoint carries the same two prefixed header flags, and the daily and month
 * reports add a third, minor-version flag set to 2. getDailyReport and getMonthReport are also
 * reached through caching wrappers in BizReportApiKt.
 */
package com.beltezo.api

import retrofit2.http.Query
import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import retrofit2.http.GET
import retrofit2.http.Headers
import io.reactivex.Observable
import retrofit2.http.Path
import unnamed.StaffReport
import unnamed.StaffSummary
import unnamed.TradeDaySummary
import unnamed.TradeSummary

/**
 * 报表数据请求接口
 */
interface BizReportApi {

    /**
     * 获取今日报表信息
     * [date] 日期
     */
    @GET("v1/report/daily")
    @Headers(
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1",
            "U1NKX0hFQURFUg_MINOR_VERSION:2"
    )
    /**
     * The date is sent unchanged as the date query value. getDailyReportWithCache calls this
     * method but builds its cache key from the book id alone, so the date is not part of that key.
     */
    fun getDailyReport(@Query("date") date: Long): Observable<DailyReport>

    /**
     * 按日期区间获取营业汇总
     * [beginDate] 起始时间
     * [endDate] 截止时间
     */
    @GET("v1/report/month")
    @Headers(
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1",
            "U1NKX0hFQURFUg_MINOR_VERSION:2"
    )
    /**
     * The caching wrapper in BizReportApiKt subtracts DateUtil.now() from endDate, so endDate
     * must use the same time unit as that clock.
     */
    fun getMonthReport(@Query("begin_date") beginDate: Long,
                       @Query("end_date") endDate: Long
    ): Observable<MonthReport>

    /**
     * 按日期区间获取零售营业汇总
     * [beginDate] 起始时间
     * [endDate] 截止时间
     *
     */
    @GET("v2/report/range")
    @Headers(
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Unlike the daily and month reports, this request uses the v2 path and omits the
     * minor-version flag. Every RetailReport parameter has a default, so Kotlin gives the class a
     * no-argument constructor. Gson therefore starts from those defaults, and any field missing
     * from the JSON stays 0 or 0.0.
     */
    fun getRetailReport(@Query("begin_date") beginDate: Long,
                        @Query("end_date") endDate: Long
    ): Observable<RetailReport>

    /**
     * 获取每日的员工绩效
     * [staffId] 员工id
     * [beginDate] 起始日期
     * [endDate] 截止日期
     */
    @GET("v1/report/daily/staffs/{staff_id}")
    @Headers(
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * staffId replaces {staff_id} in the path, so staff 42 requests v1/report/daily/staffs/42, and
     * the reply is decoded as a list of TradeDaySummary.
     */
    fun listStaffDayReport(@Path("staff_id") staffId: Long,
                           @Query("begin_date") beginDate: Long,
                           @Query("end_date") endDate: Long
    ): Observable<List<TradeDaySummary>>

    /**
     * 获取员工绩效列表
     * [beginDate] 起始日期
     * [endDate] 截止日期
     */
    @GET("v1/report/staff_performance")
    @Headers(
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Shares its base path with getStaffSummary but names no staff member, and decodes the reply
     * as a list of StaffReport.
     */
    fun listStaffReport(
            @Query("begin_date") beginDate: Long,
            @Query("end_date") endDate: Long
    ): Observable<List<StaffReport>>

    /**
     * 获取员工绩效汇总数据
     * [beginDate] 起始日期
     * [endDate] 截止日期
     * [staffId] 员工id
     */
    @GET("v1/report/staff_performance/{staff_id}")
    @Headers(
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Adds the staff id as a path segment to the listStaffReport path and decodes a single
     * StaffSummary instead of a list.
     */
    fun getStaffSummary(@Path("staff_id") staffId: Long,
                        @Query("begin_date") beginDate: Long,
                        @Query("end_date") endDate: Long
    ): Observable<StaffSummary>

    /**
     * 日报
     */
    class DailyReport {
        /**
         * 总营业额
         */
        @SerializedName("trade_amount")
        var totalAmount: Double = 0.0
            // The private setters keep DailyReport read-only for callers, while Gson still fills
            // the backing fields by reflection. A field absent from the JSON keeps its 0 default,
            // whereas MonthReport exposes public setters.
            private set
        /**
         * 收款笔数
         */
        @SerializedName("trade_count")
        var receiveCount: Int = 0
            private set
        /**
         * 退款笔数
         */
        @SerializedName("refundment_count")
        var refundCount: Int = 0
            private set
        /**
         * 记账笔数
         */
        @SerializedName("bookkeeping_count")
        var bookkeepingCount: Int = 0
            private set
        /**
         * 扫码收款笔数
         */
        @SerializedName("alipay_count")
        var alipayCount: Int = 0
            private set
        /**
         * 微信收款笔数
         */
        @SerializedName("wechat_count")
        var wechatCount: Int = 0
            private set
        /**
         * 其他方式收款笔数
         */
        @SerializedName("other_count")
        var otherCount: Int = 0
            private set
    }

    /**
     * 月报
     */
    class MonthReport {
        /**
         * 总营业额
         */
        @SerializedName("trade_amount")
        var totalAmount: Double = 0.0

        /**
         * 每日营业数据
         */
        @SerializedName("report_list")
        var dayList: List<TradeSummary> = emptyList()
    }

    /**
     * 日期区间零售营业汇总
     * [saleAmount] 销售金额
     * [profitAmount] 销售毛利
     * [openOrderCount] 开单数量
     */
    data class RetailReport(
            @SerializedName("sale_amount") val saleAmount: Double = 0.0,
            @SerializedName("profit_amount") val profitAmount: Double = 0.0,
            @SerializedName("opening_number") val openOrderCount: Long = 0,
            @SerializedName("purchase_amount") val purchaseAmount: Double = 0.0,
            @SerializedName("purchase_quantity") val purchaseGoodsCount:Double = 0.0,
            @SerializedName("purchase_category") val purchaseCategoryCount:Long = 0
    )

    companion object {
        /**
         * Builds the service through Networker against URLConfig.sBizBookUrl, the same base URL
         * that BizServicesApi.create uses.
         */
        fun create(): BizReportApi {
            return Networker.createService(URLConfig.sBizBookUrl, BizReportApi::class.java)
        }
    }
}

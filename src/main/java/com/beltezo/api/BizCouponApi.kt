/*
 * Declares the Retrofit client for store coupon batches and the Gson and Parcelable models it
 * exchanges. Callers get an instance from the companion create and then call an endpoint. Each
 * endpoint returns an RxJava Observable and sends bookId as the Trading-Entity header, along with
 * the same fixed authorization header. Paged lists unwrap into QueryResult, while single lookups
 * return CouponBatch or CheckoutCoupon. Both batch and checkout models turn decimal amounts into
 * short display text.
 */
package com.beltezo.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import unnamed.MoneyFormatUtil
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PATCH
import retrofit2.http.Streaming
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Body
interface BizCouponApi {

    /**
     * By default this asks for page 1 with 30 entries. Gson reads the list from the
     * coupon_batch_list key of QueryResult.
     */
    @GET("v1/store/coupon_batches")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun queryCouponBatchList(@Header("Trading-Entity") bookId: Long,
                             @Query("page_number") pageNum: Int = 1,
                             @Query("page_size") pageSize: Int = 30): Observable<QueryResult<CouponBatch>>

    /**
     * Fetches one batch by the id that CouponBatch carries as coupon_batch_id.
     */
    @GET("v1/store/coupon_batches/{coupon_batch_id}")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun queryCouponBatch(@Header("Trading-Entity") bookId: Long, @Path("coupon_batch_id") batchId: String): Observable<CouponBatch>

    /**
     * Gson serializes the batch under its SerializedName keys. The reply is returned as a raw,
     * unparsed ResponseBody.
     */
    @POST("v1/store/coupon_batches")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun addCouponBatch(@Header("Trading-Entity") bookId: Long, @Body batch: CouponBatch): Observable<ResponseBody>

    /**
     * The PATCH has no body, so the request carries only the path id and headers and no status
     * value of its own.
     */
    @PATCH("v1/store/coupon_batches/{batchId}/status")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun blockCouponBatch(@Header("Trading-Entity") bookId: Long, @Path("batchId") batchId: String): Observable<ResponseBody>

    /**
     * Pages the same way as the batch list. QueryResult picks up these coupons through its
     * coupon_list alternate key.
     */
    @GET("v1/store/coupon_batches/{batchId}/coupons")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun queryCouponList(@Header("Trading-Entity") bookId: Long,
                        @Path("batchId") batchId: String,
                        @Query("page_number") pageNum: Int = 1,
                        @Query("page_size") pageSize: Int = 30): Observable<QueryResult<Coupon>>

    /**
     * The value passed as batchId fills the {code} segment. Because this path starts with a slash,
     * Retrofit resolves it from the host root of the base URL instead of appending it to the base
     * path.
     */
    @GET("/v1/store/coupon_batches/coupons/{code}")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun queryCoupon(@Header("Trading-Entity") bookId: Long,
                    @Path("code") batchId: String): Observable<CheckoutCoupon>

    @Streaming
    @GET("v1/store/coupon_batches/{coupon_batch_id}/export")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun exportCoupon(@Header("Trading-Entity") bookId: Long, @Path("coupon_batch_id") batchId: String): Observable<Response<ResponseBody>>

    /**
     * SendTarget goes out as JSON with vip_ids and tag_ids arrays.
     */
    @POST("v1/store/coupon_batches/{batchId}/vip_coupons")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun sendCoupon(@Header("Trading-Entity") bookId: Long,
                   @Path("batchId") batchId: String,
                   @Body target: SendTarget): Observable<ResponseBody>

    /**
     * Gson fills dataList from either coupon_batch_list or coupon_list, so this one wrapper serves
     * both paged endpoints.
     */
    data class QueryResult<T>(
        @SerializedName("total_page") var totalPage: Int = 0,
        @SerializedName(value = "coupon_batch_list", alternate = ["coupon_list"]) var dataList: List<T> = emptyList()
    )

    /**
     * beginTime and endTime have no defaults, so every construction must supply them. type
     * defaults to 1, the value of TYPE_DISCOUNT, and status defaults to STATUS_ENABLE.
     */
    data class CouponBatch(
        @SerializedName("name") var name: String = "",
        @SerializedName("quantity") var quantity: Int = 0,
        @SerializedName("surplus_quantity") var surplusQuantity: Int = 0,
        @SerializedName("type") var type: Int = 1,
        @SerializedName("discount") var discount: Int = 0,
        @SerializedName("amount") var amount: Double = 0.0,
        @SerializedName("amount_limit") var amountLimit: Double = 0.0,
        @SerializedName("begin_time") var beginTime: Long,
        @SerializedName("end_time") var endTime: Long,
        @SerializedName("use_remark") var remark: String? = "",
        @SerializedName("status") var status: Int = STATUS_ENABLE,
        @SerializedName("coupon_batch_id") var id: String = ""
    ) : Parcelable {
        // Reads the fields in exactly the order writeToParcel writes them; reordering either side
        // shifts every later value. A null remark is written as null and comes back as an empty
        // string through orEmpty.
        constructor(source: Parcel) : this(
            source.readString().orEmpty(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readDouble(),
            source.readDouble(),
            source.readLong(),
            source.readLong(),
            source.readString().orEmpty(),
            source.readInt(),
            source.readString().orEmpty()
        )

        override fun describeContents(): Int {
            return 0
        }
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(name)
            writeInt(quantity)
            writeInt(surplusQuantity)
            writeInt(type)
            writeInt(discount)
            writeDouble(amount)
            writeDouble(amountLimit)
            writeLong(beginTime)
            writeLong(endTime)
            writeString(remark)
            writeInt(status)
            writeString(id)
        }

        companion object {
            const val TYPE_DISCOUNT = 1
            const val TYPE_AMOUNT = 2

            const val STATUS_DISABLE = 0
            const val STATUS_ENABLE = 1
            const val STATUS_OVERDUE = 2

            @JvmField
            val CREATOR: Parcelable.Creator<CouponBatch> = object : Parcelable.Creator<CouponBatch> {
                override fun createFromParcel(source: Parcel): CouponBatch = CouponBatch(source)
                override fun newArray(size: Int): Array<CouponBatch?> = arrayOfNulls(size)
            }
        }

        // Empty when amountLimit is 0.0. If the formatted text is 100.00, replace leaves 100 and
        // the loop stops at once. If it is 100.50, the loop drops the trailing 0, giving 满100.5元.
        // It is a getter with no backing field, so it is left out of equality, the parcel and Gson
        // output.
        val condition: String get() = if (amountLimit == 0.0) "" else {
            var limit = MoneyFormatUtil.formatTwoDecimal(amountLimit).replace(".00", "")
            // Trim trailing zeros and a dangling decimal point
            while (limit.contains(".") && listOf('0', '.').contains(limit.last())) limit = limit.substring(0, limit.lastIndex)
            "满${limit}元"
        }
    }

    /**
     * updateTime is nullable. writeToParcel stores null as 0, so after a parcel round trip a
     * missing time reads back as 0L.
     */
    data class Coupon(
        @SerializedName("code") val code: String = "",
        @SerializedName("update_time") val updateTime: Long? = 0L,
        @SerializedName("status") val status: Int = STATUS_UNUSED
    ) : Parcelable {
        constructor(source: Parcel) : this(
            source.readString().orEmpty(),
            source.readLong(),
            source.readInt()
        )

        override fun describeContents(): Int {
            return 0
        }
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(code)
            writeLong(updateTime ?: 0L)
            writeInt(status)
        }

        companion object {

            /**
             * Uses the same numbers 1 to 5 as CheckoutCoupon's status constants, but under
             * different names.
             */
            const val STATUS_UNUSED = 1
            const val STATUS_SEND = 2
            const val STATUS_USED = 3
            const val STATUS_OVERDUE = 4
            const val STATUS_BLOCK = 5

            @JvmField
            val CREATOR: Parcelable.Creator<Coupon> = object : Parcelable.Creator<Coupon> {
                override fun createFromParcel(source: Parcel): Coupon = Coupon(source)
                override fun newArray(size: Int): Array<Coupon?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Neither list is nullable or defaulted, so callers must supply both, using an empty list when
     * one is unused.
     */
    data class SendTarget(@SerializedName("vip_ids") var vipIds: List<Long>,
                          @SerializedName("tag_ids") var tagIds: List<Long>)

    /**
     * This is the result of the code lookup and is not Parcelable. status defaults to this class's
     * STATUS_DISABLE (5) and discount defaults to 1. bindVipId has no default, so it must be
     * passed explicitly.
     */
    data class CheckoutCoupon(@SerializedName("name") var name: String = "",
                              @SerializedName("type")var type: Int = 1,
                              @SerializedName("discount")var discount: Int = 1,
                              @SerializedName("amount")var amount: Double = 0.0,
                              @SerializedName("amount_limit")var amountLimit: Double = 0.0,
                              @SerializedName("begin_time")var beginTime: Long,
                              @SerializedName("end_time")var endTime: Long,
                              @SerializedName("status")var status: Int = STATUS_DISABLE,
                              @SerializedName("vip_id") var bindVipId: Long?,
                              @SerializedName("coupon_id") var couponId: Long = 0L) {

        companion object {

            const val STATUS_UNSEND = 1
            const val STATUS_SEND = 2
            const val STATUS_USED = 3
            const val STATUS_EXPIRED = 4
            const val STATUS_DISABLE = 5
        }

        // Trim trailing zeros and a dangling decimal point
        private fun getShortDoubleStr(d: Double): String {
            // For example, 12.30 becomes 12.3 and 12.00 becomes 12.
            var s = MoneyFormatUtil.formatTwoDecimal(d).replace(".00", "")
            while (s.contains(".") && listOf('0', '.').contains(s.last())) s = s.substring(0, s.lastIndex)
            return s
        }

        /**
         * Returns the name and a suffix joined by a hyphen. With type 2 and amount 5.00, a name
         * Spring gives Spring-减5.
         */
        fun getShowName(): String {
            var suffix = if (type == 2) {
                "减${getShortDoubleStr(amount)}"
            } else {
                // Every type other than 2 lands here. A discount of 80 divides evenly and shows as
                // 8折. A discount of 85 falls through to floating division and shows as 8.5折.
                if (discount % 10 == 0) {
                    "${discount / 10}折"
                } else {
                    "${discount / 10.0}折"
                }
            }
            return "$name-$suffix"
        }

        /**
         * Same rule as CouponBatch.condition but without the trailing 元, so a limit of 50.00
         * yields 满50 and a zero limit yields an empty string.
         */
        fun getCondition(): String {
            return if (amountLimit == 0.0) {
                ""
            } else {
                "满${getShortDoubleStr(amountLimit)}"
            }
        }
    }

    companion object {
        /**
         * Passes URLConfig.sBizBookUrl and this interface to Networker.createService.
         */
        fun create(): BizCouponApi {
            return Networker.createService(URLConfig.sBizBookUrl, BizCouponApi::class.java)
        }
    }
}

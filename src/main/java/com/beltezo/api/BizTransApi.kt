/*
 * Declares the Retrofit service for recording, editing, deleting and refunding transactions and
 * for fetching range and per-day statistics, together with the models these calls send and
 * receive. Create, edit and delete take the book id as the Trading-Entity header, while the read
 * and refund calls send only fixed header lists. Bookkeeping calls are multipart requests. Each
 * has a JSON bookkeeping_data part built from BookkeepingInfo and an optional image part, and the
 * extension functions in the same package put these parts together. Every call returns an RxJava
 * Observable, and create() supplies the service instance.
 */
package com.beltezo.api

import retrofit2.http.Query
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import unnamed.BaseRecord
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Part
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.POST
import unnamed.TradeSummary

/**
 * bookkeeping_data {
 *  trade_amount: 交易金额
 *  category_id: 交易分类
 *  account_id: 交易账户
 *  date_time: 交易时间
 *  remark: 交易备注
 *  image_operation: 图片操作
 *
 * }
 * image_file 记账文件
 */
interface BizTransApi {

    /**
     * 记账
     */
    @POST("v1/account/bookkeeping")
    @Multipart
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun bookkeeping(
        @Header("Trading-Entity") bookId: Long,
        @Part("bookkeeping_data") bookkeepingData: RequestBody,
        @Part image: MultipartBody.Part?
    ): Observable<Trans>

    /**
     * 编辑记账
     */
    @PUT("v1/account/bookkeeping/{orderId}")
    @Multipart
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun bookkeeping(
        @Header("Trading-Entity") bookId: Long,
        @Path("orderId") orderId: String, @Part("bookkeeping_data") bookkeepingData: RequestBody,
        @Part image: MultipartBody.Part?
    ): Observable<Trans>

    /**
     * 获取交易详情
     */
    @GET("v1/trade/transactions/{orderId}/details")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Takes no book id parameter, unlike delete and the two bookkeeping calls.
     */
    fun getTransDetail(@Path("orderId") orderId: String): Observable<Trans>

    /**
     * 删除交易
     */
    @DELETE("v1/account/bookkeeping/{orderId}")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    fun delete(
        @Header("Trading-Entity") bookId: Long,
        @Path("orderId") orderId: String
    ): Observable<Response<BaseRecord>>

    /**
     * 获取统计数据
     *
     * @return Summary
     */
    @GET("v1/trade/statistics/range")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Kotlin callers that leave out version send 2 in that header. begin_date and end_date go out
     * unchanged as query values.
     */
    fun getSummary(
        @Query("begin_date") beginDate: Long,
        @Query("end_date") endDate: Long,
        @Header("U1NKX0hFQURFUg_MINOR_VERSION") version: Int = 2
    ): Observable<Summary>

    /**
     * 获取按天统计的交易数据
     *
     * @return List<TradeSummary>
     */
    @GET("v1/trade/statistics/day")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Takes the same date parameters as getSummary but sends no version header, and it returns a
     * list rather than a single Summary.
     */
    fun getDayStatistics(
        @Query("begin_date") beginDate: Long,
        @Query("end_date") endDate: Long
    ): Observable<List<TradeSummary>>

    /**
     * Expects a prebuilt JSON body, which the refund(orderId) extension builds as {"order_number":
     * orderId}. No book id parameter is taken.
     */
    @POST("v1/trade/transaction/refundment")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    fun refund(
        @Body body: RequestBody
    ): Observable<RefundInfo>

    /**
     * Gson target for getSummary. Because the class has a no-arg constructor, each field stays at
     * zero when its key is missing from the response.
     */
    class Summary {
        /**
         * 时间段内交易笔数
         */
        @SerializedName(value = "trade_count")
        var tradeCount: Int = 0
        /**
         * 交易总金额
         */
        @SerializedName(value = "trade_amount")
        var totalAmount: Double = 0.0
        /**
         * 时间段内退款的笔数
         */
        @SerializedName(value = "refundment_count")
        var refundCount: Int = 0
    }

    /**
     * Transaction returned by the create, edit and detail calls, and also handed between Android
     * components as a Parcelable. status holds one of the STATUS_ constants.
     */
    class Trans() : BaseRecord(),Parcelable{
        @SerializedName("order_number")
        var orderId = ""
        @SerializedName("order_name")
        var orderName = ""
        @SerializedName("account_name")
        var account = ""
        /** 交易图片URL */
        @SerializedName("image_url")
        var imageUrl:String? = ""
        /**
         * Defaults to STATUS_NORMAL (1) when the JSON has no status key, because Gson fills an
         * instance built by the no-arg constructor.
         */
        @SerializedName("status")
        var status = STATUS_NORMAL
        @SerializedName("status_description")
        var statusDesc = ""
        @SerializedName("remark")
        var remark = ""
        @SerializedName("account_id")
        var accountId:Long = 0
        @SerializedName("category_id")
        var categoryId:Long = 0
        @SerializedName("trade_amount")
        var amount = 0.0
        @SerializedName("trade_date")
        var date:Long = 0
        /** 是否可以退款 */
        @SerializedName("refundment_flag")
        var canRefund = false
        /** 是否已记账 */
        @SerializedName("bookkeeping_flag")
        var isBookkeeping = false

        @SerializedName("trade_person")
        var trader:String? = null
        @SerializedName("refund_person")
        var refunder:String? = null

        companion object {
            /** 交易成功 */
            const val STATUS_NORMAL = 1
            /** 交易已退款 */
            const val STATUS_REFUND = 2
            /** 交易失败 */
            const val STATUS_FAIL = 3

            @JvmField val CREATOR: Parcelable.Creator<Trans> = object : Parcelable.Creator<Trans> {
                override fun createFromParcel(parcel: Parcel): Trans = Trans(parcel)
                override fun newArray(size: Int): Array<Trans?>  = arrayOfNulls(size)
            }
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Moving or adding a field on
         * only one side shifts every later read. Null strings are read back as empty strings, so
         * imageUrl, trader and refunder are never null after a round trip.
         */
        constructor(parcel: Parcel) : this() {
            orderId = parcel.readString() ?: ""
            orderName = parcel.readString() ?: ""
            accountId = parcel.readLong()
            account = parcel.readString() ?: ""
            categoryId = parcel.readLong()
            amount = parcel.readDouble()
            date = parcel.readLong()
            imageUrl = parcel.readString() ?: ""
            status = parcel.readInt()
            statusDesc = parcel.readString() ?: ""
            // Each boolean is stored as one byte: 1 for true, 0 for false.
            canRefund = parcel.readByte() != 0.toByte()
            isBookkeeping = parcel.readByte() != 0.toByte()
            remark = parcel.readString() ?: ""
            trader = parcel.readString() ?: ""
            refunder = parcel.readString() ?: ""
        }

        override fun describeContents() = 0

        /**
         * The order of these writes is the parcel layout that the Parcel constructor depends on. A
         * null imageUrl is written as an empty string.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel){
            writeString(orderId)
            writeString(orderName)
            writeLong(accountId)
            writeString(account)
            writeLong(categoryId)
            writeDouble(amount)
            writeLong(date)
            writeString(imageUrl ?: "")
            writeInt(status)
            writeString(statusDesc)
            writeByte((if (canRefund) 1 else 0).toByte())
            writeByte((if (isBookkeeping) 1 else 0).toByte())
            writeString(remark)
            writeString(trader)
            writeString(refunder)
        }
    }

    /**
     * Serialized to JSON and sent as the bookkeeping_data part. amount is declared as a String, so
     * it goes out as a JSON string rather than a number. imageOperate defaults to OP_DEFAULT when
     * the caller gives no value.
     */
    data class BookkeepingInfo(
        /** 交易金额 */
        @SerializedName("trade_amount")
        val amount: String,
        /** 交易分类 */
        @SerializedName("category_id")
        val categoryId: Long,
        /** 交易账户 */
        @SerializedName("account_id")
        val accountId: Long,
        /** 交易时间 */
        @SerializedName("date_time")
        val dateTime: Long,
        /** 交易备注 */
        @SerializedName("remark")
        val remark: String,
        /** 图片操作 */
        @SerializedName("image_operation")
        val imageOperate: String = OP_DEFAULT
    ) {
        /**
         * Allowed values for imageOperate, sent as written.
         */
        companion object {
            const val OP_DEFAULT = "DEFAULT"
            const val OP_CREATE = "CREATE"
            const val OP_UPDATE = "UPDATE"
            const val OP_DELETE = "DELETE"
        }
    }

    data class RefundInfo(
        @SerializedName("refund_number")
        val refundNo: String,
        @SerializedName("trade_amount")
        val amount: Double,
        @SerializedName("status")
        val status: Int = 0
    ) : BaseRecord() {

        /**
         * Only status 1 counts as success. If the response has no status, the value stays 0 and
         * this returns false.
         */
        fun isRefundSuccess():Boolean{
            return status == 1    // 退款成功
        }
    }

    companion object {
        /**
         * Builds the service through Networker against URLConfig.sBizBookUrl, the same base URL
         * that BizWarehouseApi uses.
         */
        fun create(): BizTransApi {
            return Networker.createService(URLConfig.sBizBookUrl,BizTransApi::class.java)
        }
    }
}

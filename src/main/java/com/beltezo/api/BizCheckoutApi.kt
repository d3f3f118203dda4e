/*
 * Declares a Retrofit service for QR-code checkout and acquiring account status, plus the request
 * and response models it exchanges. Every endpoint sends the book id as the Trading-Entity header
 * and carries a fixed header entry. The scan checkout calls take a prebuilt JSON RequestBody,
 * which the extension functions build from ScanCheckoutParam or ScanCheckoutParamV2. checkOrder
 * takes CheckoutOrderParam directly and returns the raw ResponseBody for the caller to parse.
 */
package com.beltezo.api

import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker

import okhttp3.RequestBody
import okhttp3.ResponseBody

import io.reactivex.Observable
import retrofit2.http.Header
import retrofit2.http.POST
import unnamed.BaseResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Body

interface BizCheckoutApi {

  companion object {
    /**
     * Binds the relative paths below to URLConfig.sBizBookUrl; in Retrofit, paths that begin with
     * a slash resolve against that URL's host root rather than its full path.
     */
    fun create(): BizCheckoutApi {
      return Networker.createService(URLConfig.sBizBookUrl, BizCheckoutApi::class.java)
    }
  }

  @POST("v1/acquiring/qr_code/initiative")
  @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
  fun scanCheckout(@Header("Trading-Entity") bookId: Long, @Body checkoutData: RequestBody): Observable<CheckoutResult>

  @POST("/v2/acquiring/qr_code/initiative")
  @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
  fun scanCheckoutV2(@Header("Trading-Entity") bookId: Long, @Body checkoutData: RequestBody): Observable<CheckoutResult>

  @GET("v1/acquiring/open_account/status")
  @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
  fun getOpenAccountStatus(@Header("Trading-Entity") bookId: Long): Observable<AccountStatus>

  /**
   * Adds a minor-version header entry beside the authorization one, and leaves the response
   * unparsed.
   */
  @POST("/v2/acquiring/qr_code/initiative/order")
  @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_MINOR_VERSION:2")
  fun checkOrder(@Header("Trading-Entity") bookId: Long, @Body orderData: CheckoutOrderParam): Observable<ResponseBody>

  data class ScanCheckoutParam(
      @SerializedName("trade_amount")
      val amount: String,
      @SerializedName("qr_code")
      val scanCode: String)

  data class ScanCheckoutParamV2(@SerializedName("order_number") val orderNumber: String, @SerializedName("qr_code") val scanCode: String?)

  /**
   * Response of both scan checkout calls; desc has no SerializedName, so Gson matches it by its
   * field name.
   */
  data class CheckoutResult(@SerializedName("order_number") val orderId: String,
                            @SerializedName("trade_amount") val amount: Double,
                            @SerializedName("status") val status: Int,
                            @SerializedName("type") val type: Int = 0,
                            var desc: String = "") : BaseResponse() {

    // Builds a local result with no order number, setting status to 1 only when success is true,
    // so isSuccess follows success. type stays 0, so isCashPay is false; for example,
    // CheckoutResult(12.5, false) gives status 0.
    constructor(amount: Double, success: Boolean): this("", amount, if(success) 1 else 0)

    fun isCashPay(): Boolean {
      return type == 6
    }

    fun isSuccess(): Boolean {
      return status == 1
    }
  }

  /**
   * Parcelable written by hand: writeToParcel writes status as a single int and the Parcel
   * constructor reads that int back, so any added field must be written and read in the same order
   * in both.
   */
  data class AccountStatus(@SerializedName("total_status") val status: Int) : android.os.Parcelable {

    companion object {
      const val FAIL = 0
      const val REVIEWING = 1
      const val READY = 2
      const val UNOPEN = -1 // 未主动开通
      const val UNKNOWN = -10
      @JvmField val CREATOR: android.os.Parcelable.Creator<BizCheckoutApi.AccountStatus> = object : android.os.Parcelable.Creator<BizCheckoutApi.AccountStatus> {
        override fun createFromParcel(source: android.os.Parcel): AccountStatus = AccountStatus(source)
        override fun newArray(size: Int): Array<AccountStatus?> = arrayOfNulls(size)
      }
    }

    constructor(source: android.os.Parcel) : this(
    source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = with(dest) {
      writeInt(status)
    }
  }

  /**
   * Order body for checkOrder; the amounts are strings, and memberId, couponId and goodsIds may be
   * null. paymentMap is keyed by Int, which Gson writes as a JSON object with string keys, such as
   * {"1":"20.00"}.
   */
  data class CheckoutOrderParam(@SerializedName("source_amount") var orderPrice: String,
                                @SerializedName("favour_amount") var orderRealPrice: String,
                                @SerializedName("real_amount") var realPrice: String,
                                @SerializedName("vip_id") var memberId: Long?,
                                @SerializedName("coupon_id") var couponId: Long?,
                                @SerializedName("payment") var paymentMap: Map<Int, String>,
                                @SerializedName("goods_ids") var goodsIds: List<CheckoutProductDetail>?,
                                @SerializedName("remark") var remark: String? = null) {
    companion object {
      const val TYPE_MEMBER_PAY = 0
      const val TYPE_CASH_PAY = 1
      const val TYPE_SCAN_PAY = 2
    }


  }

  data class CheckoutProductDetail(@SerializedName("good_id") var goodsId: Long,
                                   @SerializedName("quantity") var count: String)

}

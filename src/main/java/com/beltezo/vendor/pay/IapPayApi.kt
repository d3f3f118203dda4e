package com.beltezo.vendor.pay

import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import unnamed.RuntimeMethodMarker as ApiMethodMarker

/**
 * The in-app payment report service of the cloud server (ReportServer.SuiCloud): the payment result
 * and the cancel notice of a Huawei IAP order.
 */
interface IapPayApi {
    companion object {
        fun createApi(): IapPayApi {
            return Networker.createService(URLConfig.sHuaWeiPayUrl, IapPayApi::class.java)
        }
    }

    @ApiMethodMarker
    @POST("/hmspay/v3/report")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    suspend fun reportIapPayResult(@Body payBody: IapReportBody): IapReportResp

    @ApiMethodMarker
    @POST("/hmspay/v3/cancel")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    suspend fun reportIapCancel(@Body body: IapCancelReqBody): IapReportResp

    data class IapReportBody(
        @SerializedName("payId") private var orderId: String = "",
        @SerializedName("purchaseToken") private var purchaseToken: String = "",
        @SerializedName("subscriptionId") private var subscriptionId: String = "",
        @SerializedName("orderId") private var thirdOrderId: String = "",
        @SerializedName("lastOrderId") private var lastThirdOrderId: String = ""
    )

    data class IapCancelReqBody(
        @SerializedName("payId") private var orderNo: String = "",
        @SerializedName("productId") private var productId: String = "",
        @SerializedName("purchaseToken") private var purchaseToken: String = ""
    )

    data class IapReportResp(
        @SerializedName("orderStatus") var orderStatus: String = ""
    )
}

/*
 * Retrofit interface that posts a purchase result to the pay server at URLConfig.sHuaWeiPayUrl,
 * built through Networker and used by the MyMoney report path.
 */
package com.beltezo.vendor.pay

import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import unnamed.RuntimeMethodMarker as ApiMethodMarker

interface MymoneyPayApi {
    companion object {
        fun createApi(): MymoneyPayApi {
            return Networker.createService(URLConfig.sHuaWeiPayUrl, MymoneyPayApi::class.java)
        }
    }

    /**
     * 通知服务端支付结果
     */
    @ApiMethodMarker
    @POST("/hmspay/report")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    suspend fun reportMymoneyResult(
        @Body payBody: IapReportBody
    ): IapPayApi.IapReportResp

    /**
     * The orderId property is sent under the JSON key payId; the response reuses
     * IapPayApi.IapReportResp, so orderStatus is read the same way as for SuiCloud.
     */
    data class IapReportBody(
        @SerializedName("payId") private var orderId: String = "",
        @SerializedName("purchaseToken") private var purchaseToken: String = ""
    )
}

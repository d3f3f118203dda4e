/*
 * Declares the Retrofit service for shop-level calls (shop info, lunar calendar, table-card
 * status, config switches and printers) and the Gson models their replies fill. create() binds the
 * service to URLConfig.sBizBookUrl. Every call except getLunar sends the book id in the
 * Trading-Entity header to pick the shop. Each call returns an RxJava Observable, so nothing is
 * sent until it is subscribed. Config writes and printer additions get their JSON bodies from the
 * extensions in BizShopApiKt.
 */
package com.beltezo.api

import retrofit2.http.Multipart
import retrofit2.http.Query
import retrofit2.http.DELETE
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.GET
import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import io.reactivex.Observable
import retrofit2.http.Part
import retrofit2.http.Header
import retrofit2.http.Path
import unnamed.PrinterInfo

/**
 * 门店业务相关的 Api
 */
interface BizShopApi {
    companion object {
        const val SHOP_CONFIG_CACHE_KEY = "shopConfigCacheKey"
        const val PRINTER_INFO_CACHE_KEY = "printerInfoCacheKey"

        fun create(): BizShopApi {
            return Networker.createService(URLConfig.sBizBookUrl, BizShopApi::class.java)
        }
    }

    /**
     * 获取门店信息
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @GET("v1/store/info")
    fun getShopInfo(@Header("Trading-Entity") bookId: Long): Observable<ShopInfo>

    /**
     * 获取门店日历
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @GET("v1/store/calendar")
    fun getLunar(@Query("date") date: Long): Observable<Lunar>

    /**
     * 保存门店头像图片或名称
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @POST("v1/store/info")
    @Multipart
    fun modifyShopInfo(
        @Header("Trading-Entity") bookId: Long,
        @Part("data") data: RequestBody? = null,
        @Part imageFile: MultipartBody.Part? = null
    ): Observable<ShopInfo>

    /**
     * Callers compare the returned bindStatus against TableCardStatus.BIND_STATUS_BINDED to tell
     * whether a table card is bound.
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @GET("v1/store/table_card/status")
    fun queryTableCardStatus(
        @Header("Trading-Entity") bookId: Long
    ): Observable<TableCardStatus>

    /**
     * 获取门店配置
     */
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_MINOR_VERSION:2"
    )
    /**
     * Only this call adds a second static header next to the authorization one.
     */
    @GET("v1/store/config")
    fun getShopConfig(@Header("Trading-Entity") bookId: Long): Observable<ShopConfig>

    /**
     * Returns the raw Response, so a non-2xx code still arrives as an emitted value rather than an
     * error, and callers can read its status code.
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @PUT("v1/store/config")
    fun setShopConfig(
        @Header("Trading-Entity") bookId: Long,
        @Body body: RequestBody
    ): Observable<Response<Void>>

    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @GET("v1/store/prints")
    fun getPrinterList(
        @Header("Trading-Entity") bookId: Long
    ): Observable<List<PrinterInfo>>

    /**
     * The response body is returned unparsed; the extension of the same name only waits for it.
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @POST("v1/store/prints")
    fun addPrinter(
        @Header("Trading-Entity") bookId: Long,
        @Body body: RequestBody
    ): Observable<ResponseBody>

    /**
     * printerId fills {print_id}, so delPrinter(7, 42) deletes v1/store/prints/42 under book 7.
     */
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    @DELETE("v1/store/prints/{print_id}")
    fun delPrinter(
        @Header("Trading-Entity") bookId: Long,
        @Path("print_id") printerId: Long
    ): Observable<ResponseBody>

    /**
     * The no-arg constructor lets Gson keep these empty-string defaults when a key is missing from
     * the reply.
     */
    class Lunar {
        @SerializedName("old_year")
        var lunarYear: String = ""

        // 生肖，鼠，牛，虎，兔 等
        @SerializedName("animal_year")
        var animalYear: String = ""

        @SerializedName("date")
        var date: String = ""

        // 宜
        @SerializedName("appropriate")
        var appropriate: String = ""

        // 忌
        @SerializedName("avoid")
        var avoid: String = ""
    }

    /**
     * Because every parameter has a default, Kotlin adds a no-arg constructor, so missing keys
     * stay "" instead of null.
     */
    data class ShopInfo(
        @SerializedName("store_code") var code: String = "",
        @SerializedName("store_name") var name: String = "",
        @SerializedName("store_icon") var icon: String = "",
        @SerializedName("store_vip_url") var storeVipUrl: String = ""
    )

    /**
     * Each switch is held as a string defaulting to "0", while the setters in BizShopApiKt write 1
     * or 0 as integers, one key per request.
     */
    class ShopConfig {
        // 语音提醒（开关）
        @SerializedName("voice_remind_status")
        var voiceEnable: String = "0"

        // 收款页面设为默认（开关）
        @SerializedName("acquiring_page_status")
        var checkoutAsDefault: String = "0"

        // 快速收款并打印小票（开关）
        @SerializedName("invoice_print_status")
        var printAfterCheckout: String = "0"
    }

    data class TableCardStatus(
        // 桌卡绑定状态
        @SerializedName("bind_status")
        var bindStatus: Int = 0,
        @SerializedName("qr_code_content")
        var qrCode: String = "",
        @SerializedName("card_number")
        var cardNumber: String = "",
        @SerializedName("merchant_name")
        var merchantName: String = "",
        // 开户状态
        @SerializedName("open_account_status")
        var accountStatus: Int = 0
    ) {
        companion object {
            /**
             * Any bindStatus other than 2, including the default 0, counts as not bound.
             */
            const val BIND_STATUS_BINDED = 2
        }
    }
}

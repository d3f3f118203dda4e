/*
 * Retrofit service for recharge orders and payment options, with Gson models for its requests and
 * replies. The two POST calls send a QueryBody and decode a Recharge. queryPayOptions passes the
 * pay type and product name as query parameters and decodes a list of PayOptions. All three are
 * suspend functions that carry the same three marker headers with value 1, and callers get the
 * implementation through the companion's api property.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.vendor.http.BaseUrlLRU
import com.beltezo.vendor.http.Networker
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface RechargeApi {

    /** 发起个人充值请求 */
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    @POST("/cab-account-ws/terminal/v1/personal/recharge")
    suspend fun getPersonalRechargeUrl(@Body queryBody: QueryBody): Recharge

    /** 发起充值请求 */
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    @POST("/cab-service-ws/v2/account/book/recharge")
    suspend fun getRechargeUrl(@Body queryBody: QueryBody): Recharge

    /** 查询充值选项 */
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    @GET("/cab-service-ws/v3/account/payment-cashier/pay-options")
    suspend fun queryPayOptions(
        @Query("pay_type") payType: String,
        @Query("product_name") productName: String
    ): List<PayOptions>

    /**
     * Every field maps a snake_case JSON key and has a default, so Kotlin generates a no-argument
     * constructor and Gson leaves absent keys at these defaults; amounts and counts arrive as
     * strings.
     */
    data class PayOptions(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("product_name")
        val productName: String = "",
        @SerializedName("purchase_count")
        val purchaseCount: String = "",
        @SerializedName("total_pay_amount")
        val totalPayAmount: String = "",
        @SerializedName("product_id")
        val productId: String = "",
        @SerializedName("product_no")
        val productNo: String = "",
        @SerializedName("product_type")
        val productType: Int = 0,
        @SerializedName("default_status")
        val defaultStatus: Int = 0,
        @SerializedName("high_amount_status")
        val highAmountStatus: Int = 0,
        @SerializedName("channel_refs")
        val channelRefs: List<ChannelRefs> = ArrayList()
    )

    /**
     * One payment channel offered for an option, with its own integer default_status.
     */
    data class ChannelRefs(
        @SerializedName("channel")
        val channel: String = "",
        @SerializedName("default_status")
        val defaultStatus: Int = 0
    )

    /**
     * Serialized as the POST body; any field left unset is still sent with its empty-string or
     * zero default.
     */
    data class QueryBody(
        @SerializedName("order_type")
        val orderType: String = "",
        @SerializedName("pay_type")
        val payType: String = "",
        @SerializedName("product_id")
        val productId: String = "",
        @SerializedName("product_type")
        val productType: Int = 0,
        @SerializedName("product_name")
        val productName: String = "",
        @SerializedName("market_channel")
        val marketChannel: String = "",
        @SerializedName("market_code")
        val marketCode: String = "",
        @SerializedName("total_pay_amount")
        val totalPayAmount: String = "",
        @SerializedName("user_pay_amount")
        val userPayAmount: String = "",
        @SerializedName("redirect_url")
        val redirectUrl: String = "",
    )

    /**
     * token is declared nullable, unlike the other fields, though its default is an empty string.
     */
    data class Recharge(
        @SerializedName("order_no")
        val orderNo: String = "",
        @SerializedName("order_status")
        val orderStatus: String = "",
        @SerializedName("confirm_time")
        val confirmTime: String = "",
        @SerializedName("remark")
        val remark: String = "",
        @SerializedName("result_code")
        val resultCode: String = "",
        @SerializedName("result_msg")
        val resultMsg: String = "",
        @SerializedName("user_pay_info")
        val userPayInfo: UserPayInfo = UserPayInfo(),
        @SerializedName("token")
        val token: String? = ""
    )

    /**
     * Read from user_pay_info; when that key is absent, an instance with empty strings is used.
     */
    data class UserPayInfo(
        @SerializedName("pay_category")
        val payCategory: String = "",
        @SerializedName("param_value")
        val paramValue: String = ""
    )

    companion object RechargeApiHolder {

        // This is a getter, so the host URL and the cache are consulted on every access, not once.
        val api: RechargeApi
            get() {
                val url = CloudURLConfig.SuiCloudHost.url
                val key = RechargeApi::class.java.name
                // Reuse a cached implementation when one exists
                var impl = BaseUrlLRU[key]
                // A missing entry, or an entry of another type under this key, leads to a fresh
                // service built for the current host; it is cached only when creation returned
                // non-null.
                if (impl == null || impl !is RechargeApi) {
                    impl = Networker.createBuilder()
                        .build().createService(url, RechargeApi::class.java)
                    if (impl != null) {
                        BaseUrlLRU.put(key, impl)
                    }
                }
                return impl as RechargeApi
            }
    }

}

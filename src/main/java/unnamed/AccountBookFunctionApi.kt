/*
 * Declares a Retrofit service that applies to enable an account-book function and queries the
 * status of that application, along with the Gson-mapped request and response types. Callers get
 * an instance from createService. It reuses the instance cached in BaseUrlLRU under this
 * interface's class name and builds a new one against the SuiCloudHost base URL only when the
 * cache holds nothing of this type. Both calls are suspend functions, so they must be called from
 * a coroutine.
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
import retrofit2.http.Path

interface AccountBookFunctionApi {
    /**
     * 申请开通
     */
    @RuntimeMethodMarker
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
        ]
    )
    /**
     * Sends ApplyFunctionBody under its biz_type and biz_codes keys and reads apply_id from the
     * reply into ApplyId.
     */
    @POST("/cab-service-ws/account-book/function-applies/apply")
    suspend fun applyFunction(
        @Body applyFunctionBody: ApplyFunctionBody
    ): ApplyId

    /**
     * 查询开通申请状态
     */
    @RuntimeMethodMarker
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
        ]
    )
    /**
     * Both path segments are placed into the URL as text, so bizType is a String here even though
     * ApplyFunctionBody holds it as an Int.
     */
    @GET("/cab-service-ws/account-book/function-applies/{biz_type}/{biz_code}")
    suspend fun queryFunctionApplies(
        @Path("biz_type") bizType: String,
        @Path("biz_code") bizCode: String
    ): FunctionApplies

    /**
     * 申请开通请求体
     */
    data class ApplyFunctionBody(
        @SerializedName("biz_type")
        var bizType: Int,
        @SerializedName("biz_codes")
        var bizCodes: List<String>
    )

    /**
     * 申请开通返回体
     */
    data class ApplyId(
        @SerializedName("apply_id")
        var applyId: String
    )

    /**
     * 查询开通申请状态返回体
     */
    data class FunctionApplies(
        /**
         * 功能名称
         */
        @SerializedName("title")
        var title: String,
        /**
         * 功能介绍文字
         */
        @SerializedName("content_text")
        var contentText: String,
        /**
         * 功能介绍图片
         */
        @SerializedName("content_img")
        var contentImg: String,
        /**
         * 开通费用
         */
        @SerializedName("price")
        var price: String,
        /**
         * 功能角标
         */
        @SerializedName("subscript")
        var subscript: String,
        /**
         * 权益申请状态
         */
        @SerializedName("apply_under_review")
        var applyUnderReview: String
    )

    companion object ApiServiceProvider {
        /**
         * 创建服务实例，并缓存到 BaseUrlLRU
         */
        fun createService(): AccountBookFunctionApi {
            val networker = Networker
            val baseUrl = CloudURLConfig.SuiCloudHost.url
            val key = AccountBookFunctionApi::class.java.name
            // The cached value is not typed, so the is-check below decides whether it is reused. A
            // missing entry, or an entry of another type, leads to a fresh build.
            var service = BaseUrlLRU.get(key)
            if (service !is AccountBookFunctionApi) {
                service = networker.newBuilder().build().create(
                    baseUrl, AccountBookFunctionApi::class.java
                )
                // A null result is not cached, so the next call builds the service again.
                if (service != null) {
                    BaseUrlLRU.put(key, service)
                }
            }
            return service as AccountBookFunctionApi
        }
    }
}

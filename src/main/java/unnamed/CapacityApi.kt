/*
 * Declares Retrofit suspend endpoints for account-book capacity, share type and share relation,
 * built against the cloud host by the companion factory. The book-specific calls send the book id
 * in a Trading-Entity header, while getBookCapacity takes no id and relies on fixed header
 * entries.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.vendor.http.Networker

interface CapacityApi {

    /** 查询账本容量 */
    @GET("cab-capacity-ws/v1/capacity/info")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun getBookCapacity(): ShareSpacePermit

    /** 账本分享类型 */
    @GET("cab-config-ws/v2/account-book/carry-over/share-type")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun getBookShareType(@Header("Trading-Entity") bookId: String): BookType

    /** 云共享或加入账本信息 */
    @GET("cab-service-ws/account-book/share-relation")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun getCapacitySharedInfo(@Header("Trading-Entity") bookId: String): CapacitySharedStatus

    /**
     * All parameters have defaults, so Kotlin generates a no-argument constructor and Gson keeps
     * normal and free when a key is missing.
     */
    data class BookType(
        /** 账本分享类型 */
        @SerializedName("space_share_type") val spaceShareType: String = "normal",
        /** 账本云存储类型 */
        @SerializedName("space_type") val spaceType: String = "free",
    )

    companion object ApiFactory {
        /**
         * Builds the service against the SuiCloudHost base URL, to which the relative endpoint
         * paths above are appended.
         */
        fun createApi() = Networker.createService(CloudURLConfig.SuiCloudHost.url, CapacityApi::class.java)
    }
}

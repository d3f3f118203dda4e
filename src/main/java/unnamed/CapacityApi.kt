package unnamed

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET as qs3
import retrofit2.http.Header as e64
import retrofit2.http.Headers as s64
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.vendor.http.Networker

/**
 * All calls suspend. The book-scoped calls take the book id under the name Trading-Entity.
 */
interface CapacityApi {

    /** 查询账本容量 */
    @qs3("cab-capacity-ws/v1/capacity/info")
    @s64("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun getBookCapacity(): ShareSpacePermit

    /** 账本分享类型 */
    @qs3("cab-config-ws/v2/account-book/carry-over/share-type")
    @s64("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun getBookShareType(@e64("Trading-Entity") bookId: String): BookType

    /** 云共享或加入账本信息 */
    @qs3("cab-service-ws/account-book/share-relation")
    @s64("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun getCapacitySharedInfo(@e64("Trading-Entity") bookId: String): CapacitySharedStatus

    /**
     * Every field has a default, so a key missing from the response keeps "normal" or "free".
     */
    data class BookType(
        /** 账本分享类型 */
        @SerializedName("space_share_type") val spaceShareType: String = "normal",
        /** 账本云存储类型 */
        @SerializedName("space_type") val spaceType: String = "free",
    )

    companion object ApiFactory {
        /**
         * Binds this interface to the SuiCloudHost URL through Networker.
         */
        fun createApi() = Networker.createService(CloudURLConfig.SuiCloudHost.url, CapacityApi::class.java)
    }
}

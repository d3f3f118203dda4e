package unnamed

import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.vendor.http.Networker
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * The cloud book's notice-bar messages (NewNotificationHelper: the book home page's top notices).
 */
interface BookMessageService {

    /**
     * PATH WORKED OUT (the tree gives none): the messages of one page scene, in the form of the
     * cloud book's other account-book GET calls (YunRoleApi.getBookUserType: cab-service-ws,
     * authorization and book headers).
     */
    @GET("/cab-service-ws/account-book/notifications")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun fetchNotifications(@Query("scene") scene: String): List<Message>

    /**
     * One notice. status 1: after a close it stays hidden for intervalSeconds; a lower priority
     * value is shown first.
     */
    data class Message(
        @SerializedName("id") val id: String = "",
        @SerializedName("status") val status: Int = 0,
        @SerializedName("interval_seconds") val intervalSeconds: Long = 0L,
        @SerializedName("priority") val priority: Int = 0,
        @SerializedName("content") val content: String = "",
        @SerializedName("action_url") val actionUrl: String? = null,
        @SerializedName("action_text") val actionText: String? = null,
        @SerializedName("closable") val closable: Boolean = false
    )

    companion object {
        fun get(): BookMessageService =
            Networker.createService(CloudURLConfig.SuiCloudHost.url, BookMessageService::class.java)
    }
}

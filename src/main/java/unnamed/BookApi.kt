/*
 * Retrofit interface for account-book endpoints, with a companion that builds the service against
 * the configured API server. Both calls are suspend functions that return Gson-mapped models.
 * SuiBookDeletedInfo wraps a list of SuiBookBaseInfo. That class's helpers turn nullable
 * timestamps into display text through TimeUtil.formatDotDate.
 */
package unnamed

import retrofit2.http.Headers
import retrofit2.http.GET
import retrofit2.http.Path
import com.google.gson.annotations.SerializedName
import com.beltezo.common.url.URLConfig
import com.beltezo.vendor.http.Networker

interface BookApi {
    companion object CloudSettingModel {
        fun create(): BookApi {
            // The base URL is read each time create runs, so the service targets whatever
            // URLConfig holds at that moment.
            val baseUrl = URLConfig.sSsjApiServerUrl
            return Networker.createService(baseUrl, BookApi::class.java)
        }
    }

    /**
     * 获取账本基本信息
     */
    @RuntimeMethodMarker
    @GET("/v1/accountbooks/{book_id}/baseinfo")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun fetchBookBaseInfo(@Path("book_id") bookId: Long): SuiBookBaseInfo

    /**
     * 获取已删除的账本列表
     */
    @RuntimeMethodMarker
    @GET("/v1/accountbooks/deleted")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun fetchBookDeletedList(): SuiBookDeletedInfo

    data class SuiBookBaseInfo(
        @SerializedName("id")
        val id: Long = 0,
        @SerializedName("name")
        val name: String = "",
        @SerializedName("icon")
        val icon: String = "",
        @SerializedName("bookkeeper_num")
        val memberCount: Int = 0,
        @SerializedName("create_time")
        private val createdDate: Long? = null,
        @SerializedName("last_modify_time")
        val lastModifyTime: Long? = null,
        @SerializedName("status")
        val status: Int = 0,
        @SerializedName("used_days")
        val usedDays: Int = 0,
    ) {
        /**
         * Joins the deletion date to the day count. For example, usedDays 30 gives "<date>删除 |
         * 已使用30天". When lastModifyTime is null, the text starts directly with "删除".
         */
        fun deleteDescription(): String = "${lastModifyText()}删除 | 已使用${usedDays}天"

        /**
         * A null createdDate and an exception thrown by the formatter both produce an empty string
         * instead of failing.
         */
        fun createTimeText(): String = runCatching {
            this.createdDate?.let {
                TimeUtil.formatDotDate(it)
            }
        }.getOrNull().orEmpty()

        /**
         * Works like createTimeText, so a formatting failure in deleteDescription leaves only an
         * empty date part.
         */
        fun lastModifyText(): String = runCatching {
            this.lastModifyTime?.let {
                TimeUtil.formatDotDate(it)
            }
        }.getOrNull().orEmpty()
    }

    data class SuiBookDeletedInfo(
        @SerializedName("books")
        val books: List<SuiBookBaseInfo> = emptyList()
    )
}

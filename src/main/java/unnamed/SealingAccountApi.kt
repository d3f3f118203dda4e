/*
 * Declares a Retrofit service for closing account-book periods over a time range and a set of
 * account, member, merchant and project ids, and for reopening them one at a time or in batches.
 * It also pages through close records and checks the scope of a close before it is made, and it
 * holds the Gson models sent and received by these calls. Every call is a suspend function and
 * carries the same three header entries. Callers get the instance from the companion `api` getter,
 * which keeps it in `BaseUrlLRU` under the interface name.
 */
package unnamed

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.vendor.http.BaseUrlLRU
import com.beltezo.vendor.http.Networker
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface SealingAccountApi {

    /**
     * Has no leading slash, so Retrofit resolves this path relative to the base URL's own path;
     * the v3 paths below start with "/" and resolve from the host root instead.
     */
    @POST("cab-config-ws/v2/account-book/closingaccount/close")
    @JvmSuppressWildcards
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * Sends the range and id filters in `SealingAccountBody` and returns the record the server
     * created.
     */
    suspend fun sealingAccount(@Body sealingAccountBody: SealingAccountBody): SealingAccountRecord

    @PUT("cab-config-ws/v2/account-book/closingaccount/unclose/{closing_account_id}")
    @JvmSuppressWildcards
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * The id fills the `{closing_account_id}` path segment; the batch form of this call is
     * `unCloseV3`.
     */
    suspend fun unClose(@Path("closing_account_id") closingAccountId: String): SealingAccountRecord

    @POST("/cab-config-ws/v3/account-book/closingaccount/close")
    @JvmSuppressWildcards
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * Takes the same body as `sealingAccount` but posts to the v3 path from the host root.
     */
    suspend fun sealingAccountV3(@Body sealingAccountBody: SealingAccountBody): SealingAccountRecord

    @GET("cab-config-ws/v2/account-book/closingaccount/close")
    @JvmSuppressWildcards
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * Paging uses query parameters here, whereas `querySealingAccountRecordV3` sends its paging
     * inside the JSON body.
     */
    suspend fun getSealingAccountRecord(
        @Query("page_offset") pageOffset: Int,
        @Query("page_size") pageSize: Int
    ): PageInfo

    @GET("/cab-config-ws/v3/account-book/closingaccount/close")
    @JvmSuppressWildcards
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    suspend fun getSealingAccountRecordV3(
        @Query("page_offset") pageOffset: Int,
        @Query("page_size") pageSize: Int
    ): PageInfo

    /**
     * Reopens every record whose id is in the body in a single request.
     */
    @PUT("cab-config-ws/v3/account-book/closingaccount/batch-unclose")
    @JvmSuppressWildcards
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    suspend fun unCloseV3(@Body closingAccountBody: ClosingAccountBody): BatchUnCloseResult

    @POST("/cab-config-ws/v3/account-book/closingaccount/confirm-scope")
    @JvmSuppressWildcards
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * Returns null when the response has no body, so callers must handle a missing result.
     */
    suspend fun confirmSealingAccount(@Body sealingAccountBody: SealingAccountBody): ConfirmResult?

    @POST("/cab-config-ws/v3/account-book/closingaccount/query")
    @JvmSuppressWildcards
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * Posts filters and paging together as one body, in the shape set by `QuerySealingBody`.
     */
    suspend fun querySealingAccountRecordV3(@Body querySealingBody: QuerySealingBody): PageInfo

    @POST("/cab-config-ws/v3/account-book/closingaccount/confirm-scope")
    @JvmSuppressWildcards
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * Posts to the same confirm-scope path and body as `confirmSealingAccount`.
     */
    suspend fun getSealingAccount(@Body sealingAccountBody: SealingAccountBody): ConfirmResult?

    @GET("cab-config-ws/v2/account-book/closingaccount/latest")
    @JvmSuppressWildcards
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * Takes no parameters and may return null, for example when there is no latest record.
     */
    suspend fun getRecentSealingAccountRecord(): SealingAccountRecord?

    // 查询封账信息
    data class QuerySealingBody(
        @SerializedName("query")
        val query: SealingQueryBody,
        @SerializedName("page")
        val page: Page
    )

    /**
     * Supplies the "page" object of `QuerySealingBody`.
     */
    data class Page(
        @SerializedName("page_offset")
        val pageOffset: Int,
        @SerializedName("page_size")
        val pageSize: Int
    )

    /**
     * Every list is non-null, so a caller passes an empty list for a filter it does not use.
     */
    data class SealingQueryBody(
        @SerializedName("ids")
        val ids: List<String>,
        @SerializedName("start_time")
        val startTime: String,
        @SerializedName("end_time")
        val endTime: String,
        @SerializedName("account_ids")
        val accountIds: List<String>,
        @SerializedName("member_ids")
        val memberIds: List<String>,
        @SerializedName("merchant_ids")
        val merchantIds: List<String>,
        @SerializedName("project_ids")
        val projectIds: List<String>

    )

    /**
     * Every parameter has a default, so Kotlin emits a no-argument constructor. Gson uses that
     * constructor, so fields missing from the JSON keep "" or null.
     */
    data class SealingAccountRecord(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("book_id")
        val bookId: String = "",
        @SerializedName("start_time")
        val startTime: String = "",
        @SerializedName("end_time")
        val endTime: String = "",
        @SerializedName("accounts")
        val accounts: List<Sort>? = null,
        @SerializedName("members")
        val members: List<Sort>? = null,
        @SerializedName("merchants")
        val merchants: List<Sort>? = null,
        @SerializedName("projects")
        val projects: List<Sort>? = null,
        @SerializedName("status")
        val status: String = "",
        @SerializedName("remark")
        val remark: String = "",
        @SerializedName("creator")
        val creator: AccountInfo? = null,
        @SerializedName("modifier")
        val modifier: AccountInfo? = null,
        @SerializedName("create_time")
        val createTime: String = "",
        @SerializedName("update_time")
        val updateTime: String = ""
    ){
        // Returns "--" unless `endTime` is a non-empty string of digits; in that case it passes
        // the parsed number to `DateUtil.formatDate` with a year.month.day pattern.
        fun getFormattedEndTime(): String {
            // The `isNotEmpty` check is needed because `TextUtils.isDigitsOnly` returns true for
            // "". A value such as "12a" fails the digits test and shows as "--".
            return if (endTime.isNotEmpty() && TextUtils.isDigitsOnly(endTime)) {
                DateUtil.formatDate(endTime.toLong(),"yyyy.MM.dd")
            }else{
                "--"
            }
        }

        // Uses the same guard and pattern as `getFormattedEndTime`, applied to `startTime`.
        fun getFormattedStartTime(): String {
            return if (startTime.isNotEmpty() && TextUtils.isDigitsOnly(startTime)) {
                DateUtil.formatDate(startTime.toLong(),"yyyy.MM.dd")
            }else{
                "--"
            }
        }

        // Uses the same guard and pattern as `getFormattedEndTime`, applied to `createTime`.
        fun getFormattedCreateTime(): String {
            return if (createTime.isNotEmpty() && TextUtils.isDigitsOnly(createTime)) {
                DateUtil.formatDate(createTime.toLong(),"yyyy.MM.dd")
            }else{
                "--"
            }
        }
    }

    /**
     * Holds an id and name pair that appears in the record's accounts, members, merchants and
     * projects lists; both fields may be null.
     */
    data class Sort(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("name")
        val name: String? = null,
    )

    /**
     * Describes the `creator` and `modifier` of a record.
     */
    data class AccountInfo(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("user_name")
        val userName: String = "",
        @SerializedName("nickname")
        val nickName: String = "",
        @SerializedName("icon")
        val icon: Icon? = null,
    )

    data class Icon(
        @SerializedName("id")
        val id: String = "",
        @SerializedName("url")
        val url: String = "",
        @SerializedName("file_no")
        val fileNo: String = "",
        @SerializedName("image_type")
        val imageType: String = "",
    )

    /**
     * Field `closeTime` is sent under the JSON key "end_time", which matches `endTime` in
     * `SealingAccountRecord`.
     */
    data class SealingAccountBody(
        @SerializedName("start_time")
        val startTime: String,
        @SerializedName("end_time")
        val closeTime: String,
        @SerializedName("account_ids")
        val accountIds: List<String>,
        @SerializedName("member_ids")
        val memberIds: List<String>,
        @SerializedName("merchant_ids")
        val merchantIds: List<String>,
        @SerializedName("project_ids")
        val projectIds: List<String>,
        @SerializedName("remark")
        val remark: String,
    )

    /**
     * The parameters have no defaults, so Kotlin emits no no-argument constructor for Gson.
     */
    data class PageInfo(
        @SerializedName("paging")
        var pageTag: PageTag,
        @SerializedName("data")
        var pageData: MutableList<SealingAccountRecord>
    )

    /**
     * Callers can stop requesting further pages once `hasMore` is false.
     */
    data class PageTag(
        @SerializedName("has_more")
        var hasMore: Boolean = false
    )

    /**
     * All three fields are nullable strings that are passed through as the server sends them.
     */
    data class ConfirmResult(
        @SerializedName("confirm_status")
        val confirmStatus: String? = null,
        @SerializedName("confirm_desc")
        val confirmDesc: String? = null,
        @SerializedName("confirm_tips")
        val confirmTips: String? = null
    )

    /**
     * The id list sent to `unCloseV3`.
     */
    data class ClosingAccountBody(
        @SerializedName("ids")
        val ids: List<String>,
    )

    companion object {
        // Reuses the cached service for this API, creating and caching it when missing
        val api: SealingAccountApi
            get() {
                val apiClass = SealingAccountApi::class.java
                val networker = Networker
                val url = CloudURLConfig.SuiCloudHost.url
                val lru = BaseUrlLRU
                // Reads the cache under the interface's fully qualified name.
                var service: Any? = lru.get(apiClass.name)
                // The type check covers both a cache miss (null) and an entry that is not this
                // interface.
                if (service !is SealingAccountApi) {
                    service = networker.createBuilder().build().createService(url, apiClass)
                    // The service is cached only when creation returns a non-null value.
                    if (service != null) {
                        lru.put(apiClass.name, service)
                    }
                }
                // The cast returns the cached service or the one just created.
                return service as SealingAccountApi
            }
    }

}

/*
 * Declares the Retrofit service for the cloud host and the Gson-mapped request and response
 * classes it uses. The endpoints cover account books, membership, the home info flow, guest
 * migration and balances. Callers get an instance through the companion, which builds the service
 * with Networker against the CloudURLConfig host when BaseUrlLRU holds none, and stores it there
 * under the interface name. Every accessor therefore returns the same cached object while that
 * entry lasts. Each suspend method is one HTTP call; most carry fixed marker headers with value 1,
 * and a few take per-call headers. BananaConsumeInfo and ExtBookInfo also turn numeric strings
 * into display values.
 */
package com.beltezo.cloud.api

import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.vendor.http.BaseUrlLRU
import com.beltezo.vendor.http.Networker
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.RecentRecord
import unnamed.RuntimeMethodMarker

/**
 * Every call is a suspend function, so it must run inside a coroutine. Retrofit resolves paths
 * that start with a slash against the host root, and paths without one against the base URL's own
 * path.
 */
interface CloudApi {
    companion object {
        /** The forms the callers use, all getApi(). */
        fun create(): CloudApi = getApi()

        fun get(): CloudApi = getApi()

        fun getInstance(): CloudApi = getApi()

        // Reuses the service cached for this interface name, creating and caching it when missing
        fun getApi(): CloudApi {
            // The host URL is read on every call but is only used for a build, so a changed host
            // takes effect only after the cached entry is gone from BaseUrlLRU.
            val baseUrl = CloudURLConfig.SuiCloudHost.url
            val lru = BaseUrlLRU
            var api = lru.get(CloudApi::class.java.name)
            // The type check also replaces an entry of some other type stored under the same key,
            // rather than casting it.
            if (api == null || api !is CloudApi) {
                // The builder is created fresh for each build, and the service is only stored when
                // the build returned one.
                api = Networker.newBuilder().build().create(baseUrl, CloudApi::class.java)
                if (api != null) {
                    lru.put(CloudApi::class.java.name, api)
                }
            }
            return api as CloudApi
        }
    }

    data class MigrateSuiGuestBook(@SerializedName("book_id_list") val bookIdList: List<String>)
    /**
     * Both counts arrive as strings, so parse them before comparing.
     */
    data class BookLimitNum(
        @SerializedName("book_count") val bookCount: String,
        @SerializedName("book_count_limit") val bookCountLimit: String
    )

    data class User(
        @SerializedName("type") val type: Int,
        @SerializedName("subscribe") val subscribe: Int,
        @SerializedName("status") val status: Int,
        @SerializedName("subscribe_status") val subscribeStatus: Int,
        @SerializedName("expire_time") val expireTime: String,
        @SerializedName("start_time") val startTime: String,
        @SerializedName("expire_tip_days") val expireTipDays: Int
    )

    data class MonthCardInfo(
        @SerializedName("user") val user: User,
        @SerializedName("remark") val remark: String,
        @SerializedName("button_content") val buttonContent: String,
        @SerializedName("url") val url: String
    )

    /**
     * Every parameter has a default, so Kotlin also emits a no-argument constructor, and a missing
     * field leaves that property at "".
     */
    data class UserVipInfo(
        @SerializedName("vip_status") val vipStatus: String = "",
        @SerializedName("vip_type") val vipType: String = "",
        @SerializedName("vip_level") val vipLevel: String = "",
        @SerializedName("vip_show_tip") val vipShowTip: String = "",
        @SerializedName("vip_icon_link") val vipIconLink: String = "",
        @SerializedName("vip_center_link") val vipCenterLink: String = "",
        @SerializedName("vip_icon") val vipIcon: String = "",
        @SerializedName("gift_bay_right_text") val giftBayRightText: String = "",
        @SerializedName("gift_bay_right_count_text") val giftBayRightCountText: String = "",
        @SerializedName("dec_icon") val decIcon: String = "",
        @SerializedName("selected_dec_icon") val selectedDecIcon: String = ""
    )

    data class ServiceBillsResult(
        @SerializedName("book_id") val bookId: String,
        @SerializedName("pay_amount") val payAmount: String,
        @SerializedName("bill_status") val billStatus: String
    )

    /**
     * verify_type defaults to 1, so a caller that passes only content sends type 1.
     */
    data class VerifyReqBody(
        @SerializedName("verify_type") val type: Int = 1,
        @SerializedName("content") val content: String
    )

    /**
     * token and desc may be absent from the reply, so read them with null checks.
     */
    data class VerifyRespBody(
        @SerializedName("result") val result: Boolean,
        @SerializedName("tf_auth_token") val token: String?,
        @SerializedName("desc") val desc: String?
    )

    data class OwnerQueryBody(@SerializedName("user_id") val userId: String)

    /**
     * balance and balanceAvailable each accept either of two JSON key names, so both response
     * shapes map onto this one class. sourceType is the key that BananaConsumeInfo's getters
     * search on.
     */
    data class BananaBillBalance(
        @SerializedName("account_no") val accountNo: String,
        @SerializedName(value = "balance", alternate = ["total_amount"]) val balance: String,
        @SerializedName(
            value = "balance_available",
            alternate = ["available_amount"]
        ) val balanceAvailable: String,
        @SerializedName("total_available_balance") val totalBalanceAvailable: String,
        @SerializedName("account_entity_id") val accountEntityId: String,
        @SerializedName("source_type") val sourceType: String
    )

    data class TransferBody(
        @SerializedName("target_account_entity_id") val targetAccountEntityId: String,
        @SerializedName("target_account_category") val targetAccountCategory: String,
        /**
         * 对冲金额
         */
        @SerializedName("trade_balance") val tradeBalance: String,
        @SerializedName("remark") val remark: String
    )

    data class TransferResult(
        @SerializedName("order_no") val orderNo: String,
        @SerializedName("order_status") val orderStatus: String,
        @SerializedName("confirm_time") val confirmTime: String,
        @SerializedName("result_code") val resultCode: String,
        @SerializedName("result_msg") val resultMsg: String
    )

    /**
     * The two amount strings are private and are reached only through getExpandDailyAmount and
     * getOweAmount, which parse them.
     */
    data class BananaConsumeInfo(
        @SerializedName("account_balance") val accountBalance: BananaBillBalance,
        @SerializedName("accounts_balance") val accountsBalanceList: List<BananaBillBalance>,
        @SerializedName("expend_daily_amount") private val expandDailyAmountStr: String,
        @SerializedName("premium_feature_daily_rent_amount") val premiumFeatureDailyRentAmount: String,
        @SerializedName("not_premium_feature_daily_rent_amount") val notPremiumFeatureDailyRentAmount: String,
        @SerializedName("remaining_available_days") val remainingDays: Int,
        @SerializedName("bill_svc_status") val billSvcStatus: Int,
        @SerializedName("owe_amount") private val oweAmountStr: String,
        @SerializedName("features_of_available_svc") val featuresOfAvailableSvc: @JvmSuppressWildcards List<String>
    ) {
        fun getExpandDailyAmount(): String {
            return expandDailyAmountStr.toDouble().toLong().toString()
        }

        // Applies the same truncation but returns a Long instead of a String.
        fun getOweAmount() = oweAmountStr.toDouble().toLong()

        // Takes the first entry whose sourceType is "total" and truncates its balance, so "250.75"
        // becomes "250". With no match, including an empty list, it returns "0".
        fun getTotalAmount(): String {
            return accountsBalanceList.find { it.sourceType == "total" }?.balance?.toDouble()?.toLong()?.toString() ?: "0"
        }

        // Same lookup and truncation, keyed on "present", and it also falls back to "0".
        fun getPresentAmount(): String {
            return accountsBalanceList.find { it.sourceType == "present" }?.balance?.toDouble()?.toLong()?.toString() ?: "0"
        }

        // Same lookup and truncation, keyed on "recharge".
        fun getRechargeAmount(): String {
            return accountsBalanceList.find { it.sourceType == "recharge" }?.balance?.toDouble()?.toLong()?.toString() ?: "0"
        }

        // Reads totalBalanceAvailable instead of balance from the same "total" entry, and falls
        // back to "0" the same way.
        fun getTotalBalanceAvailable(): String {
            return accountsBalanceList.find { it.sourceType == "total" }?.totalBalanceAvailable?.toDouble()?.toLong()?.toString() ?: "0"
        }
    }

    data class Icon(
        @SerializedName("id") val id: String,
        @SerializedName("url") val url: String,
        @SerializedName("file_no") val fileNo: String,
        @SerializedName("image_type") val imageType: String,
        @SerializedName("thumb_image_url") val thumbImageUrl: String
    )

    data class ShareInfoFlowBody(
        @SerializedName("include_message_box_log_style") val isIncludeAllStyle: Boolean,
        @SerializedName("include_share_data") val isIncludeShareData: Boolean
    )

    /**
     * Serialized as a JSON array of status strings under order_status_list. Both recent-order
     * queries send it as their body.
     */
    data class OrderStatusBody(@SerializedName("order_status_list") val orderStatusList: Array<String>)

    data class Image(
        @SerializedName("url") val url: String
    )

    data class ShareData(
        @SerializedName("image_url") val imageUrl: String,
        @SerializedName("guide_content") val guideContent: String,
        @SerializedName("logo_url") val logoUrl: String,
        @SerializedName("qr_code_url") val qrCodeUrl: String,
        @SerializedName("lunar_calendar_month_day") val lunaCalendarMonthDay: String,
        @SerializedName("cycle_calendar_zodiac_year") val cycleCalendarZodiacYear: String
    )

    data class StyleItem(
        @SerializedName("key") val key: String,
        @SerializedName("value") val value: String,
        @SerializedName("desc") val desc: String
    )

    data class FlowDataList(
        @SerializedName("style") val style: String?,
        @SerializedName("image") val image: Image?,
        @SerializedName("link") val link: String?,
        @SerializedName("style_item_list") val styleItemList: @JvmSuppressWildcards List<StyleItem>,
        @SerializedName("share_data") val shareData: ShareData?
    )

    /**
     * Both parameters have defaults, so a no-argument instance has show false and an empty list.
     */
    data class UserInfoFlowData(
        @SerializedName("show") val show: Boolean = false,
        @SerializedName("data") val data: @JvmSuppressWildcards List<FlowDataList> = arrayListOf()
    )

    /**
     * flowCount is a string while the other counts are Ints, so read it through flowCountValue.
     */
    data class ExtBookInfo(
        @SerializedName("id") val id: String,
        @SerializedName("book_name") val bookName: String,
        @SerializedName("balance") val balance: String,
        @SerializedName("flow_count") val flowCount: String,
        @SerializedName("combo_count") val comboCount: Int,
        @SerializedName("member_count") val memberCount: Int,
        @SerializedName("book_used_count") val bookUsedCount: Int
    ) {
        // Falls back to 0 whenever flowCount is not a number, so callers always get
        // an Int.
        val flowCountValue: Int
            get() = flowCount.toIntOrNull() ?: 0
    }

    /**
     * Sends only the GUEST_AUTHORIZATION marker header and passes token as the target query
     * parameter. The Any return leaves the body untyped.
     */
    @Headers("U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    @GET("/cab-migration-ws/terminal/v1/user-migration/check")
    suspend fun checkUserMigration(@Query("target") token: String): Any

    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * ids is sent as a single query value, and the reply maps to a list of balance entries.
     */
    @GET("/cab-service-ws/v1/account-book/accounts/total-balance")
    suspend fun getAccountBalance(@Query("ids") ids: String): List<BananaBillBalance>

    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    @GET("/cab-index-ws/v3/book-group/book-count")
    suspend fun getAccountBookLimitNum(): BookLimitNum

    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    @GET("/cab-periodic-activity-ws/terminal/v2/monthly-card/status")
    suspend fun getMonthCard(@Query("channel") channel: String): MonthCardInfo

    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * Reuses MonthCardInfo as its response type and adds a category query next to channel.
     */
    @GET("/cab-periodic-activity-ws/terminal/v1/members/status")
    suspend fun getUserAdFreeVipInfo(
        @Query("channel") channel: String,
        @Query("category") category: String
    ): MonthCardInfo

    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * A Unit return discards the body, but a non-2xx status still throws.
     */
    @POST("/cab-periodic-activity-ws/terminal/v1/monthly-card/sign-in")
    suspend fun userSignIn(): Unit

    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    @GET("/cab-vip-ws/terminal/v1/vip-users/show-info")
    suspend fun getUserVipInfo(): UserVipInfo

    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * bookId is sent as the Trading-Entity header, not as a query parameter.
     */
    @GET("/cab-service-ws/account-book/service-bills/latest")
    suspend fun getServiceBills(@Header("Trading-Entity") bookId: String): ServiceBillsResult

    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    @GET("/cab-message-ws/terminal/v2/homepage/infoFlow/operation")
    suspend fun loadUserInfoFlow(): UserInfoFlowData

    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * Posts a ShareInfoFlowBody and maps the reply to the same UserInfoFlowData as
     * loadUserInfoFlow.
     */
    @POST("/cab-message-ws/terminal/widgets/v2/homepage/infoFlow/operation")
    suspend fun loadUserInfoFlowV2(@Body body: ShareInfoFlowBody): UserInfoFlowData

    /**
     * The path has no leading slash, so it is appended to the base URL's path. Its only header is
     * the fixed App-Id, with none of the marker headers.
     */
    @GET("v3/phones/{phone_no}/code")
    @Headers("App-Id: SSJ-APP")
    suspend fun getPhoneCode(@Path("phone_no") phoneNo: String): String

    @GET("/cab-config-ws/v1/account-book/info/ext/{book_id}")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * bookId fills the {book_id} path segment, and Retrofit URL-encodes the value.
     */
    suspend fun getExtBook(@Path("book_id") bookId: String): ExtBookInfo

    /**
     * 获取用户的可以迁移的记账本
     */
    @RuntimeMethodMarker
    @GET("cab-migration-ws/migration/v3/book-group/ssj-book/canMigrate")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * The path is also relative, and results come back untyped as List<Any>.
     */
    suspend fun getCanMigrate(): List<Any>

    /**
     * 校验账户
     */
    @RuntimeMethodMarker
    @POST("/cab-user-ws/user/tf-verify")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Sends the Trading-Entity marker instead of the guest one, and posts the VerifyReqBody as
     * JSON.
     */
    suspend fun verifyAccount(@Body body: VerifyReqBody): VerifyRespBody

    @RuntimeMethodMarker
    @POST("/cab-account-ws/terminal/v1/personal/transfer")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * Posts the TransferBody with the user and guest markers, and maps the reply to
     * TransferResult.
     */
    suspend fun suiBalanceTransfer(@Body transferBody: TransferBody): TransferResult

    /**
     * 转让用户
     */
    @RuntimeMethodMarker
    @POST("/cab-service-ws/account-book/transfer")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Returns Response<Unit>, so a non-2xx status does not throw and callers must check
     * isSuccessful themselves. The caller supplies the TF-Auth value on each call.
     */
    suspend fun transferOwner(
        @Header("TF-Auth") token: String,
        @Body body: OwnerQueryBody
    ): Response<Unit>

    /**
     * 迁移游客的所有记账本
     */
    @RuntimeMethodMarker
    @POST("/cab-service-ws/visitor/transfer/book/all")
    suspend fun migrateAllGuestBook(
        @Header("Authorization") ownerToken: String,
        @Body body: OwnerQueryBody
    ): MigrateSuiGuestBook

    /**
     * The nullable return lets an empty reply body come back as null, so callers must handle null.
     */
    @RuntimeMethodMarker
    @GET("/cab-personal-service-ws/terminal/v1/cloud-user/summary")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    suspend fun queryPersonalBananaBalance(): BananaConsumeInfo?

    @RuntimeMethodMarker
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * Uses the same response type as queryPersonalBananaBalance but adds the Trading-Entity
     * marker.
     */
    @GET("/cab-service-ws/account-book/service/v1/summary")
    suspend fun queryBookBananaBalance(): BananaConsumeInfo?

    @RuntimeMethodMarker
    @POST("/cab-service-ws/v2/account/orders/recent")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * Sends the same body as getPersonalBananaBillLatestRecord, but to a different endpoint and
     * with the Trading-Entity marker added.
     */
    suspend fun getBookBananaBillLatestRecord(@Body orderStatusList: OrderStatusBody): RecentRecord

    @RuntimeMethodMarker
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * Returns every balance entry of the personal account as a list with no filtering.
     * BananaConsumeInfo's getters apply the sourceType lookups to such entries.
     */
    @GET("/cab-account-ws/terminal/v1/personal/accounts")
    suspend fun getPersonalBalance(): List<BananaBillBalance>


    @RuntimeMethodMarker
    @POST("/cab-account-ws/terminal/v1/personal/orders/recent")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * Personal counterpart of getBookBananaBillLatestRecord, sent without the Trading-Entity
     * marker.
     */
    suspend fun getPersonalBananaBillLatestRecord(@Body orderStatusList: OrderStatusBody): RecentRecord

    @RuntimeMethodMarker
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * Retrofit leaves out any query parameter passed as null, so passing null for all three sends
     * the request with no query string.
     */
    @GET("/cab-service-ws/v1/account/orders/num")
    suspend fun getDecuctFailedCount(
        @Query("account_category") accountType: String?,
        @Query("order_category") orderCategory: String?,
        @Query("order_status") orderStatus: String?
    ): Int
}

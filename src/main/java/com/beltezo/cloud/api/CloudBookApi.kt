/*
 * Declares a Retrofit service for cloud account books. Each suspend method issues one HTTP call,
 * and its JSON body is parsed into the model classes nested below; sortBook is the one method that
 * returns a Call instead. Every method fixes its headers through @Headers. Where a specific book
 * must be named, the Trading-Entity header comes in as a parameter; other methods list
 * Trading-Entity among the fixed entries. The models spell out equals, hashCode and toString over
 * their constructor properties, and a few turn integer or string flags into booleans. The
 * companion object builds the service on first use and afterwards returns it from BaseUrlLRU,
 * keyed by the interface's class name.
 */
package com.beltezo.cloud.api

import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.vendor.http.BaseUrlLRU
import com.beltezo.vendor.http.Networker
import java.io.Serializable
import retrofit2.Response
import unnamed.BookTemplateProperty
import unnamed.CloudAccountBook
import unnamed.AccBookTemplate
import unnamed.RuntimeMethodMarker
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Body
interface CloudBookApi {
    @GET("/cab-draw-activity-ws/terminal/v1/draw-record/user-draw-result")
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1",
        ]
    )
    /**
     * This suspend function returns a plain body type. On a 2xx reply it returns the parsed
     * LuckyDrawResult; on any other status Retrofit throws HttpException, so callers handle
     * failure by catching rather than by checking a status.
     */
    suspend fun queryCurBookLuckyDrawResult(): LuckyDrawResult

    /**
     * This path has no leading slash, so Retrofit appends it to the base URL's own path. Paths
     * that start with "/", as in the method above, replace that path instead. The two forms reach
     * the same place only when the base URL has nothing after the host.
     */
    @GET("cab-config-ws/v4/book/info")
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1",
        ]
    )
    /**
     * The book comes from the fixed Trading-Entity entry, not from an argument.
     * pullAccountBookInfo is the variant that takes the book id as a header argument, and it calls
     * the v3 path instead of this v4 one.
     */
    suspend fun queryCurBookInfo(): CloudAccountBook

    /**
     * The new book's id travels only in the Trading-Entity header. Because the return type is
     * Unit, Retrofit discards any reply body but still throws on a non-2xx status.
     */
    @RuntimeMethodMarker
    @POST("cab-market-ws/v1/guide-page/record")
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        ]
    )
    suspend fun recordCreateBook(
        @Header("Trading-Entity")
        newBookId: String,
    ): Unit

    /**
     * bookId goes into the Trading-Entity header and guideId fills {id}. Retrofit percent-encodes
     * path values, so a guideId containing "/" stays inside one segment as %2F rather than adding
     * a segment.
     */
    @RuntimeMethodMarker
    @GET("/cab-config-ws/v2/common-config/guide-custom/{id}")
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        ]
    )
    suspend fun getBookCustomGuideConfig(
        @Header("Trading-Entity")
        bookId: String,
        @Path("id")
        guideId: String,
    ): BookCustomGuide

    @RuntimeMethodMarker
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        ]
    )
    /**
     * The book comes from the fixed Trading-Entity entry. Each element of the returned
     * PaidRoleInfo list is untyped; see that class.
     */
    @GET("/cab-service-ws/account-book/user/paid-role-sub-info")
    suspend fun queryCurBookRolePaidInfo(): PaidRoleInfo

    /**
     * Neither a Trading-Entity entry nor a book argument is sent, so the request names no book.
     * Both values are URL-encoded into the query: funCode "a" with materialCode "b" gives
     * ?func_code=a&material_code=b.
     */
    @RuntimeMethodMarker
    @GET("/cab-service-ws/account-book/function-materials/random")
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        ]
    )
    suspend fun getRandom(
        @Query("func_code") funCode: String,
        @Query("material_code") materialCode: String,
    ): RandomResp

    @RuntimeMethodMarker
    @GET("/cab-service-ws/user/account-books/bill-status")
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        ]
    )
    /**
     * The reply must be a JSON array at the top level. Each element carries its own book_id, and
     * the reply is not re-ordered to match bookIdList.
     */
    suspend fun queryBookBillStatus(
        @Query("book_id_list") bookIdList: List<String>
    ): List<BookBillStatus>

    // 查询账本功能点开通状态
    @RuntimeMethodMarker
    @GET("/cab-service-ws/account-book/premium-features/{feature_id}/status")
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1",
        ]
    )
    /**
     * featureId fills {feature_id}, percent-encoded like any path value. On the result,
     * isFeatureOn is true only when feature_switch is exactly 1.
     */
    suspend fun getBookFeatureSwitchStatus(@Path("feature_id") featureId: String): FeatureSwitchInfo

    // 查询账本待缴费信息
    @RuntimeMethodMarker
    @GET("/cab-service-ws/account-book/pending-bill")
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        ]
    )
    /**
     * This takes no arguments; the book comes from the fixed Trading-Entity entry. Missing amount
     * fields fall back to 0, because every PendingBillResp parameter has a default.
     */
    suspend fun queryBookPendingBill(): PendingBillResp

    /**
     * The new order is the order of the ids inside BookIdsBody, sent as {"ids":[...]}. Since this
     * returns a Call, nothing reaches the network until the caller runs execute or enqueue, and a
     * Call can run only once; use clone to retry.
     */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v2/account-books/sort")
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        ]
    )
    /**
     * Unlike the rest of this interface, this is not a suspend function, so the caller gets the
     * Call value itself rather than a parsed body.
     */
    fun sortBook(@Body bookIds: BookIdsBody): Call<String>

    /**
     * headerBookId and bookId are separate arguments, so nothing here makes the Trading-Entity
     * header and the {book_id} path name the same book. The whole CloudAccountBook is serialized
     * as the JSON body.
     */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v2/account-books/book/{book_id}")
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        ]
    )
    /**
     * With Response<Unit>, a non-2xx status comes back in the Response rather than as an
     * exception. Callers check isSuccessful, and the reply body is dropped either way.
     */
    suspend fun updateBookInfo(
        @Header("Trading-Entity")
        headerBookId: String,
        @Path("book_id")
        bookId: String,
        @Body
        bookInfo: CloudAccountBook,
    ): Response<Unit>

    /**
     * This is the only book-info call that carries the MINOR_VERSION entry, and it uses the v3
     * path instead of v4.
     */
    @RuntimeMethodMarker
    @GET("/cab-config-ws/v3/book/info")
    @Headers(
        value = [
            "U1NKX0hFQURFUg_MINOR_VERSION:1",
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        ]
    )
    /**
     * The book is chosen by the Trading-Entity header argument, so this call can read a book other
     * than the one in the fixed header entry.
     */
    suspend fun pullAccountBookInfo(
        @Header("Trading-Entity")
        bookId: String
    ): CloudAccountBook

    /**
     * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. A
     * Gson parse then starts from these defaults for keys absent in the JSON: a reply without
     * pay_amount yields payAmount 0, and one without premium_feature_list yields a null
     * featureList. bookId is private and only appears through equals, hashCode and toString.
     */
    class PendingBillResp(
        @SerializedName("account_balance")
        val accountBalance: Int = 0,
        @SerializedName("pay_amount")
        val payAmount: Int = 0,
        @SerializedName("book_id")
        private val bookId: String = "",
        @SerializedName("premium_feature_list")
        val featureList: List<PremiumFeatureItem>? = null,
        @SerializedName("paid_member_info_list")
        val memberList: List<PaidMemberItem>? = null
    ) {
        /**
         * None of these parameters has a default, so they are all required. id is private and can
         * be read only through toString and equality.
         */
        class PremiumFeatureItem(
            @SerializedName("icon_url")
            val iconUrl: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("id")
            private val id: String
        ) {
            /**
             * Each hand-written equals in this interface follows the same steps. An identity check
             * comes first, then a type check, then a field-by-field comparison in declaration
             * order. The matching hashCode mixes the same fields, so objects that are equal also
             * hash equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PremiumFeatureItem) return false

                if (iconUrl != other.iconUrl) return false
                if (name != other.name) return false
                if (id != other.id) return false

                return true
            }

            /**
             * The field hashes are folded as (iconUrl * 31 + name) * 31 + id. With hashes 1, 2 and
             * 3 this gives (31 + 2) * 31 + 3 = 1026. Int overflow simply wraps around, which still
             * gives a usable hash.
             */
            override fun hashCode(): Int {
                var result = iconUrl.hashCode()
                result = 31 * result + name.hashCode()
                result = 31 * result + id.hashCode()
                return result
            }

            /**
             * The log label is FeatureItem, not the class name. Searching logs for
             * PremiumFeatureItem will not find these lines.
             */
            override fun toString(): String {
                return "FeatureItem(iconUrl=$iconUrl, name=$name, id=$id)"
            }
        }

        /**
         * Icon and nickname may be null in the JSON, while remark and userId are non-null with no
         * default. The raw nullable values stay private behind the non-null getters below.
         */
        class PaidMemberItem(
            @SerializedName("icon_url")
            private val _iconUrl: String?,
            @SerializedName("nickname")
            private val _nickname: String?,
            @SerializedName("remark")
            private val remark: String,
            @SerializedName("user_id")
            val userId: String,
            @SerializedName("user_role_tag_list")
            val roleList: List<MemberRoleName>?
        ) {

            /**
             * This getter maps a null or absent icon_url to an empty string, so callers never
             * handle null here.
             */
            val iconUrl: String
                get() {
                    return _iconUrl ?: ""
                }

            /**
             * This getter applies the same null-to-empty mapping to nickname.
             */
            val nickname: String
                get() {
                    return _nickname ?: ""
                }

            /**
             * Equality compares the raw nullable backing fields, not the getters. An item with a
             * null nickname and one with an empty nickname are therefore unequal, even though
             * nickname returns the same text for both.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PaidMemberItem) return false

                if (_iconUrl != other._iconUrl) return false
                if (_nickname != other._nickname) return false
                if (remark != other.remark) return false
                if (userId != other.userId) return false
                if (roleList != other.roleList) return false

                return true
            }

            override fun hashCode(): Int {
                // Each nullable field contributes 0 when null, including roleList. The roleList
                // hash is the list's own element-wise hash.
                var result = _iconUrl?.hashCode() ?: 0
                result = 31 * result + (_nickname?.hashCode() ?: 0)
                result = 31 * result + remark.hashCode()
                result = 31 * result + userId.hashCode()
                result = 31 * result + (roleList?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                // The output shows the raw backing fields, so a missing nickname prints as null
                // here even though the getter returns an empty string.
                return "MemberItem(_iconUrl=$_iconUrl, _nickname=$_nickname, remark=$remark, userId=$userId, roleList=$roleList)"
            }
        }

        /**
         * This class wraps a single role name taken from user_role_tag_list. A list of these is
         * compared element by element inside PaidMemberItem.equals.
         */
        class MemberRoleName(
            @SerializedName("name")
            val name: String
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is MemberRoleName) return false

                if (name != other.name) return false

                return true
            }

            /**
             * With only one field, the hash is simply name's hash, with no 31 multiplier.
             */
            override fun hashCode(): Int {
                return name.hashCode()
            }

            override fun toString(): String {
                return "MemberRoleNameItem(name=$name)"
            }
        }

        /**
         * The private bookId is part of equality. Two replies with the same amounts and lists but
         * for different books are not equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PendingBillResp) return false

            if (accountBalance != other.accountBalance) return false
            if (payAmount != other.payAmount) return false
            if (bookId != other.bookId) return false
            if (featureList != other.featureList) return false
            if (memberList != other.memberList) return false

            return true
        }

        /**
         * The fold starts from accountBalance itself rather than a hash. For example,
         * accountBalance 5 and payAmount 2 give 5 * 31 + 2 = 157 before bookId is mixed in.
         */
        override fun hashCode(): Int {
            var result = accountBalance
            result = 31 * result + payAmount
            result = 31 * result + bookId.hashCode()
            result = 31 * result + (featureList?.hashCode() ?: 0)
            result = 31 * result + (memberList?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            // The log label is AccountBookPendingBillResp, which differs from the class name.
            return "AccountBookPendingBillResp(accountBalance=$accountBalance, payAmount=$payAmount, bookId=$bookId, featureList=$featureList, memberList=$memberList)"
        }
    }

    /**
     * /cab-config-ws/v2/book-templates
     */
    @RuntimeMethodMarker
    @Headers(
        value = [
            "U1NKX0hFQURFUg_MINOR_VERSION:1",
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        ]
    )
    /**
     * This is offset-based paging: offset 0 with num 20 sends ?offset=0&number=20. The templates
     * sit in ResponseData.data, which is null when the reply has no data key.
     */
    @GET("/cab-config-ws/v2/book-templates")
    suspend fun getTemplates(
        @Query("offset")
        offset: Int,
        @Query("number")
        num: Int
    ): ResponseData<List<AccBookTemplate>>

    /**
     * This call carries no fixed Trading-Entity entry. The book to leave is supplied only by the
     * header argument.
     */
    @RuntimeMethodMarker
    @POST("/cab-config-ws/v3/user/account-book/quit")
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
        ]
    )
    suspend fun quitBooks(
        @Header("Trading-Entity")
        bookId: String
    ): Response<Unit>

    /**
     * Minimum-CUL-Version is a plain header fixed at 1.0, while Target-CUL-Version comes from the
     * caller. Both go out on every createBook request.
     */
    @RuntimeMethodMarker
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
            "Minimum-CUL-Version:1.0"
        ]
    )
    /**
     * The body serializes as {"id": templateId, "dfrom": ...}, because CreateBookBody stores the
     * template id under the key id. The created book comes back parsed as CloudAccountBook.
     */
    @POST("cab-config-ws/v4/account-books")
    suspend fun createBook(
        @Header("Target-CUL-Version")
        targetCulVersion: String,
        @Body body: CreateBookBody
    ): CloudAccountBook

    /**
     * No Trading-Entity entry is fixed here; it comes only from the nullable argument below.
     */
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        ]
    )
    @HTTP(
        method = "DELETE",
        path = "/cab-config-ws/v2/account-books",
        hasBody = true
    )
    @RuntimeMethodMarker
    suspend fun delBooks(
        @Header("Trading-Entity")
        bookId: String?,
        @Body
        bookIds: BookIdsBody
    ): Response<Unit>

    /**
     * /cab-service-ws/v2/book-group
     * 组合了账本列表信息和权限
     * 是否可创建
     * 是否可迁移
     */
    @RuntimeMethodMarker
    @Headers(
        value = [
            "U1NKX0hFQURFUg_MINOR_VERSION:1",
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
        ]
    )
    /**
     * The Boolean is written into the query with toString, so refresh = true sends ?refresh=true.
     * The reply has the same shape as pullAccountBookList, but comes from a different path.
     */
    @GET("/cab-service-ws/v2/book-group")
    suspend fun getAccBookList(
        @Query("refresh") refresh: Boolean,
    ): BookListResp

    /**
     * /cab-migration-ws/migration/status/{book_id}
     */
    @RuntimeMethodMarker
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3",
        ]
    )
    /**
     * Unlike most calls here, this carries no GUEST_AUTHORIZATION entry. The book is named only
     * through the {book_id} path segment.
     */
    @GET("/cab-migration-ws/migration/status/{book_id}")
    suspend fun getMigrateStatus(
        @Path("book_id") bookId: String
    ): MigrateResp

    /**
     * /cab-migration-ws/v1/cloud-book-migration/status
     * 账本迁移状态查询
     */
    @RuntimeMethodMarker
    @Headers(
        value = [
            "U1NKX0hFQURFUg_Trading-Entity:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_AUTHORIZATION:1"
        ]
    )
    /**
     * This returns the same MigrateResp type as getMigrateStatus. Here the book comes from the
     * fixed Trading-Entity entry, and the relative path follows the base-URL rule noted at
     * queryCurBookInfo.
     */
    @GET("cab-migration-ws/v1/cloud-book-migration/status")
    suspend fun getBookMigrateStatus(): MigrateResp

    /**
     * /cab-migration-ws/v1/cloud-book-migration/entry
     * 查询账本迁移入口状态
     */
    @RuntimeMethodMarker
    @Headers(
        value = [
            "U1NKX0hFQURFUg_Trading-Entity:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_AUTHORIZATION:1"
        ]
    )
    /**
     * The reply body must be a bare JSON true or false for this Boolean return to parse.
     */
    @GET("cab-migration-ws/v1/cloud-book-migration/entry")
    suspend fun getBookMigrateEntryStatus(): Boolean


    /**
     * /cab-migration-ws/migration/book-migration
     * 账本信息迁移
     */
    @RuntimeMethodMarker
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "Minimum-CUL-Version:1.0"
        ]
    )
    /**
     * Only the AUTHORIZATION entry and the two CUL version headers are sent. The body serializes
     * as {"book_id": ..., "template_id": ...} from MigrateBookBody.
     */
    @POST("/cab-migration-ws/migration/book-migration")
    suspend fun migrateBook(
        @Header("Target-CUL-Version") targetCulVersion: String,
        @Body body: MigrateBookBody
    ): MigrateResp


    /**
     * cab-account-ws/terminal/v1/account/account-unbind
     */
    @RuntimeMethodMarker
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1"
        ]
    )
    /**
     * Unbind and bind send the same BindingBody, serialized under book_ids, but are declared with
     * different method annotations: PUT here and POST for bind.
     */
    @PUT("cab-account-ws/terminal/v1/account/account-unbind")
    suspend fun unBindingAccountBooks(@Body bindingBoy: BindingBody): Response<Unit>

    /**
     * cab-account-ws/terminal/v1/account/account-bind
     */
    @RuntimeMethodMarker
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1"
        ]
    )
    /**
     * Response<Unit> hands the status back without throwing on a non-2xx reply. Any reply body is
     * discarded.
     */
    @POST("cab-account-ws/terminal/v1/account/account-bind")
    suspend fun bindingAccountBooks(@Body bindingBoy: BindingBody): Response<Unit>


    /**
     * cab-account-ws/terminal/v1/account/book
     */
    @RuntimeMethodMarker
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1"
        ]
    )
    /**
     * The reply is a single BindingBookResp, while queryPersonalBinding returns a list of them.
     * Response.body() is null when the status is not 2xx.
     */
    @GET("cab-account-ws/terminal/v1/account/book")
    suspend fun queryBindingBooks(): Response<BindingBookResp>

    /**
     * cab-account-ws/terminal/v1/account/user
     */
    @RuntimeMethodMarker
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1"
        ]
    )
    /**
     * This expects a top-level JSON array of BindingBookResp. Callers read it through
     * Response.body() after checking the status.
     */
    @GET("cab-account-ws/terminal/v1/account/user")
    suspend fun queryPersonalBinding(): Response<List<BindingBookResp>>

    /**
     * /cab-index-ws/v3/book-group/cloud
     */
    @RuntimeMethodMarker
    @GET("/cab-index-ws/v3/book-group/cloud")
    @Headers(
        value = [
            "U1NKX0hFQURFUg_MINOR_VERSION:1",
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        ]
    )
    /**
     * Unlike the component and extension calls below, this returns BookListResp directly, with no
     * ResponseData wrapper.
     */
    suspend fun pullAccountBookList(): BookListResp

    /**
     * /cab-index-ws/v3/book-group/component
     */
    @RuntimeMethodMarker
    @Headers(
        value = [
            "U1NKX0hFQURFUg_MINOR_VERSION:1",
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        ]
    )
    /**
     * The ids go out as {"ids":[...]}. Each result is matched to its book by its own id field, not
     * by position.
     */
    @POST("/cab-index-ws/v3/book-group/component")
    suspend fun pullAccountBookComponentInfo(@Body bookIds: BookIdsBody): ResponseData<List<BookComponentInfo>>

    /**
     * /cab-index-ws/v3/book-group/book-ext
     */
    @RuntimeMethodMarker
    @Headers(
        value = [
            "U1NKX0hFQURFUg_MINOR_VERSION:1",
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        ]
    )
    /**
     * This takes the same BookIdsBody as the component call. Results carry book_id, member count
     * and a string bill status.
     */
    @POST("/cab-index-ws/v3/book-group/book-ext")
    suspend fun pullAccountBookExtInfo(@Body bookIds: BookIdsBody): ResponseData<List<BookExtInfo>>

    /**
     * /cab-migration-ws/migration/v3/book-group/ssj-book-template/migratable
     */
    @RuntimeMethodMarker
    @Headers(
        value = [
            "U1NKX0hFQURFUg_MINOR_VERSION:1",
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        ]
    )
    /**
     * This takes no arguments. The reply lists template ids under ssj_template_ids.
     */
    @GET("/cab-migration-ws/migration/v3/book-group/ssj-book-template/migratable")
    suspend fun pullMigratableTemplate(): MigratableTemplateBody

    /**
     * /cab-migration-ws/migration/v3/book-group/ssj-book/migrated-migrating
     */
    @RuntimeMethodMarker
    @Headers(
        value = [
            "U1NKX0hFQURFUg_MINOR_VERSION:1",
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        ]
    )
    /**
     * The reply splits book ids into two lists, successfully migrated and still migrating.
     */
    @GET("/cab-migration-ws/migration/v3/book-group/ssj-book/migrated-migrating")
    suspend fun pullMigrateAccountBook(): MigrateBookInfoBody

    /**
     * /cab-user-ws/v2/user-login/notify
     */
    @RuntimeMethodMarker
    @PUT("/cab-user-ws/v2/user-login/notify")
    @Headers(
        value = [
            "U1NKX0hFQURFUg_AUTHORIZATION:1",
            "U1NKX0hFQURFUg_Trading-Entity:1"
        ]
    )
    suspend fun notifyUserEnter(): Response<Unit>

    /**
     * This is a data class, so equals, hashCode, toString and copy are generated from all
     * constructor properties, private ones included. Three string fields stay private and are
     * exposed only through the checks below.
     */
    data class LuckyDrawResult(
        @SerializedName("jump_page")
        private val jumpPage: String,
        @SerializedName("draw_result_text")
        val drawResultText: String,
        @SerializedName("act_status")
        private val actStatus: String,
        @SerializedName("notice_type")
        private val noticeType: String,
        @SerializedName("show_left_close")
        val showLeftClose: Boolean? = null,
        @SerializedName("notice_jump_url")
        val noticeJumpUrl: String? = null,
        @SerializedName("notice_guide_text")
        val noticeGuideText: String? = null,
        @SerializedName("notice_resp_vo")
        val noticeRespVo: NoticeRespVo? = null
    ) {
        // This is an exact string comparison: act_status "1" gives true, while "0", "01" or "true"
        // give false.
        fun isActive(): Boolean {
            return actStatus == "1"
        }

        // The same exact match applies to notice_type: only "1" turns the notice on.
        fun isNoticeOn(): Boolean {
            return noticeType == "1"
        }

        // All fields default to an empty string, so a sparse notice_resp_vo still builds. It
        // implements java.io.Serializable, so it can go through Java serialization; the enclosing
        // LuckyDrawResult does not implement it.
        data class NoticeRespVo(
            @SerializedName("title_style_content")
            val titleStyleContent: String = "",
            @SerializedName("popup_background_url")
            val popupBackgroundUrl: String = "",
            @SerializedName("share_background_url")
            val shareBackgroundUrl: String = "",
            @SerializedName("share_bottom_icon_url")
            val shareBottomIconUrl: String = "",
            @SerializedName("title")
            val title: String = "",
            @SerializedName("subtitle")
            val subtitle: String = "",
            @SerializedName("guide_text")
            val guideText: String = "",
            @SerializedName("share_guide_text")
            val shareGuideText: String = "",
            @SerializedName("share_qr_code")
            val shareQrCode: String = "",
        ) : Serializable
    }

    /**
     * Every field is nullable and has no default. A reply that omits a key leaves that field null.
     */
    class BindingBookResp(
        @SerializedName("book_id")
        val bookId: String?,
        @SerializedName("user_id")
        val userId: String?,
        @SerializedName("nickname")
        val nickname: String?,
        @SerializedName("icon")
        val icon: String?
    ) {
        /**
         * Fields are compared in declaration order with null-aware !=, so two fields that are both
         * null count as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BindingBookResp) return false

            if (bookId != other.bookId) return false
            if (userId != other.userId) return false
            if (nickname != other.nickname) return false
            if (icon != other.icon) return false

            return true
        }

        override fun hashCode(): Int {
            var result = bookId?.hashCode() ?: 0
            result = 31 * result + (userId?.hashCode() ?: 0)
            result = 31 * result + (nickname?.hashCode() ?: 0)
            result = 31 * result + (icon?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "BindingBooksResp(bookId=$bookId, userId=$userId, nickname=$nickname, icon=$icon)"
        }
    }

    /**
     * Equality of templateProperty relies on BookTemplateProperty's own equals and hashCode.
     */
    class BookComponentInfo(
        @SerializedName("id")
        val id: String,
        @SerializedName("book_template_property")
        val templateProperty: BookTemplateProperty
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BookComponentInfo) return false

            if (id != other.id) return false
            if (templateProperty != other.templateProperty) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + templateProperty.hashCode()
            return result
        }

        override fun toString(): String {
            return "AccBookComponentInfo(id=$id, templateProperty=$templateProperty)"
        }
    }

    /**
     * Here bill status is a nullable string, while BookBillStatus from queryBookBillStatus carries
     * it as an Int. Each endpoint's type has to be kept as declared.
     */
    class BookExtInfo(
        @SerializedName("book_id")
        val bookId: String,
        @SerializedName("bill_status")
        val billStatus: String?,
        @SerializedName("account_book_member_count")
        val memberCount: Int
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BookExtInfo) return false

            if (bookId != other.bookId) return false
            if (billStatus != other.billStatus) return false
            if (memberCount != other.memberCount) return false

            return true
        }

        override fun hashCode(): Int {
            var result = bookId.hashCode()
            result = 31 * result + (billStatus?.hashCode() ?: 0)
            // memberCount is added raw in the last step. Two extension records that differ only by
            // one member therefore hash exactly 1 apart.
            result = 31 * result + memberCount
            return result
        }

        override fun toString(): String {
            return "AccBookExtInfo(bookId=$bookId, bookStatus=$billStatus, memberCount=$memberCount)"
        }
    }

    /**
     * This body serializes as {"ids":[...]}, keeping the list's order and any duplicates.
     * BindingBody uses the key book_ids instead, so the two classes are not interchangeable.
     */
    class BookIdsBody(
        @SerializedName("ids")
        private val ids: List<String>
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BookIdsBody) return false

            if (ids != other.ids) return false

            return true
        }

        override fun hashCode(): Int {
            return ids.hashCode()
        }

        override fun toString(): String {
            return "BookIdsBody(ids=$ids)"
        }
    }

    /**
     * permission has no default, so Kotlin emits no no-argument constructor. A Gson parse then
     * skips these emptyList defaults, and an absent list arrives as null. The list fields are var,
     * so reassigning them after parsing changes what equals and hashCode see.
     */
    class BookListResp(
        @SerializedName("permission")
        val permission: BookPermission?,
        @SerializedName("cloud_book_list")
        var cloudBookList: List<CloudAccountBook>? = emptyList(),
        @SerializedName("can_migrate_list")
        var canMigrateList: List<String>? = emptyList(),
        @SerializedName("not_supported_list")
        private var notSupportedList: List<CloudAccountBook>? = emptyList(),
        @SerializedName("migrating_list")
        private var migratingList: List<CloudAccountBook>? = emptyList()
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BookListResp) return false

            if (permission != other.permission) return false
            if (cloudBookList != other.cloudBookList) return false
            if (canMigrateList != other.canMigrateList) return false
            if (notSupportedList != other.notSupportedList) return false
            if (migratingList != other.migratingList) return false

            return true
        }

        override fun hashCode(): Int {
            var result = permission?.hashCode() ?: 0
            result = 31 * result + (cloudBookList?.hashCode() ?: 0)
            result = 31 * result + (canMigrateList?.hashCode() ?: 0)
            result = 31 * result + (notSupportedList?.hashCode() ?: 0)
            result = 31 * result + (migratingList?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "AccBookResp(permission=$permission, cloudBookList=$cloudBookList, canMigrateList=$canMigrateList, notSupportedList=$notSupportedList, migratingList=$migratingList)"
        }
    }

    /**
     * Every field is optional. button_switch stays an Int? and is not turned into a boolean here,
     * unlike FeatureSwitchInfo.
     */
    class BookCustomButton(
        @SerializedName("button_switch")
        val buttonSwitch: Int? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("url")
        val url: String? = null,
        @SerializedName("book_template_id")
        private val bookTemplateId: String? = null,
        @SerializedName("book_template_type")
        private val bookTemplateType: Int? = null
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BookCustomButton) return false

            if (buttonSwitch != other.buttonSwitch) return false
            if (name != other.name) return false
            if (url != other.url) return false
            if (bookTemplateId != other.bookTemplateId) return false
            if (bookTemplateType != other.bookTemplateType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = buttonSwitch?.hashCode() ?: 0
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (url?.hashCode() ?: 0)
            result = 31 * result + (bookTemplateId?.hashCode() ?: 0)
            result = 31 * result + (bookTemplateType?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "BookCustomButtonInfo(buttonSwitch=$buttonSwitch, buttonName=$name, buttonNavUrl=$url, bookTemplateId=$bookTemplateId, bookTemplateType=$bookTemplateType)"
        }
    }

    /**
     * All parameters have defaults, so an absent custom_modules key yields an empty list. The
     * guide's own id is private as guideId and appears in toString as id.
     */
    class BookCustomGuide(
        @SerializedName("button_info")
        val buttonInfo: BookCustomButton? = null,
        @SerializedName("custom_modules")
        val customModules: List<BookCustomModule> = emptyList(),
        @SerializedName("guiding_text")
        val guidingText: String? = null,
        @SerializedName("id")
        private val guideId: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("title")
        val title: String? = null
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BookCustomGuide) return false

            if (buttonInfo != other.buttonInfo) return false
            if (customModules != other.customModules) return false
            if (guidingText != other.guidingText) return false
            if (guideId != other.guideId) return false
            if (name != other.name) return false
            if (title != other.title) return false

            return true
        }

        override fun hashCode(): Int {
            var result = buttonInfo?.hashCode() ?: 0
            result = 31 * result + customModules.hashCode()
            result = 31 * result + (guidingText?.hashCode() ?: 0)
            result = 31 * result + (guideId?.hashCode() ?: 0)
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (title?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "BookCustomGuideData(" +
                    "buttonInfo=$buttonInfo, " +
                    "customModules=$customModules, " +
                    "guidingText=$guidingText, " +
                    "id=$guideId, name=$name, title=$title)"
        }
    }

    /**
     * The JSON key item_value maps to the property named key, and item_desc maps to a private
     * desc.
     */
    class BookCustomItem(
        @SerializedName("item_value")
        val key: String? = null,
        @SerializedName("item_desc")
        private val desc: String? = null
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BookCustomItem) return false

            if (key != other.key) return false
            if (desc != other.desc) return false

            return true
        }

        override fun hashCode(): Int {
            var result = key?.hashCode() ?: 0
            result = 31 * result + (desc?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "BookCustomItem(key=$key, desc=$desc)"
        }
    }

    /**
     * A module with no items key gets an empty list by default, so iterating over items needs no
     * null check when the key is absent.
     */
    class BookCustomModule(
        @SerializedName("items")
        val items: List<BookCustomItem> = emptyList(),
        @SerializedName("title")
        val title: String? = null
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BookCustomModule) return false

            if (items != other.items) return false
            if (title != other.title) return false

            return true
        }

        override fun hashCode(): Int {
            var result = items.hashCode()
            result = 31 * result + (title?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "BookCustomModule(items=$items, title=$title)"
        }
    }

    /**
     * The template id is sent under the JSON key id, not template_id.
     */
    class CreateBookBody(
        @SerializedName("id")
        private val templateId: String,
        @SerializedName("dfrom")
        private val dfrom: String = "",
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CreateBookBody) return false

            if (templateId != other.templateId) return false
            if (dfrom != other.dfrom) return false

            return true
        }

        override fun hashCode(): Int {
            var result = templateId.hashCode()
            result = 31 * result + dfrom.hashCode()
            return result
        }

        override fun toString(): String {
            return "CreateBookBody(templateId=$templateId, dfrom=$dfrom)"
        }
    }

    /**
     * The flag defaults to 0 when feature_switch is absent.
     */
    class FeatureSwitchInfo(
        @SerializedName("feature_switch")
        val featureSwitch: Int? = 0
    ) {
        /**
         * This is true only for exactly 1: values 0, 2 and null all give false.
         */
        val isFeatureOn: Boolean
            get() = featureSwitch == 1

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FeatureSwitchInfo) return false

            if (featureSwitch != other.featureSwitch) return false

            return true
        }

        /**
         * A null flag hashes to 0, the same as a flag of 0, yet the two are not equal. This is
         * allowed, because equal hashes do not imply equality.
         */
        override fun hashCode(): Int {
            return featureSwitch?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "FeatureSwitchInfo(featureSwitch=$featureSwitch)"
        }
    }

    /**
     * code here is an Int, whereas ResponseData.code is a String. percent is private, so progress
     * is visible only through toString and equality.
     */
    class MigrateResp(
        @SerializedName("code")
        val code: Int,
        @SerializedName("message")
        val message: String,
        @SerializedName("book_id")
        val bookId: String,
        @SerializedName("percent")
        private var percent: Int,
        @SerializedName("target_book_template_id")
        val targetBookTemplateId: String
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MigrateResp) return false

            if (code != other.code) return false
            if (message != other.message) return false
            if (bookId != other.bookId) return false
            if (percent != other.percent) return false
            if (targetBookTemplateId != other.targetBookTemplateId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = code
            result = 31 * result + message.hashCode()
            result = 31 * result + bookId.hashCode()
            result = 31 * result + percent
            result = 31 * result + targetBookTemplateId.hashCode()
            return result
        }

        override fun toString(): String {
            return "MigrateResp(code=$code, message=$message, bookId=$bookId, percent=$percent, targetBookTemplateId=$targetBookTemplateId)"
        }

        companion object {}
    }

    /**
     * Both lists are non-null with no default and are compared element by element in equals.
     */
    class MigrateBookInfoBody(@SerializedName("migration_success_ids")
                              val migrationSuccessIds: List<String>,
                              @SerializedName("migrating_ids")
                              val migratingIds: List<String>) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MigrateBookInfoBody) return false

            if (migrationSuccessIds != other.migrationSuccessIds) return false
            if (migratingIds != other.migratingIds) return false

            return true
        }

        override fun hashCode(): Int {
            var result = migrationSuccessIds.hashCode()
            result = 31 * result + migratingIds.hashCode()
            return result
        }

        override fun toString(): String {
            return "MigrateBookInfoBody(successIds=$migrationSuccessIds, migratingIds=$migratingIds)"
        }
    }

    /**
     * Both fields are private, so this object is only built and sent as the migrateBook body.
     */
    class MigrateBookBody(
        @SerializedName("book_id")
        private val bookId: String,
        @SerializedName("template_id")
        private var templateId: String
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MigrateBookBody) return false

            if (bookId != other.bookId) return false
            if (templateId != other.templateId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = bookId.hashCode()
            result = 31 * result + templateId.hashCode()
            return result
        }

        override fun toString(): String {
            return "MigrateBookBody(bookId=$bookId, templateId=$templateId)"
        }
    }

    /**
     * This is a generic wrapper. code is private, so callers read only data, which is null when
     * the reply has no data key. The bound T : Any keeps the type argument non-null, and absence
     * is expressed only by data being null.
     */
    class ResponseData<T : Any>(
        @SerializedName("code")
        private val code: String,
        @SerializedName("data")
        val data: T? = null
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ResponseData<*>) return false

            if (code != other.code) return false
            if (data != other.data) return false

            return true
        }

        override fun hashCode(): Int {
            var result = code.hashCode()
            result = 31 * result + (data?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ResponseData(code=$code, data=$data)"
        }
    }

    /**
     * The list is declared as List<Any?>, so Gson turns each element into generic values. JSON
     * objects become maps, numbers become Double and strings stay String.
     */
    class PaidRoleInfo(@SerializedName("paid_roles")
                       val paidRoles: List<Any?>? = null) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PaidRoleInfo) return false

            if (paidRoles != other.paidRoles) return false

            return true
        }

        override fun hashCode(): Int {
            return paidRoles?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "AccountBookPaidInfoResp(paidRoles=$paidRoles)"
        }
    }

    /**
     * Both fields are required, non-null strings taken from content_text and content_img.
     */
    class RandomResp(@SerializedName("content_text")
                     val contentText: String,
                     @SerializedName("content_img")
                     val contentImg: String) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RandomResp) return false

            if (contentText != other.contentText) return false
            if (contentImg != other.contentImg) return false

            return true
        }

        override fun hashCode(): Int {
            var result = contentText.hashCode()
            result = 31 * result + contentImg.hashCode()
            return result
        }

        override fun toString(): String {
            return "RandomResp(contentText=$contentText, contentImg=$contentImg)"
        }
    }

    /**
     * Only billStatus is public. The record id and book id are private and serve only equality and
     * logging.
     */
    class BookBillStatus(
        @SerializedName("id")
        private val recordId: String,
        @SerializedName("book_id")
        private val bookId: String,
        @SerializedName("bill_status")
        val billStatus: Int,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BookBillStatus) return false
            if (recordId != other.recordId) return false
            if (bookId != other.bookId) return false
            if (billStatus != other.billStatus) return false
            return true
        }

        override fun hashCode(): Int {
            var result = recordId.hashCode()
            result = 31 * result + bookId.hashCode()
            // billStatus is added raw at the end of the fold. A record whose status changes from 1
            // to 2 therefore hashes exactly 1 higher.
            result = 31 * result + billStatus
            return result
        }

        override fun toString(): String {
            return "AccBookBillResp(id=$recordId, bookId=$bookId, bookStatus=$billStatus)"
        }
    }

    /**
     * The field is non-null with no default. It holds the ids read from ssj_template_ids.
     */
    class MigratableTemplateBody(@SerializedName("ssj_template_ids")
                                 val templateIds: List<String>) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MigratableTemplateBody) return false

            if (templateIds != other.templateIds) return false

            return true
        }

        override fun hashCode(): Int {
            return templateIds.hashCode()
        }

        override fun toString(): String {
            return "MigratableTemplateBody(templateIds=$templateIds)"
        }
    }

    /**
     * This body is built from a private list of book ids. equals compares that list element by
     * element, in order.
     */
    class BindingBody(
        @SerializedName("book_ids")
        private val bookIds: List<String>
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BindingBody) return false

            if (bookIds != other.bookIds) return false

            return true
        }

        override fun hashCode(): Int {
            return bookIds.hashCode()
        }

        override fun toString(): String {
            return "BindingBoy(bookIds=$bookIds)"
        }
    }

    /**
     * Both flags default to 0, and only creation is exposed as a boolean.
     */
    class BookPermission(
        @SerializedName("can_migrate")
        private val _canMigrate: Int = 0,
        @SerializedName("can_create")
        private val _canCreate: Int = 0
    ) {
        /**
         * This is true only when can_create is exactly 1: 0, 2 or an absent key give false.
         */
        fun isCreatable(): Boolean {
            return _canCreate == 1
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BookPermission) return false

            if (_canMigrate != other._canMigrate) return false
            if (_canCreate != other._canCreate) return false

            return true
        }

        /**
         * The fold uses the raw flag values: _canMigrate 1 and _canCreate 1 give 1 * 31 + 1 = 32.
         */
        override fun hashCode(): Int {
            var result = _canMigrate
            result = 31 * result + _canCreate
            return result
        }

        override fun toString(): String {
            return "AccBookPermission(_canMigrate=$_canMigrate, _canCreate=$_canCreate)"
        }

        companion object {}
    }

    /**
     * The companion is named CloudBookApiProvider, so getApi can be called as
     * CloudBookApi.getApi() or as CloudBookApi.CloudBookApiProvider.getApi().
     */
    companion object CloudBookApiProvider {
        // Returns the cached API instance for this interface, creating and caching it when absent.
        fun getApi(): CloudBookApi {
            // The host URL is read on every call but used only when the service has to be created.
            // A cached instance keeps the host it was first built with.
            val url = CloudURLConfig.SuiCloudHost.url
            val lru = BaseUrlLRU
            // The cache key is the fully qualified interface name,
            // com.beltezo.cloud.api.CloudBookApi, so any other entry stored under that name shares
            // this slot.
            var api: Any? = lru.get(CloudBookApi::class.java.name)
            // The type check covers an entry of another type stored under the same key. Such an
            // entry is replaced by a freshly created service.
            if (api == null || api !is CloudBookApi) {
                api = Networker.createService(url, CloudBookApi::class.java)
                // Only a non-null service is stored, so a failed creation leaves the cache without
                // an entry for this key.
                if (api != null) {
                    lru.put(CloudBookApi::class.java.name, api)
                }
            }
            return api as CloudBookApi
        }

        // The callers reach the same instance under these names as well.
        val PROVIDER: CloudBookApiProvider get() = this
        fun get(): CloudBookApi = getApi()
        fun getInstance(): CloudBookApi = getApi()
        fun create(): CloudBookApi = getApi()
    }
}

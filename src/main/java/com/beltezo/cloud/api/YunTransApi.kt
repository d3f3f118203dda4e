/*
 * Declares the Retrofit endpoints for cloud account-book transactions: creating each kind of
 * transaction, editing, deleting and copying them, querying lists and statistics, the recycle bin,
 * filter boards, transaction templates and image upload. The companion gives an implementation in
 * one of two ways: from the BaseUrlLRU cache, built by Networker, or as a fresh Retrofit instance
 * with chosen HTTP protocols. Endpoints pick the book either through a Trading-Entity header the
 * caller supplies or through a prefixed entry in their static Headers list. The nested data
 * classes are the Gson request bodies and response models, and TransFilterBody is the shared query
 * part nested inside the statistics and search bodies.
 */
package com.beltezo.cloud.api

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.api.YunMetaDataApi.ListResponse
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.cloud.data.CloudTransFilter
import com.beltezo.cloud.data.Image
import com.beltezo.cloud.data.MeasureData
import com.beltezo.cloud.data.Template
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.ui.robot.model.JobTrigger
import com.beltezo.vendor.http.BaseUrlLRU
import com.beltezo.vendor.http.Networker
import kotlinx.parcelize.Parcelize
import okhttp3.MultipartBody
import okhttp3.Protocol
import unnamed.IdWrapper
import retrofit2.http.DELETE
import retrofit2.Response
import retrofit2.http.HTTP
import retrofit2.http.Header
import unnamed.RuntimeMethodMarker
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.Retrofit
import okhttp3.ResponseBody
import retrofit2.http.Part
import retrofit2.http.Multipart
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Body
/**
 * Suspend methods that return a model type throw Retrofit's HttpException on a non-2xx status.
 * Those that return Response<...> hand error statuses back for the caller to check with
 * isSuccessful. Network failures throw in both cases.
 */
interface YunTransApi {

    /**
     * getApi reuses the instance cached in BaseUrlLRU while it is present, whereas createApi
     * builds a new, uncached one on every call.
     */
    companion object {

        /**
         * 优先从缓存中取接口实例，没有则新建并放入缓存
         */
        fun getApi(): YunTransApi {
            // The host URL is read on every call but only used when a new instance has to be
            // built. The cache key below is the interface name alone, not the URL.
            val url = CloudURLConfig.SuiCloudHost.url
            var api = BaseUrlLRU.get(YunTransApi::class.java.name)
            // The is-check also covers an entry of some other type stored under this key; that
            // entry is then replaced by a newly built instance.
            if (api == null || api !is YunTransApi) {
                api = Networker.newBuilder().build().create(url, YunTransApi::class.java)
                // Only a non-null result is cached, so a failed creation is attempted again on the
                // next call.
                if (api != null) {
                    BaseUrlLRU.put(YunTransApi::class.java.name, api)
                }
            }
            return api as YunTransApi
        }

        /**
         * Each call yields a separate instance whose OkHttp client comes from
         * Networker.createClientWithProtocol for the given protocols. The default list holds
         * HTTP/1.1 alone.
         */
        fun createApi(protocols: List<Protocol> = listOf(Protocol.HTTP_1_1)): YunTransApi {
            // GsonConverterFactory.create() uses a default Gson, which leaves null fields out of
            // request bodies. On an instance from this method, the nullable body fields below are
            // only sent when set.
            return Retrofit.Builder()
                .baseUrl(CloudURLConfig.SuiCloudHost.url)
                .client(Networker.createClientWithProtocol(protocols))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(YunTransApi::class.java)
        }
    }

    /**
     * The add* endpoints share one shape. The caller passes the book in the Trading-Entity header
     * and the token in the Action-Token header, and the Headers list has no Trading-Entity entry. Each
     * returns the new transaction id in AddTransRes.
     */
    @RuntimeMethodMarker
    @POST("/cab-accounting-ws/v2/account-book/transaction/bad-loan")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * TransBody is written as the JSON body. Its business_type and transaction_time have no
     * defaults, so every caller has to pass them when constructing it.
     */
    suspend fun addBadLoan(@Header("Trading-Entity") bookId: String, @Header("Action-Token") actionToken: String, @Body trans: TransBody): AddTransRes

    @RuntimeMethodMarker
    @POST("/cab-accounting-ws/v2/account-book/transaction/balance")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    suspend fun addBalance(@Header("Trading-Entity") bookId: String, @Header("Action-Token") actionToken: String, @Body trans: TransBody): AddTransRes

    @RuntimeMethodMarker
    @POST("/cab-accounting-ws/v2/account-book/transaction/borrow")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    suspend fun addBorrow(@Header("Trading-Entity") bookId: String, @Header("Action-Token") actionToken: String, @Body trans: TransBody): AddTransRes

    @RuntimeMethodMarker
    @POST("/cab-accounting-ws/v2/account-book/transaction/collection")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    suspend fun addCollection(@Header("Trading-Entity") bookId: String, @Header("Action-Token") actionToken: String, @Body trans: TransBody): AddTransRes

    @RuntimeMethodMarker
    @POST("/cab-accounting-ws/v2/account-book/transaction/debt-relief")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    suspend fun addDebtRelief(@Header("Trading-Entity") bookId: String, @Header("Action-Token") actionToken: String, @Body trans: TransBody): AddTransRes

    @RuntimeMethodMarker
    @POST("/cab-accounting-ws/v2/account-book/transaction/income")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    suspend fun addIncome(@Header("Trading-Entity") bookId: String, @Header("Action-Token") actionToken: String, @Body trans: TransBody): AddTransRes

    @RuntimeMethodMarker
    @POST("/cab-accounting-ws/v2/account-book/transaction/loan")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    suspend fun addLoan(@Header("Trading-Entity") bookId: String, @Header("Action-Token") actionToken: String, @Body trans: TransBody): AddTransRes

    @RuntimeMethodMarker
    @POST("/cab-accounting-ws/v2/account-book/transaction/payment")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    suspend fun addPayment(@Header("Trading-Entity") bookId: String, @Header("Action-Token") actionToken: String, @Body trans: TransBody): AddTransRes

    @RuntimeMethodMarker
    @POST("/cab-accounting-ws/v2/account-book/transaction/expense")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * This one is named addPayout but posts to the expense path. Every other add* method posts to
     * the path segment that matches its own name.
     */
    suspend fun addPayout(@Header("Trading-Entity") bookId: String, @Header("Action-Token") actionToken: String, @Body trans: TransBody): AddTransRes

    @RuntimeMethodMarker
    @POST("/cab-accounting-ws/v2/account-book/transaction/refund")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    suspend fun addRefund(@Header("Trading-Entity") bookId: String, @Header("Action-Token") actionToken: String, @Body trans: TransBody): AddTransRes

    @RuntimeMethodMarker
    @POST("/cab-accounting-ws/v2/account-book/transaction/reimbursement")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    suspend fun addReimbursement(@Header("Trading-Entity") bookId: String, @Header("Action-Token") actionToken: String, @Body trans: TransBody): AddTransRes

    @RuntimeMethodMarker
    @POST("/cab-accounting-ws/v2/account-book/transaction/repayment")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    suspend fun addRepayment(@Header("Trading-Entity") bookId: String, @Header("Action-Token") actionToken: String, @Body trans: TransBody): AddTransRes

    /**
     * 添加筛选模板
     */
    @RuntimeMethodMarker
    @POST("/cab-config-ws/v3/account-book/transaction-boards")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_CACHE_POST_REQUEST:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * Sends the whole CloudTransFilter as the body and returns only the key the server gives back,
     * wrapped in ResponseKey. Its Headers list has a CACHE_POST_REQUEST entry, like the POST
     * queries further down.
     */
    suspend fun addTransFilterTemplate(@Body filter: CloudTransFilter): ResponseKey

    @RuntimeMethodMarker
    @POST("/cab-config-ws/v2/account-book/transaction-template")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * Creating a template returns the stored Template. The template edit, sort and delete calls
     * return a raw Response instead.
     */
    suspend fun addTransTemplate(@Body body: TemplateBody): Template

    @RuntimeMethodMarker
    @POST("/cab-accounting-ws/v2/account-book/transaction/transfer")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * Declared apart from the alphabetical add* run, but it sends the same TransBody shape and
     * returns the new id the same way.
     */
    suspend fun addTransfer(@Header("Trading-Entity") bookId: String, @Header("Action-Token") actionToken: String, @Body trans: TransBody): AddTransRes

    /**
     * 清除Action-Token
     */
    @RuntimeMethodMarker
    @PUT("cab-support-ws/v2/action-tokens/{action-token}/invalidate")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * The token goes into the URL path, not a header. This path has no leading slash, so Retrofit
     * resolves it relative to the base URL's path, while the slash-prefixed paths are resolved
     * from the host root.
     */
    suspend fun clearActionToken(@Path("action-token") actionToken: String): Response<ResponseBody>

    @RuntimeMethodMarker
    @POST("/cab-accounting-ws/v3/account-book/transactions/copy-to-book")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * Sends the ids together with a target_book_id. The reply is a list of CopyToBodyResp entries,
     * each pairing an origin_id with a new_id.
     */
    suspend fun copyTrans(@Body body: CopyToBody): ListResponse<CopyToBodyResp>

    /**
     * 复制流水
     */
    @RuntimeMethodMarker
    @POST("/cab-accounting-ws/v3/account-book/transactions/copy")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * Shares CopyToBody and its response type with copyTrans and differs only in the path. Under a
     * default Gson a null targetBookId is left out of the JSON.
     */
    suspend fun copyTransToCurrentBook(@Body body: CopyToBody): ListResponse<CopyToBodyResp>

    /**
     * HTTP declares DELETE with hasBody = true, so the ids travel in the request body, not in the
     * URL.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "/cab-accounting-ws/v2/account-book/transactions")
    @RuntimeMethodMarker
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * Because the map values are Sets, duplicate ids collapse before the request is built. The
     * reply is returned unparsed as a raw ResponseBody.
     */
    suspend fun delete(@Body body: HashMap<String, Set<String>>): Response<ResponseBody>

    /**
     * 删除筛选模板
     */
    @HTTP(hasBody = true, method = "DELETE", path = "/cab-config-ws/v3/account-book/transaction-boards")
    @RuntimeMethodMarker
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * The board ids are sent as the body of a DELETE, as HTTP declares with hasBody = true.
     */
    suspend fun deleteTransFilterTemplate(@Body body: List<String>): Response<ResponseBody>

    /**
     * This single-template delete puts the id into the path. Kotlin allows the overload below
     * because its parameter type differs, and Retrofit binds each method to its own annotations.
     */
    @DELETE("/cab-config-ws/v2/account-book/transaction-templates/{transaction_template_id}")
    @RuntimeMethodMarker
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    suspend fun deleteTransTemplate(@Path("transaction_template_id") templateId: String): Response<ResponseBody>

    /**
     * This batch delete sends the id lists in the body, under the map's keys, instead of in the
     * path.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "/cab-config-ws/v2/account-book/transaction-templates/batch")
    @RuntimeMethodMarker
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * Kotlin would compile Map<String, List<String>> as Map<String, ? extends List<String>>, and
     * Retrofit rejects wildcard parameter types; this annotation keeps the plain type.
     * HashMap<String, Set<String>> in delete needs no such annotation because HashMap is
     * invariant.
     */
    @JvmSuppressWildcards
    suspend fun deleteTransTemplate(@Body templateId: Map<String, List<String>>): Response<ResponseBody>

    @RuntimeMethodMarker
    @PUT("/cab-accounting-ws/v3/account-book/transactions")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * Sends one set of business_type, category, account, member, merchant and project values
     * together with the list of target ids. Under a default Gson, fields left null are omitted.
     */
    suspend fun editMultiTrans(@Body body: TransMultEditBody): Response<ResponseBody>

    @RuntimeMethodMarker
    @PUT("/cab-accounting-ws/v2/account-book/transaction/{transaction_id}")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * Returning Response<Unit> discards the body, so only the status can be checked through
     * isSuccessful. Unlike the add* calls, the book comes from the static header entry and no
     * Action-Token is sent.
     */
    suspend fun editTrans(@Path("transaction_id") transId: String, @Body transInfo: TransBody): Response<Unit>

    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v2/account-book/transaction-template/{transaction_template_id}")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * The template id goes into the path. The id field inside TemplateBody is also written into
     * the body, and it defaults to an empty string.
     */
    suspend fun editTransTemplate(@Path("transaction_template_id") templateId: String, @Body template: TemplateBody): Response<ResponseBody>

    @RuntimeMethodMarker
    @GET("/cab-config-ws/v2/book-profile/date-interval/{interval_code}")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * The key fills {interval_code} and zone is sent as a query parameter. Both TimeRange fields
     * are nullable, so a bound missing from the reply arrives as null.
     */
    suspend fun getTimeRangeByKey(@Path("interval_code") key: String, @Query("zone") zone: String): TimeRange

    @RuntimeMethodMarker
    @GET("/cab-config-ws/v3/account-book/transaction-boards")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * The boards come back as a plain List decoded by Gson, without the paging wrapper other
     * queries use.
     */
    suspend fun getTransFilterTemplateList(): List<CloudTransFilter>

    @RuntimeMethodMarker
    @GET("/cab-accounting-ws/v2/account-book/transactions/group")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * Because the return type is Any, Gson decodes the JSON into generic maps, lists, strings,
     * doubles and booleans. The caller has to read that structure itself.
     */
    suspend fun queryAllTrans(@Query("time_type") timeType: Int): Any

    @RuntimeMethodMarker
    @GET("/cab-config-ws/v2/account-book/transaction-templates")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * Paged with the offset and number query parameters. Each TransTemplatePageData holds a
     * business_type, its name and a list of templates, and has_more in pageInfo tells whether
     * another page exists.
     */
    suspend fun queryAllTransTemplate(@Query("offset") offset: Int, @Query("number") number: Int): ResponsePageData<TransTemplatePageData>

    @RuntimeMethodMarker
    @POST("/cab-query-ws/v2/search/tags")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_CACHE_POST_REQUEST:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * Without a filter the empty body (the unfiltered defaults) is sent; a body can't be null.
     */
    suspend fun querySearchTags(@Body filter: TransFilterBody = TransFilterBody()): List<SearchTags>

    @RuntimeMethodMarker
    @POST("/cab-query-ws/v2/statistics/summaries")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_CACHE_POST_REQUEST:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * The book is a parameter here and the Headers list has no Trading-Entity entry, so the caller
     * chooses which book is summarised. queryTrendData has that entry in its list instead.
     */
    suspend fun querySummaries(@Header("Trading-Entity") accountBookId: String, @Body filter: TransMeasuresFilterBody): ResponsePageData<MeasureData>

    @RuntimeMethodMarker
    @POST("/cab-query-ws/v2/statistics/rollup-groups")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_CACHE_POST_REQUEST:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * As with querySummaries, the book is a caller-supplied header. The body adds group_by,
     * paging, sort and measures to the shared query. The result is SuperTransGroup trees whose
     * children may hold further groups.
     */
    suspend fun querySuperTransGroup(@Header("Trading-Entity") accountBookId: String, @Body body: SuperTransGroupBody): ResponsePageData<SuperTransGroup>

    @RuntimeMethodMarker
    @POST("/cab-query-ws/v2/statistics/transactions")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * Besides the book header, this sends IS_UPLOAD_ETAG_ERROR, which Retrofit writes from the
     * Boolean as the string true or false.
     */
    suspend fun querySuperTransaction(
        @Header("Trading-Entity") accountBookId: String,
        @Header("IS_UPLOAD_ETAG_ERROR") isUploadETagError: Boolean,
        @Body body: SuperTransBody
    ): ResponsePageData<Transaction>

    @RuntimeMethodMarker
    @GET("/cab-accounting-ws/v2/account-book/transactions/{transaction_id}")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * Fetches one transaction by id from the book given by the static header entry. A non-2xx
     * status throws rather than returning null.
     */
    suspend fun queryTrans(@Path("transaction_id") transId: String): Transaction

    /**
     * 查询回收站流水
     */
    @RuntimeMethodMarker
    @GET("/cab-accounting-ws/v2/recycled/invalid-transactions")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
    )
    /**
     * Pages with the page_offset and page_size query parameters, and
     * TrashResponse.trashTransPage.hasMore tells whether more items follow. This method and
     * recoveryTrashTrans are the only ones whose Headers lists lack the GUEST_AUTHORIZATION entry.
     */
    suspend fun queryTrashTrans(@Query("page_offset") pageOffset: Int, @Query("page_size") pageSize: Int): TrashResponse

    @RuntimeMethodMarker
    @POST("/cab-query-ws/v2/statistics/summaries-timeline")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_CACHE_POST_REQUEST:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * Takes the same body as querySummaries, but the reply is paged SuperTransGroup data rather
     * than MeasureData.
     */
    suspend fun queryTrendData(@Body filter: TransMeasuresFilterBody): ResponsePageData<SuperTransGroup>

    /**
     * 恢复流水
     */
    @RuntimeMethodMarker
    @POST("/cab-accounting-ws/v2/recycled/{transaction_id}/recover")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
    )
    /**
     * The id goes into the path. Success is read from recover_status through
     * RecoveryTransResp.isRecovered, not from the HTTP status alone.
     */
    suspend fun recoveryTrashTrans(@Path("transaction_id") transId: String): RecoveryTransResp

    @RuntimeMethodMarker
    @POST("cab-query-ws/v2/search/transactions")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * Uses the same body and result types as querySuperTransaction but posts to the search path.
     * That path has no leading slash, so it resolves relative to the base URL's path.
     */
    suspend fun searchTransaction(@Header("Trading-Entity") accountBookId: String, @Body body: SuperTransBody): ResponsePageData<Transaction>

    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v2/account-book/transaction-templates/sort")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * Gson writes the Set in its iteration order. The order sent therefore matches the caller's
     * only if the Set keeps insertion order, as LinkedHashSet does.
     */
    suspend fun sortTransTemplate(@Body body: HashMap<String, Set<String>>): Response<ResponseBody>

    /**
     * 筛选卡片排序
     */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v3/account-book/transaction-boards/sort")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * Unlike sortTransTemplate, the board ids go as a bare JSON array, so list order is the order
     * sent and duplicates are kept.
     */
    suspend fun transFilterSort(@Body body: List<String>): Response<ResponseBody>

    /**
     * 更新筛选
     */
    @RuntimeMethodMarker
    @PUT("/cab-config-ws/v3/account-book/transaction-boards/{board_id}")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * Sends the full CloudTransFilter to the board named in the path and returns the raw Response
     * rather than a new key.
     */
    suspend fun updateTransFilterTemplate(@Path("board_id") board_id: String, @Body filter: CloudTransFilter): Response<ResponseBody>

    /**
     * 添加图片
     */
    @RuntimeMethodMarker
    @POST("/cab-accounting-ws/v2/image/upload")
    @Multipart
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    suspend fun uploadImage(@Header("Trading-Entity") bookId: String, @Header("Action-Token") actionToken: String?, @Part file: MultipartBody.Part): Image

    /**
     * Every parameter has a default, which gives Gson a no-argument constructor, so a reply
     * without id yields an empty string rather than null.
     */
    data class AddTransRes(@SerializedName("id") val transId: String = "")

    /**
     * Pairs the recycled items under data with the paging object. Both fields have defaults, so an
     * absent field decodes to an empty list and hasMore false.
     */
    @Parcelize
    data class TrashResponse(@SerializedName("data") var trashTransList: List<TrashTrans> = emptyList(), @SerializedName("paging") var trashTransPage: TrashTransPage = TrashTransPage()) : Parcelable

    /**
     * 回收站流水分页信息
     */
    @Parcelize
    data class TrashTransPage(@SerializedName("has_more") var hasMore: Boolean = false) : Parcelable

    /**
     * 回收站流水
     */
    @Parcelize
    data class TrashTrans(@SerializedName("creator") var transCreator: TransCreator = TransCreator(), @SerializedName("amount") var amount: Double = 0.0, @SerializedName("delete_time") var deleteTime: Long = 0, @SerializedName("category_detail") var category: CategoryDetail = CategoryDetail(),
                          @SerializedName("remark") var remark: String = "", @SerializedName("id") var id: Long = 0, @SerializedName("trade_type") var type: Int = 0, @SerializedName("book_id") var bookId: String = ""): Parcelable

    /**
     * Creator of a recycled item. Its id is a String, while TrashTrans.id is a Long, and a missing
     * transactionTime decodes to 0.
     */
    @Parcelize
    data class TransCreator(@SerializedName("creator_pic") var picUrl: String = "", @SerializedName("nickname") var nickname: String = "", @SerializedName("transaction_time") var transactionTime: Long = 0, @SerializedName("id") var id: String = ""):Parcelable

    /**
     * 回收站流水分类
     */
    @Parcelize
    data class CategoryDetail(@SerializedName("category_pic") var iconUrl: String = "", @SerializedName("name") var name: String = "", @SerializedName("id") var id: String = ""): Parcelable

    /**
     * 恢复流水结果
     */
    data class RecoveryTransResp(@SerializedName("id") val transId: String = "", @SerializedName("recover_status") val status: Int = 1) {

        /**
         * 是否恢复成功
         */
        fun isRecovered() = status == 0
    }

    /**
     * 查询和流水有关的标签
     */
    @Parcelize
    data class SearchTags(
        @SerializedName("type")
        var type: String,
        @SerializedName(value = "label")
        var label: String,
        @SerializedName("data")
        var tagList: List<SearchTag>) :Parcelable

    /**
     * Entry in SearchTags.tagList; icon is the only field declared nullable.
     */
    @Parcelize
    data class SearchTag(
        @SerializedName(value = "id")
        var id: String,
        @SerializedName("name")
        var name: String,
        @SerializedName("icon")
        var icon: Image?) :Parcelable

    /**
     * Holds the key returned by addTransFilterTemplate.
     */
    @Parcelize
    data class ResponseKey(@SerializedName("key") var key :String) :Parcelable

    /**
     * 时间范围实体
     */
    @Parcelize
    data class TimeRange(
        @SerializedName(value = "start_time")
        var startTime: String?,
        @SerializedName("end_time")
        var endTime: String?) :Parcelable

    /**
     * Not Parcelable, unlike most response models here. It is one page entry of
     * queryAllTransTemplate: a business_type, its business_name and that type's templates.
     */
    data class TransTemplatePageData(
        @SerializedName("business_type")
        var tradeType: String,
        @SerializedName("business_name")
        var name: String,
        @SerializedName(value = "data")
        var templates: List<Template>)

    /**
     * Either id may be null, so code matching copies to their originals has to handle a missing
     * side.
     */
    @Parcelize
    data class CopyToBodyResp(@SerializedName("origin_id") var originId: String?, @SerializedName("new_id") var newId: String?) :Parcelable

    /**
     * ids has no default and must be given. targetBookId defaults to null, which the copy
     * endpoints receive as an absent field under a default Gson.
     */
    @Parcelize
    data class CopyToBody(@SerializedName("ids") var ids :List<String>, @SerializedName("target_book_id") var targetBookId: String? = null) :Parcelable

    /**
     * Request body for creating and editing templates. The amounts default to 0.0 and are always
     * written. The IdWrapper references and the nullable times are omitted when null under a
     * default Gson. notifyType defaults to an empty string rather than null, so it is always sent.
     */
    data class TemplateBody(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        var name: String? = "",
        @SerializedName("business_type")
        var tradeType: String? = "",
        @SerializedName("amount")
        var amount: Double = 0.0,
        @SerializedName("to_amount")
        var toAmount: Double = 0.0,
        @SerializedName("from_amount")
        var fromAmount: Double = 0.0,
        @SerializedName("remark")
        var memo: String? = "",
        @SerializedName("member")
        var member: IdWrapper? = null,
        @SerializedName("project")
        var project: IdWrapper? = null,
        @SerializedName("merchant")
        var merchant: IdWrapper? = null,
        @SerializedName("category")
        var category: IdWrapper? = null,
        @SerializedName("account")
        var account: IdWrapper? = null,
        @SerializedName("to_account")
        var toAccount: IdWrapper? = null,
        @SerializedName("from_account")
        var fromAccount: IdWrapper? = null,
        @SerializedName("transaction_time")
        var transTime: Long? = null,
        @SerializedName("notify_cycle")
        var notifyType: String = "",
        @SerializedName("notify_time")
        var notifyTime: Long? = null,
        @SerializedName("job_trigger")
        var jobTrigger: JobTrigger? = null)

    /**
     * Body of querySummaries and queryTrendData. The filter sits under query, with measures,
     * time_unit and extend as optional parts alongside it.
     */
    data class TransMeasuresFilterBody(
        @SerializedName(value = "query")
        var transFilterBody: TransFilterBody = TransFilterBody(),
        @SerializedName(value = "measures")
        var measures: List<String>? = null,
        @SerializedName(value = "time_unit")
        var timeUnit: String? = null,
        @SerializedName(value = "extend") var extendBody: SuperTransExtendBody? = null)

    /**
     * Body of querySuperTransGroup. group, page, sort, measures and extend are all optional, while
     * query defaults to an unfiltered TransFilterBody.
     */
    data class SuperTransGroupBody(
        @SerializedName("query")
        var transFilterBody: TransFilterBody = TransFilterBody(),
        @SerializedName("group")
        var group: SuperTransGroupByBody? = null,
        @SerializedName("page")
        var pagerBody: SuperTransPagerBody? = null,
        @SerializedName("sort")
        var sortBody: SuperTransSortBody? = null,
        @SerializedName("measures")
        var measureList: List<String>? = null,
        @SerializedName("extend")
        var extendBody: SuperTransExtendBody? = null)

    /**
     * showAll is a non-null Boolean defaulting to false, so it is written on every request even
     * when group_by is left empty.
     */
    data class SuperTransGroupByBody(
        @SerializedName(value = "group_by")
        var group: String = "",
        @SerializedName(value = "show_all")
        var showAll: Boolean = false)


    /**
     * Neither field has a default, so callers must give both offset and size whenever paging is
     * sent.
     */
    data class SuperTransPagerBody(
        @SerializedName(value = "page_offset")
        var pageOffset: Int,
        @SerializedName(value = "page_size")
        var pageSize: Int)


    /**
     * Both sort_by and order_by are optional strings; the values they accept are not fixed in this
     * interface.
     */
    data class SuperTransSortBody(
        @SerializedName(value = "sort_by")
        var sort: String? = null,
        @SerializedName(value = "order_by")
        var order: String? = null)

    /**
     * scene defaults to null, so under a default Gson an unset extend object is written as an
     * empty JSON object.
     */
    data class SuperTransExtendBody(
        @SerializedName(value = "scene")
        var scene: String? = null)

    /**
     * Node of a grouped statistics result. measureList holds the metric values for this group, and
     * children, when present, holds nested groups of the same type, so the result can be walked
     * recursively. countedOutAssets defaults to true while hidden defaults to false.
     */
    @Parcelize
    data class SuperTransGroup(
        @SerializedName(value = "group_id")
        var id: String = "",
        @SerializedName(value = "group_name")
        var name: String = "",
        @SerializedName(value = "group_hidden")
        var hidden: Boolean = false,
        @SerializedName(value = "icon")
        var image: Image? = null,
        @SerializedName(value = "metric_data")
        var measureList: List<MeasureData> = ArrayList(),
        @SerializedName(value = "children")
        var children: List<SuperTransGroup>? = null,
        @SerializedName("counted_out_assets")
        var countedOutAssets: Boolean = true) :Parcelable

    /**
     * Body of every add* call and of editTrans. amount, fromAmount and toAmount default to 0.0 and
     * are always serialized. The IdWrapper references, images, remark, group id and debt ids are
     * sent only when set under a default Gson.
     */
    data class TransBody(
        @SerializedName(value = "business_type")
        var tradeType: String?,
        @SerializedName(value = "transaction_time")
        var transTime: Long,
        @SerializedName(value = "amount")
        var amount: Double = 0.0,
        @SerializedName(value = "from_amount")
        var fromAmount: Double = 0.0,
        @SerializedName(value = "to_amount")
        var toAmount: Double = 0.0,
        @SerializedName(value = "account")
        var account: IdWrapper? = null,
        @SerializedName(value = "to_account")
        var toAccount: IdWrapper? = null,
        @SerializedName(value = "from_account")
        var fromAccount: IdWrapper? = null,
        @SerializedName(value = "lender")
        var lender: IdWrapper? = null,
        @SerializedName(value = "category")
        var category: IdWrapper? = null,
        @SerializedName(value = "member")
        var member: IdWrapper? = null,
        @SerializedName(value = "merchant")
        var merchant: IdWrapper? = null,
        @SerializedName(value = "project")
        var project: IdWrapper? = null,
        @SerializedName(value = "images")
        var imageList: List<Image>? = null,
        @SerializedName(value = "remark")
        var memo: String? = null,
        @SerializedName(value = "transaction_group_id")
        var transGroupId: String? = null,
        @SerializedName(value = "debt_transaction_ids")
        var debtTransIdList: List<String>? = null)

    /**
     * Body of editMultiTrans. ids lists the targets. tradeType defaults to an empty string, so it
     * is sent even when the caller leaves it unset.
     */
    data class TransMultEditBody(
        @SerializedName(value = "ids")
        var ids: List<String> = emptyList(),
        @SerializedName(value = "business_type")
        var tradeType: String? = "",
        @SerializedName(value = "category")
        var category: IdWrapper? = null,
        @SerializedName(value = "account")
        var account: IdWrapper? = null,
        @SerializedName(value = "to_account")
        var toAccount: IdWrapper? = null,
        @SerializedName(value = "from_account")
        var fromAccount: IdWrapper? = null,
        @SerializedName(value = "member")
        var member: IdWrapper? = null,
        @SerializedName(value = "merchant")
        var merchant: IdWrapper? = null,
        @SerializedName(value = "project")
        var project: IdWrapper? = null)

    /**
     * Shared query part of the statistics and search bodies. Every nullable field is unset by
     * default, while the seven exclude_* flags are plain Booleans defaulting to false. Under a
     * default Gson, a default instance is therefore written as just those seven false flags.
     */
    data class TransFilterBody(
        @SerializedName("start_time")
        var startTime: String? = null,
        @SerializedName("end_time")
        var endTime: String? = null,
        @SerializedName("min_amount")
        var minAmount: Double? = null,
        @SerializedName("max_amount")
        var maxAmount: Double? = null,
        @SerializedName("remark")
        var remark: String? = null,
        @SerializedName("business_types")
        var businessTypes: List<String>? = null,
        @SerializedName("exclude_business_types")
        var excludeBusinessType: List<String>? = null, // 排除的交易类型
        @SerializedName("category_types")
        var categoryTypes: List<String>? = null,
        @SerializedName("account_types")
        var accountTypes: List<String>? = null,
        @SerializedName("project_ids")
        var projectIds: List<String>? = null,
        @SerializedName("category_ids")
        var categoryIds: List<String>? = null,
        @SerializedName("first_category_ids")
        var firstCategoryIds: List<String>? = null,
        @SerializedName("account_ids")
        var accountIds: List<String>? = null,
        @SerializedName("merchant_ids")
        var merchantIds: List<String>? = null,
        @SerializedName("member_ids")
        var memberIds: List<String>? = null,
        @SerializedName("creator_ids")
        var creatorIds: List<String>? = null,
        @SerializedName("exclude_null_category")
        var excludeNullCategory: Boolean = false, // 排除无分类流水
        @SerializedName("exclude_null_project")
        var excludeNullProject: Boolean = false,
        @SerializedName("exclude_null_merchant")
        var excludeNullCorp: Boolean = false,
        @SerializedName("exclude_null_member")
        var excludeNullMember: Boolean = false,
        @SerializedName("exclude_null_creator")
        var excludeNullCreator: Boolean = false,
        @SerializedName("exclude_closed_account")
        var excludeSealingAccount: Boolean = false, // 排除封存账户
        @SerializedName("exclude_removed_creator")
        var excludeRemovedCreator: Boolean = false, // 排除移除成员
        @SerializedName("fuzz_word")
        var fuzzWord: String? = null)

    /**
     * Written under group_filter in SuperTransBody as a group key and a group id, both optional.
     */
    data class SuperTransGroupFilterBody(
        @SerializedName("group_key")
        var groupKey: String? = null,
        @SerializedName("group_id")
        var groupId: String? = null)

    /**
     * Body of querySuperTransaction and searchTransaction. Only query has a non-null default;
     * page, group_filter, sort and extend stay absent until set.
     */
    data class SuperTransBody(
        @SerializedName("query")
        var transFilterBody: TransFilterBody = TransFilterBody(),
        @SerializedName("page")
        var pagerBody: SuperTransPagerBody? = null,
        @SerializedName("group_filter")
        var group: SuperTransGroupFilterBody? = null,
        @SerializedName("sort")
        var sortBody: SuperTransSortBody? = null,
        @SerializedName("extend")
        var extendBody: SuperTransExtendBody? = null)

    /**
     * Generic page wrapper. Retrofit passes the method's full return type, so Gson decodes data as
     * the T given there, such as Transaction or MeasureData. Paging reuses TrashTransPage, which
     * carries has_more alone.
     */
    data class ResponsePageData<T>(
        @SerializedName(value = "paging")
        var pageInfo: TrashTransPage = TrashTransPage(),
        @SerializedName(value = "data")
        val data: List<T>
    )

    /**
     * groupId and hasMore have no SerializedName, so Gson maps them by their Kotlin field names.
     * groupName is read from time_period_type.
     */
    data class TransGroup(
        var groupId: String = "",
        var hasMore: Boolean = false,
        @SerializedName(value = "time_period_type")
        var groupName: String = "",
        @SerializedName(value = "income_amount")
        var incomeAmount: Double = 0.0,
        @SerializedName(value = "expend_amount")
        var expendAmount: Double = 0.0,
        @SerializedName(value = "transaction")
        var transList: List<Transaction> = emptyList()
    ) {

    }

}

/*
 * Declares a Retrofit interface for an operations service whose companion builds or reuses one
 * service instance and returns cache key strings. Every endpoint is a suspend POST whose JSON
 * request is a head plus body pair. It is either OperationQuery or one of the rule query bodies
 * that carry an EmptyHead. Responses come back in OperationData or YunOperationResponseBody, which
 * hold succeed, code, msg, cache and typed data. The nested data classes map JSON names through
 * Gson SerializedName, and callers reach the endpoints only through create or getInstance.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.vendor.http.BaseUrlLRU
import com.beltezo.vendor.http.Networker
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface OperationApi {

    /**
     * Because the companion is named ApiFactory, its members are called as
     * OperationApi.getInstance() or OperationApi.create() without naming the factory.
     */
    companion object ApiFactory {

        /** getInstance() under the name several callers use. */
        fun create(): OperationApi = getInstance()

        /**
         * 优先从缓存中取服务实例，没有则创建并放入缓存
         */
        fun getInstance(): OperationApi {
            // The host URL is read on every call, even though it is used only when a new service
            // has to be built.
            val url = CloudURLConfig.OperationHost.url
            // The cache key is the fully qualified interface name, so every call shares one cached
            // instance.
            var service: Any? = BaseUrlLRU.get(OperationApi::class.java.name)
            // The is-check guards against another object stored under the same key, which is then
            // replaced instead of being cast.
            if (service == null || service !is OperationApi) {
                service = Networker.createService(url, OperationApi::class.java)
                // A null result is not cached, and the unchecked cast on return then throws rather
                // than handing back null.
                if (service != null) {
                    BaseUrlLRU.put(OperationApi::class.java.name, service)
                }
            }
            return service as OperationApi
        }

        /**
         * Personal callers get the same key with a _user suffix, for example true gives
         * "rechange_top_user" and false gives "rechange_top"; the three functions below follow the
         * same rule.
         */
        fun getRechargeTopKey(isPersonal: Boolean): String {
            return if (isPersonal) {
                "rechange_top_user"
            } else {
                "rechange_top"
            }
        }

        fun getSubscribeTopKey(isPersonal: Boolean): String {
            return if (isPersonal) {
                "subscribe_top_user"
            } else {
                "subscribe_top"
            }
        }

        fun getBananaInfoTopKey(isPersonal: Boolean): String {
            return if (isPersonal) {
                "banana_info_top_user"
            } else {
                "banana_info_top"
            }
        }

        fun getBananaInfoRecommendKey(isPersonal: Boolean): String {
            return if (isPersonal) {
                "banana_info_recommend_user"
            } else {
                "banana_info_recommend"
            }
        }
    }

    /**
     * 查询运营位内容
     */
    @Cacheable
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    @POST("/finance-common-operation-ws/api/operationSpace/queryOperationSpaceInfo")
    suspend fun queryOperationSpaceInfo(@Body body: OperationQuery<EmptyRequest, PageNoticeBody>): OperationData<SpaceInfo>

    /**
     * 查询运营位内容(扩展)
     */
    @Cacheable
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    @POST("/finance-common-operation-ws/api/operationSpace/queryOperationSpaceInfoEnhance")
    suspend fun queryOperationSpaceInfoEnhance(@Body body: OperationQuery<EmptyRequest, PageNoticeBodyEnhance>): OperationData<SpaceInfo>

    /**
     * 运营数据上报
     */
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Unlike the space queries, this call sends a ClientHead as the head and adds a third header
     * entry to the request.
     */
    @POST("/finance-common-operation-ws/api/act/user/v1/report")
    suspend fun reportOperation(@Body body: OperationQuery<ClientHead, ReportBody>): OperationData<BatchUnCloseResult>

    /**
     * 邀请有礼检测
     */
    @Cacheable
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * The bookId here is sent as a JSON number, while ExtParams sends bookId as a string.
     */
    @POST("/finance-common-operation-ws/api/cloud/invite/v1/inviteActInfo")
    suspend fun getInviteActInfo(@Body body: OperationQuery<ClientHead, BookIdBody>): OperationData<InviteData>


    /**
     * The head carries the client id and the body carries the suid; the response maps into
     * InviteDataTip.
     */
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    @POST("/finance-common-operation-ws/api/actShelve/v1/actShelveShowTipInfo")
    suspend fun getRedPointConfig(@Body body: OperationQuery<ClientHead, SUIDBody>): OperationData<InviteDataTip>

    /**
     * Every parameter has a default, so Kotlin emits a no-arg constructor and Gson keeps these
     * defaults for keys absent from the JSON. An explicit JSON null still stores null, which is
     * why each field is nullable.
     */
    data class OperationData<T>(
        @SerializedName("succeed")
        var succeed: Boolean? = false,//是否成功
        @SerializedName("code")
        var code: String? = "",//返回码
        @SerializedName("msg")
        var msg: String? = "",//返回信息
        @SerializedName("data")
        var data: T? = null,//返回内容
        @SerializedName("cache")
        var cache: String? = ""
    ) {
        // Computed on each read: a null or false succeed gives false. Later assignments to
        // succeed are reflected. It is declared in the body, so equals, hashCode
        // and copy ignore it.
        val succeedFlag: Boolean get() = false || succeed == true
    }


    /**
     * The clientId has no default, so a ClientHead always needs a value when it is built in
     * Kotlin.
     */
    data class ClientHead(
        @SerializedName("clientId")
        var clientId: String
    )

    data class SUIDBody(
        @SerializedName("suid")
        var suid: String
    )

    /**
     * Any of the three sections may be absent from a response and then stays null, so readers must
     * null-check each one.
     */
    data class SpaceInfo(
        @SerializedName("operationPageNoticeInfo")
        val pageNoticeInfo: PageNoticeInfo? = null,
        @SerializedName("operationCornerInfo")
        val operationCornerInfo: OperationCornerInfo? = null,
        @SerializedName("operationRecommendInfo")
        val operationRecommendInfo: OperationRecommendInfo? = null
    )

    /**
     * Unlike the corner and recommend lists, this list defaults to null rather than to an empty
     * list.
     */
    data class PageNoticeInfo(
        @SerializedName("operationPageNoticeRespList")
        val pageNoticeRespList: MutableList<PageNoticeResp>? = null
    )

    data class PageNoticeResp(
        @SerializedName("pageNoticeCode")
        val pageNoticeCode: String? = null,
        @SerializedName("text")
        val text: String? = null,
        @SerializedName("url")
        val url: String? = null,
        @SerializedName("iconUrl")
        val iconUrl: String? = null,
        @SerializedName("linkBtnText")
        val linkBtnText: String? = null,
    )

    data class OperationCornerInfo(
        @SerializedName("operationCornerRespList")
        var operationCornerRespList: MutableList<OperationCornerResp> = mutableListOf()
    )

    /**
     * The index defaults to -1 when the key is missing from the response.
     */
    data class OperationCornerResp(
        @SerializedName("operationCornerCode")
        val operationCornerCode: String = "",
        @SerializedName("identityCode")
        val identityCode: String = "",
        @SerializedName("text")
        val text: String = "",
        @SerializedName("index")
        val index: Int = -1,
    )

    data class OperationRecommendInfo(
        @SerializedName("operationRecommendRespList")
        var operationRecommendRespList: MutableList<OperationRecommendResp> = mutableListOf()
    )

    data class OperationRecommendResp(
        @SerializedName("operationRecommendCode")
        val operationRecommendCode: String = "",
        @SerializedName("identityCode")
        val identityCode: String = "",
        @SerializedName("text")
        val text: String = "",
        @SerializedName("url")
        val url: String = "",
    )


    /**
     * The class has no fields, so Gson writes it as {}; it fills the head of the space queries and
     * both halves of the gold card query.
     */
    class EmptyRequest

    /**
     * Both halves are nullable, so a query may be built with either part left out.
     */
    data class OperationQuery<HEAD, BODY>(
        @SerializedName("head")
        var head: HEAD?,
        @SerializedName("body")
        var body: BODY?
    )

    /**
     * All three fields lack defaults and must be supplied when a report is built.
     */
    data class ReportBody(
        @SerializedName("actCode")
        var actCode: String,
        @SerializedName("nodeCode")
        var nodeCode: String,
        @SerializedName("frequency")
        var frequency: Int
    )

    data class BookIdBody(
        @SerializedName("bookId")
        var bookId: Long
    )

    data class ExtParams(
        @SerializedName("bookId")
        val bookId: String,
    )

    /**
     * The page notice request is required, while the corner and recommend requests default to
     * null.
     */
    data class PageNoticeBody(
        @SerializedName("operationPageNoticeReqVo")
        val pageNoticeReqVo: PageNoticeReq,
        @SerializedName("operationCornerReqVo")
        val operationCornerReqVo: OperationCornerReqVo? = null,
        @SerializedName("operationRecommendReqVo")
        val operationRecommendReqVo: OperationRecommendReqVo? = null
    )

    /**
     * This is the same as PageNoticeBody plus extParams, but every argument must be passed
     * explicitly, with null where a section is not wanted.
     */
    data class PageNoticeBodyEnhance(
        @SerializedName("operationPageNoticeReqVo")
        val pageNoticeReqVo: PageNoticeReq,
        @SerializedName("operationCornerReqVo")
        val operationCornerReqVo: OperationCornerReqVo?,
        @SerializedName("operationRecommendReqVo")
        val operationRecommendReqVo: OperationRecommendReqVo?,
        @SerializedName("extParams")
        val extParams: ExtParams?
    )

    /**
     * An empty default list sends [] rather than omitting the key.
     */
    data class PageNoticeReq(
        @SerializedName("pageNoticeCodeList")
        val pageNoticeCodeList: List<String> = emptyList()
    )

    data class OperationCornerReqVo(
        @SerializedName("operationCornerCodeList")
        val operationCornerCodeList: List<String> = mutableListOf()
    )

    data class OperationRecommendReqVo(
        @SerializedName("operationRecommendCodeList")
        val operationRecommendCodeList: List<String> = mutableListOf()
    )


    /**
     * The switches and flags are integers here, while InviteDataTip carries newsFlag as a Boolean.
     */
    data class InviteData(
        @SerializedName("result")
        var result: Int? = 0,//结果
        @SerializedName("actCode")
        var actCode: String? = "",
        @SerializedName("reportSwitch")
        var reportSwitch: Int? = 0,//上报开关
        @SerializedName("activityTextSwitch")
        var activityTextSwitch: Int? = 0,//活动开关
        @SerializedName("activityText")
        var activityText: String? = "",//活动文案
        @SerializedName("newsFlag")
        var newsFlag: Int? = 0,//活动更新
        @SerializedName("activityUrl")
        var activityUrl: String? = ""// H5
    )

    data class InviteDataTip(
        @SerializedName("newsFlag")
        val newsFlag: Boolean = false,//活动更新
        @SerializedName("showTip")
        val showTip: String? = null,
    )

    /**
     * This body is built outside OperationQuery, and its head defaults to an EmptyHead instance
     * that serializes as {}.
     */
    data class RuleCheckQueryBody(
        @SerializedName("body")
        val body: RuleCheckQuery,
        @SerializedName("head")
        val head: EmptyHead = EmptyHead()
    )

    data class RuleCheckQuery(
        @SerializedName("actCode")
        val actCode: String,
        @SerializedName("extParams")
        val extParams: ExtParams,
    )

    /**
     * Like RuleCheckQueryBody, this pairs a required body with a default EmptyHead.
     */
    data class SynAwardAdRuleQueryBody(
        @SerializedName("body")
        val body: SynAwardAdRule,
        @SerializedName("head")
        val head: EmptyHead = EmptyHead()
    )

    data class SynAwardAdRule(
        @SerializedName("actCode")
        val actCode: String,
        @SerializedName("materialCode")
        val materialCode: String,
        @SerializedName("uiComponentCodes")
        val uiComponentCodes: List<String>,
        @SerializedName("extParams")
        val extParams: ExtParams,
    )

    class EmptyHead

    /**
     * The fields are non-null vals with defaults, unlike OperationData, and there is no
     * succeedFlag, so callers read succeed directly.
     */
    data class YunOperationResponseBody<T>(
        @SerializedName("succeed")
        val succeed: Boolean = false,
        @SerializedName("code")
        val code: String = "",
        @SerializedName("msg")
        val msg: String = "",
        @SerializedName("cache")
        val cache: String = "",
        @SerializedName("data")
        val data: T? = null
    )

    /**
     * The counts default to -1 and status defaults to -1 when the server omits them, so 0 stays
     * distinguishable from absent.
     */
    data class RuleGroupCheck(
        @SerializedName("ruleGroupCode")
        val ruleGroupCode: String = "",
        @SerializedName("uiComponentCode")
        val uiComponentCode: String = "",
        @SerializedName("status")
        val status: Int = -1,
        @SerializedName("nums")
        val nums: Int = -1,
        @SerializedName("repeatNums")
        val repeatNums: Int = -1,
        @SerializedName("matchTimes")
        val matchTimes: List<Long> = mutableListOf()
    )

    data class AwardAdRuleCheckData(
        @SerializedName("isTargetCustomer")
        val isTargetCustomer: Boolean = false,
        @SerializedName("validActFlag")
        val validActFlag: Boolean = false,
        @SerializedName("ruleGroupCheckList")
        val ruleGroupCheckList: MutableList<RuleGroupCheck> = mutableListOf()
    )

    /**
     * The awardType defaults to 1, while the numeric amounts default to -1.
     */
    data class UserDrawAwardList(
        @SerializedName("awardType")
        val awardType: Int = 1,
        @SerializedName("awardCode")
        val awardCode: String = "",
        @SerializedName("awardName")
        val awardName: String = "",
        @SerializedName("provideNumber")
        val provideNumber: Int = -1,
        @SerializedName("awardValue")
        val awardValue: Int = -1,
        @SerializedName("grantStatus")
        val grantStatus: String = "",
    )

    /**
     * The JSON key userDrawAwardFlowRespBoList is mapped to the shorter property name
     * userDrawAwardList.
     */
    data class SynAwardAdRuleData(
        @SerializedName("result")
        val result: Boolean = false,
        @SerializedName("resultCode")
        val resultCode: String = "",
        @SerializedName("userDrawAwardFlowRespBoList")
        val userDrawAwardList: MutableList<UserDrawAwardList> = mutableListOf(),
    )

    /**
     * 获取金卡信息
     */
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * The query carries EmptyRequest as both head and body, so it is sent as
     * {"head":{},"body":{}}.
     */
    @POST("/finance-common-operation-ws/api/act/goldCard/v1/getGoldCardInfo")
    suspend fun getGoldCardInfo(@Body body: OperationQuery<EmptyRequest, EmptyRequest>): YunOperationResponseBody<GoldCardInfo>

    /**
     * The start and expire times arrive as strings and are not parsed here, and status defaults to
     * -1.
     */
    data class GoldCardInfo(
        @SerializedName("status")
        val status: Int = -1,
        @SerializedName("token")
        val token: String? = null,
        @SerializedName("startTime")
        val startTime: String? = null,
        @SerializedName("expireTime")
        val expireTime: String? = null,
    )

    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * The body wraps a SynAwardAdRule with an EmptyHead, and the result is read from
     * YunOperationResponseBody.
     */
    @POST("/finance-common-operation-ws/api/act/rule/v1/synRuleDrawEnhance")
    suspend fun synAwardAdRule(@Body body: SynAwardAdRuleQueryBody): YunOperationResponseBody<SynAwardAdRuleData>

    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * This is the rule check that pairs with synAwardAdRule; the act code and extParams travel in
     * RuleCheckQuery.
     */
    @POST("/finance-common-operation-ws/api/act/activity/v1/ruleCheck")
    suspend fun getAwardAdRuleCheck(@Body body: RuleCheckQueryBody): YunOperationResponseBody<AwardAdRuleCheckData>


}

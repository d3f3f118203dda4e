/*
 * Declares a Retrofit service for account-book roles, premium features, invitations and
 * short-lived permission grants, with the Gson request and response models nested inside it.
 * Callers get an instance through getApi, which reuses one stored in BaseUrlLRU under the
 * interface's class name and otherwise builds one against CloudURLConfig.SuiCloudHost. Every
 * endpoint is a suspend function. Those returning Response<...> hand HTTP error statuses back
 * inside the Response. Those returning a model directly throw on a non-2xx status, as Retrofit's
 * coroutine support does. Some flows span several calls: consumption trials before paying,
 * assigning and unassigning features keyed by feature id, and a pre-req call whose req_code feeds
 * the confirm-req call.
 */
package com.beltezo.cloud.api

import retrofit2.http.Query
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.cloud.data.Image
import com.beltezo.cloud.ui.invite.model.SelectStatus
import com.beltezo.cloud.ui.robot.model.Robot
import com.beltezo.vendor.http.BaseUrlLRU
import com.beltezo.vendor.http.Networker
import java.util.Calendar
import kotlinx.parcelize.Parcelize
import unnamed.RuntimeMethodMarker as ApiMethodMarker
import retrofit2.Response
import unnamed.BaseResponse
import unnamed.BatchUnCloseResult
import retrofit2.http.Body
import retrofit2.http.DELETE
import unnamed.DateUtil
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import unnamed.RolePriceFormatter
import unnamed.TimeUtil

interface YunRoleApi {

    /**
     * Fetches premium features and roles for one user in a single RoleAndPremiumResp. Both lists
     * in it are nullable, so a caller must handle either one being absent from the JSON.
     */
    @ApiMethodMarker
    @GET("/cab-service-ws/account-book/users/{user_id}")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun queryBookKeeperRoleInfo2(@Path("user_id") userId: String): RoleAndPremiumResp

    /**
     * Returns the same user's roles as a bare JSON array, mapped straight into List<RoleInfo> with
     * no wrapper object. Because the return type is not Response, an HTTP error status surfaces as
     * an exception.
     */
    @ApiMethodMarker
    @GET("/cab-service-ws/account-book/users/{user_id}/roles")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun queryBookKeeperRoleInfo(@Path("user_id") userId: String): List<RoleInfo>

    /**
     * 查询当前账本的所有用户角色信息
     */
    @ApiMethodMarker
    @GET("/cab-service-ws/account-book/roles")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun queryBookRoleExcludeBookOwnerList(
    ): List<RoleAndPermissionBody>

    /**
     * 查询当前账本和企业的所有用户角色信息
     */
    @ApiMethodMarker
    @GET("/cab-service-ws/account-book/v2/roles")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun queryBookRoleList(
    ): List<RoleAndPermissionBody>

    /**
     * 查询账本当前角色下的权限信息
     * cab-service-ws/account-book/roles/{role_id}
     */
    @ApiMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @GET("/cab-service-ws/account-book/roles/{role_id}")
    suspend fun queryRolePermission(
        @Path("role_id") roleId: String,
    ): RoleAndUserAndPermissionResp

    /**
     * 添加新的角色列表
     */
    @ApiMethodMarker
    @PUT("/cab-service-ws/account-book/role")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun addBookRole(
        @Body body: BookRoleBody
    ): Response<BaseResponse>

    /**
     * 修改角色列表
     */
    @ApiMethodMarker
    @PATCH("/cab-service-ws/account-book/roles/{role_id}")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun updateBookRole(
        @Path("role_id") roleId: String,
        @Body body: BookRoleBody
    ): Response<BaseResponse>

    /**
     *  添加成员到角色
     */
    @ApiMethodMarker
    @POST("/cab-service-ws/account-book/role/users")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun roleAddUser(
        @Body body: RoleAddUserBody
    ): Response<BaseResponse>

    /**
     * 更新用户的角色信息
     */
    @ApiMethodMarker
    @POST("/cab-service-ws/account-book/user/roles")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun userAssignRoles(
        @Body body: UserAssignRoleBody
    ): Response<BaseResponse>

    /**
     * 获取默认角色信息
     */
    @GET("/cab-service-ws/account-book/roles/default-role")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun getDefaultRole(): RoleInfo

    /**
    获取定价模型信息
     */
    @ApiMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @GET("/cab-service-ws/account-book/function-applies/2/{biz_code}")
    suspend fun getPremiumDetail(
        @Path("biz_code") bizCode: String,

        /**
         * 根据资源code获取
         */
        @Query("resource_code")
        resourceCode: String
    ): PremiumDetail

    /**
     * 申请 对计费项进行申请
     */
    @ApiMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @POST("/cab-service-ws/account-book/function-applies/apply")
    suspend fun applyPremiumFeature(
        @Body body: ApplyPremiumFeatureBody
    ): ApplyPremiumFeature

    /**
     * 试算 账本计费项申请, 用户计费项申请
     */
    @ApiMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @POST("/cab-service-ws/account-book/premium-features/{biz_code}/consumption-trial")
    suspend fun calculatePremiumFeature(
        @Path("biz_code") bizCode: String,
        @Body body: CalculatePremiumFeatureBody
    ): CalculatePremiumFeatureResp

    /**
     * 计算新建角色使用高级功能所需的费用
     */
    @ApiMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @POST("cab-service-ws/users/{user_id}/consumption-trial")
    suspend fun calculateRole(
        @Path("user_id") userId: String,
        @Body body: CalculateRoleBody
    ): CalculatePremiumFeatureResp

    /**
     * 获取已经申请记录
     * @param featureId 功能id
     * @param status 申请状态
     */
    @ApiMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @GET("/cab-service-ws/user/account-book/premium-features/{feature_id}/applies")
    suspend fun getApplyFeatureLog(
        @Path("feature_id") featureId: String,
        @Query("apply_status") status: Int
    ): PremiumFeatureStatusResp

    /**
     * 查询账本用户类型
     */
    @ApiMethodMarker
    @GET("/cab-service-ws/account-book/user-type")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun getBookUserType(
        @Header("Trading-Entity") bookId: String,
    ): BookUserType2

    /**
     * 查询用户单个高级功能信息
     */
    @ApiMethodMarker
    @GET("/cab-service-ws/account-book/premium-features/{feature_code}/info")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun getPremiumFeatureByFeatureCode(@Path("feature_code") featureCode: String): List<PremiumFeature2>

    /**
     * 查询用户单个高级功能信息
     */
    @ApiMethodMarker
    @GET("/cab-service-ws/account-book/user/premium-features/{resource_code}")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun getPremiumFeatureByResourceCode(@Path("resource_code") resourceCode: String): PremiumFeature2


    /**
     * 查询账本能使用的所有高级功能信息
     */
    @ApiMethodMarker
    @GET("/cab-service-ws/user/account-book/premium-features")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun queryBookAllPremiumFeatures(@Query("whether") whether: Int): List<PremiumFeature2>

    /**
     * 查询用户能使用的所有高级功能信息
     */
    @ApiMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @GET("/cab-personal-service-ws/terminal/v1/cloud-user/subscribed-premium-features")
    suspend fun queryUserAllPremiumFeatures(@Query("whether") whether: Int): List<PremiumFeature2>

    /**
     * 查询用户所有权益
     */
    @ApiMethodMarker
    @GET("/cab-service-ws/account-book/cloud-svcs/{svc_no}/discount-info")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun getDiscountInfo(
        @Path("svc_no")
        premiumCode: String
    ): DiscountInfo

    /**
     * 获取邀请角色
     */
    @ApiMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @GET("/cab-user-ws/v6/account-book/invitation/book-users")
    suspend fun getInvitationBookUsers(): InvitationBookUsers

    /**
     * 获取邀请成员
     */
    @ApiMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @GET("/cab-user-ws/v6/account-book/invitation/members")
    suspend fun getInvitationMembers(): MemberList

    /**
     * Returns prompts about pending invitations. Each prompt carries its icon, title, remark,
     * button text and a url, which the UI can show as-is.
     */
    @ApiMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @GET("/cab-user-ws/v1/account-books/invitations/pending-prompts")
    suspend fun getInvitationPendingPrompts(): List<InvitationPendingPrompt>

    /**
     * 分配给用户
     */
    @ApiMethodMarker
    @POST("/cab-service-ws/account-book/premium-features/book/{feature_id}/assign")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun assignAdFree(
        @Path("feature_id") featureId: String,
    ): Response<BatchUnCloseResult>

    /**
     * 取消分配给用户
     */
    @ApiMethodMarker
    @POST("/cab-service-ws/account-book/premium-features/book/{feature_id}/unassign")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun unassignPremiumFeature(
        @Path("feature_id") featureId: String,
        @Body body: FeatureReqBody
    ): Response<BatchUnCloseResult>

    /**
     *  分配给付费角色
     */
    @ApiMethodMarker
    @POST("/cab-service-ws/account-book/users/role/{role_id}/pay-for-assign")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun assignPayRole(
        @Path("role_id") roleId: String,
        @Body body: AssignPayRoleBody
    ): Response<BaseResponse>

    /**
     * 添加计费项成员
     */
    @ApiMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @POST("/cab-service-ws/account-book/premium-features/users")
    suspend fun addPremiumFeatureUsers(@Body userIdsBody: RoleAddUserBody): Response<BaseResponse>

    /**
     * 分配计费项
     */
    @ApiMethodMarker
    @POST("/cab-service-ws/account-book/premium-features/{feature_id}/assign")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun assignFeature(
        @Path("feature_id") featureId: String,
        @Body body: FeatureReqBody
    ): Response<BatchUnCloseResult>

    /**
     * 付费分配账本计费项
     */
    @ApiMethodMarker
    @POST("/cab-service-ws/account-book/premium-features/book/{feature_id}/pay-for-assign")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun payForAssignFeature(
        @Path("feature_id") featureId: String,
        @Body body: FeatureReqBody
    ): Response<BatchUnCloseResult>

    /**
     * 取消分配计费项
     */
    @ApiMethodMarker
    @POST("/cab-service-ws/account-book/premium-features/{feature_id}/unassign")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun unassignFeature(
        @Path("feature_id") featureId: String,
        @Body body: FeatureReqBody
    ): Response<BatchUnCloseResult>

    /**
     * Returns BatchUnCloseResult directly rather than wrapped in Response, so a non-2xx status
     * throws instead of being returned to the caller.
     */
    @ApiMethodMarker
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    @GET("/cab-service-ws/account-book/authority-subjects/{subject_name}/fields")
    suspend fun queryDataAuthRoles(
        @Path("subject_name") subjectName: String
    ): BatchUnCloseResult

    /**
     * First step of a two-step grant: it sends the wanted source codes and receives a req_code.
     * ConfirmReqPermission has a req_code field matching that value, so this call must come before
     * confirmReqTransientPermission.
     */
    @ApiMethodMarker
    @POST("/cab-service-ws/v1/func-auth-req/pre-req")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun preReqTransientPermission(@Body reqBody: PreReqPermission): PrePermissionResp

    /**
     * Second step of the grant: it sends the req_code from the pre-req call together with an
     * ad_code. The ConfirmPermissionResp it returns gives the expiry time, a type, a count and the
     * granted source codes.
     */
    @ApiMethodMarker
    @POST("/cab-service-ws/v1/func-auth-req/confirm-req")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1")
    suspend fun confirmReqTransientPermission(@Body reqBody: ConfirmReqPermission): ConfirmPermissionResp

    /**
     * 申请
     */
    @ApiMethodMarker
    @POST("/cab-service-ws/account-book/premium-features/{feature_id}/apply")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun applyFeature(@Path("feature_id") featureId: String): Response<BatchUnCloseResult>

    /**
     * Removes the role given in the path. The outcome is reported through Response.
     */
    @DELETE("/cab-service-ws/account-book/roles/{role_id}")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun deleteRole(@Path("role_id") roleId:String): Response<BaseResponse>

    /**
     * 查询有无弹窗
     */
    @GET("/cab-config-ws/v3/book/close/action")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1", "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1", "U1NKX0hFQURFUg_Trading-Entity:1")
    suspend fun queryAdCloseScene(): CloseAdScene

    /**
     * Holds the single factory for this service. The instance is kept in a shared cache instead of
     * a field, so every caller that goes through getApi reuses the same object.
     */
    companion object {

        /**
         * 优先从缓存中取接口实例，没有时创建并缓存
         */
        fun getApi(): YunRoleApi {
            // The host is read on every call, but it only matters when no cached instance exists.
            // A cached instance is returned as-is, whatever the host is at that moment.
            val url: String = CloudURLConfig.SuiCloudHost.url
            // The cache key is the fully qualified interface name. The stored entry is read back
            // untyped, so the `is` check below decides whether it can be returned.
            val cached = BaseUrlLRU.get(YunRoleApi::class.java.name)
            // An entry missing under this key, or one of another type, falls through to building a
            // fresh instance, which then replaces it.
            if (cached is YunRoleApi) {
                return cached
            }
            // Builds the client from a fresh Networker builder and binds this interface to the
            // host read above.
            val api = Networker.createBuilder().build()
                .create(url, YunRoleApi::class.java)
            // Only a non-null instance is cached, so a failed creation is retried on the next call
            // instead of being remembered.
            if (api != null) {
                BaseUrlLRU.put(YunRoleApi::class.java.name, api)
            }
            return api
        }
    }

    /**
     * 计算新建角色所需的高级功能
     */
    data class CalculateRoleBody(
        @SerializedName("add_role_ids") val addRoleIds: MutableList<String>,
        @SerializedName("del_role_ids") val delRoleIds: MutableList<String>,
    )

    /**
     * 计算新建支出功能
     */
    data class CalculatePremiumFeatureBody(
        @SerializedName("role_scope") val roleScope: Int = 2,
        @SerializedName("add_user_ids") val addUserIds: List<String> = emptyList()
    )

    /**
     * Result of both consumption-trial calls, calculatePremiumFeature and calculateRole. The daily
     * amount arrives as a string, and the combo and coupon details are optional.
     */
    data class CalculatePremiumFeatureResp(
        @SerializedName("expend_daily_amount") val expendDailyAmount: String? = null,
        @SerializedName("combo_info") val comboInfo: ComboInfo? = null,
        @SerializedName("free_coupon_info") val freeCouponInfo: FreeCouponInfo? = null,
        @SerializedName("free_coupon_infos") val freeCouponInfoList: List<FreeCouponInfo>? = null,
    ) {
        /**
         * Parses the daily amount string into an Int. "12" gives 12. Null, "", "1.5" and numbers
         * past Int range all give 0, so a caller cannot tell "free" from "unparsable".
         */
        val expendDailyAmountAsInt: Int
            get() = expendDailyAmount?.toIntOrNull() ?: 0

        /**
         * The printed name is CalculatePremiumFeature, not the class name, so search logs for that
         * text.
         */
        override fun toString(): String {
            return "CalculatePremiumFeature(expendDailyAmount=$expendDailyAmount, comboInfo=$comboInfo, freeCouponInfo=$freeCouponInfo, freeCouponInfoList=$freeCouponInfoList)"
        }

        /**
         * Combo state from a trial. Both fields stay null when the server omits them, so false and
         * absent are different states.
         */
        data class ComboInfo(
            @SerializedName("remain_user_num_in_combo")
            var remainUserNumInCombo: Int? = null,
            @SerializedName("is_combo_active")
            var isComboActive: Boolean? = null,
        )

        /**
         * Free-coupon state from a trial. It appears both as a single object and as a list in the
         * enclosing response.
         */
        data class FreeCouponInfo(
            @SerializedName("use_end_time")
            var useEndTime: String? = null,
            @SerializedName("has_free_coupon")
            var hasFreeCoupon: Boolean? = null,
        ) {
            /**
             * Computed on each read and never cached.
             */
            val useEndDate: String?
                get() {
                    // The end time comes in as a string of digits. Any value that does not parse
                    // as a Long, such as null or "abc", yields null; otherwise the number goes to
                    // TimeUtil.formatDotDate as a timestamp.
                    return useEndTime?.toLongOrNull()?.let { timestamp ->
                        TimeUtil.formatDotDate(timestamp)
                    }
                }
        }
    }

    /**
     * 对计费项进行申请
     */
    data class ApplyPremiumFeatureBody(
        @SerializedName("biz_type")
        val bizType: String = "2",
        @SerializedName("biz_codes")
        val bizCodes: MutableList<String>
    )

    /**
     * The returned apply_id is the same field name that FeatureReqBody and AssignPayRoleBody can
     * carry in later assign calls.
     */
    data class ApplyPremiumFeature(
        @SerializedName("apply_id") var applyId: String? = null
    )

    /**
     * Result of confirm-req. Gson maps the JSON names expire_time, confer_type and confer_num onto
     * the differently named Kotlin properties expireTime, type and value.
     */
    data class ConfirmPermissionResp(
        /**有效期到期时间*/
        @SerializedName("expire_time") var expireTime: Long = 0,
        /**类型*/
        @SerializedName("confer_type") var type: Int = 0,
        /**授权次数*/
        @SerializedName("confer_num") var value: Int = 0,
        @SerializedName("source_codes") var permissions: List<String>,
    )

    /**
     * Body of confirm-req. reqCode is the value returned in PrePermissionResp.
     */
    data class ConfirmReqPermission(
        @SerializedName("req_code") val reqCode: String,
        @SerializedName("ad_code") val adCode: String
    )

    /**
     * Holds the req_code that must be passed on to ConfirmReqPermission.
     */
    data class PrePermissionResp(@SerializedName("req_code") var reqCode: String)

    /**
     * One coupon in DiscountInfo. Every field is nullable, so a partial JSON object still maps.
     */
    data class CouponInfo(
        @SerializedName("coupon_name")
        val couponName: String? = null,

        @SerializedName("role_name")
        val roleName: String? = null,

        @SerializedName("invalid_time")
        val invalidTime: Long? = null,

        @SerializedName("coupon_status")
        val couponStatus: Int? = null
    )

    /**
     * Result of getDiscountInfo, holding coupons and combos. Either list is null when its key is
     * missing.
     */
    data class DiscountInfo(
        @SerializedName("coupon_list")
        val couponList: List<CouponInfo>? = null,
        @SerializedName("combo_list")
        val comboList: List<ComboDetail>? = null
    )

    /**
     * Body of pre-req. The Kotlin name permissions maps to the JSON key source_codes, the same key
     * ConfirmPermissionResp uses for the granted codes.
     */
    data class PreReqPermission(@SerializedName("source_codes") val permissions: List<String>)

    /**
     * Shared body for the assign, unassign and pay-for-assign feature calls. userId defaults to an
     * empty string, not null, so a body built without arguments still holds a user_id value.
     */
    data class FeatureReqBody(
        @SerializedName("user_id") var userId: String? = "",
        @SerializedName("apply_id") var applyId: String? = null,
    )

    /**
     * Body for assignPayRole. changeSource defaults to 8 unless a caller passes another value.
     */
    data class AssignPayRoleBody(
        @SerializedName("user_ids") val userIds: MutableList<String>,
        @SerializedName("apply_id") val applyId: String? = null,
        @SerializedName("change_source") val changeSource: Int = 8,
    )

    /**
     * Result of queryAdCloseScene. Both fields default to empty strings when constructed without
     * arguments.
     */
    data class CloseAdScene(
        @SerializedName("action") val action: String = "",
        @SerializedName("value") val value: String = "",
    )

    /**
     * Result of getBookUserType. userType defaults to 0 when constructed without it.
     */
    data class BookUserType2(
        @SerializedName("user_id")
        var userId: String,

        @SerializedName("user_type")
        var userType: Int = 0,
    ) {
        // Prints as BookUserType, not BookUserType2.
        override fun toString(): String {
            return "BookUserType(userId=$userId, userType=$userType)"
        }
    }

    /**
     * Nested inside Member2. owner defaults to false.
     */
    data class Bookkeeper(
        @SerializedName("id") var id: String,
        @SerializedName("nickname") var nickname: String,
        @SerializedName("remark") var remark: String,
        @SerializedName("user") var user: User,
        @SerializedName("owner") var owner: Boolean = false,//是否拥有者
    )

    /**
     * The same body is used to create a role (PUT) and to rename or re-describe one (PATCH).
     */
    data class BookRoleBody(
        @SerializedName("role_name") val roleName: String = "",
        @SerializedName("remark") val remark: String = "",
    )

    /**
     * Member of an invitation role group, listed in RealBookkeeper.bookUserVos. isOwner and self
     * default to false.
     */
    data class BookUser(
        @SerializedName("id") var id: String,
        @SerializedName("user_id") var userId: String,
        @SerializedName("owner") var isOwner: Boolean = false,
        @SerializedName("remark") var remark: String,

        @SerializedName("user_name") var userName: String,
        @SerializedName("nickname") var nickname: String,
        @SerializedName("user") var user: User,
        @SerializedName("status") var status: String,

        @SerializedName("self") var self: Boolean = false,
    ) {
        /**
         * Lists every constructor field, including the nested user object.
         */
        override fun toString(): String {
            return "BookUser(id=$id, userId=$userId, isOwner=$isOwner, remark=$remark, userName=$userName, nickname=$nickname, user=$user, status=$status, self=$self)"
        }
    }

    /**
     * One combo in DiscountInfo. Its Kotlin name code maps to the JSON key svc_no.
     */
    data class ComboDetail(
        @SerializedName("svc_no")
        val code: String? = null,

        @SerializedName("combo_name")
        val comboName: String? = null,

        @SerializedName("spec_attrs")
        val specAttrs: SpecAttrs? = null,

        @SerializedName("effective_time")
        val effectiveTime: Long? = null,

        @SerializedName("expiration_time")
        val expirationTime: Long? = null

    ) {
        /**
         * Returns null when there is no expiration time. It returns an empty string if building or
         * formatting the date throws. Otherwise it returns the date formatted with the pattern
         * "yyyy.MM.dd".
         */
        fun getExpirationDate(): String? {
            if (expirationTime == null) {
                return null
            }
            // runCatching wraps the Calendar setup and DateUtil call, so any exception from them
            // becomes "" rather than reaching the caller.
            return kotlin.runCatching {
                val calendar = Calendar.getInstance()
                // The null case returned above, so the `!!` cannot fail here. The value is taken
                // as epoch milliseconds.
                calendar.timeInMillis = expirationTime!!
                DateUtil.formatDate2(calendar.time, "yyyy.MM.dd")
            }.getOrDefault("")
        }

        /**
         * Prints as ComboInfo, which is also the name of a different nested class in
         * CalculatePremiumFeatureResp, so check the fields when reading logs.
         */
        override fun toString(): String {
            return "ComboInfo(code=$code, comboName=$comboName, specAttrs=$specAttrs, effectiveTime=$effectiveTime, expirationTime=$expirationTime)"
        }
    }

    /**
     * Combo specification. Only the user_num entry is mapped; any other keys in spec_attrs are
     * ignored.
     */
    data class SpecAttrs(
        @SerializedName("user_num") val userNum: KeyValue? = null
    )

    /**
     * A key plus an Int value. A non-integer JSON value here would make Gson fail while parsing.
     */
    data class KeyValue(
        @SerializedName("key")
        val key: String? = null,
        @SerializedName("value")
        val value: Int? = null
    )

    /**
     * Result of queryBookKeeperRoleInfo2. The trailing comma before the closing parenthesis is
     * allowed Kotlin syntax.
     */
    data class RoleAndPremiumResp(
        @SerializedName("premium_feature_list")
        val premiumList: List<PremiumFeature2>? = null,

        @SerializedName("user_role_list")
        val roleList: List<RoleInfo>? = null,

        )

    /**
     * 查询当前账本的所有用户角色信息
     */
    data class RoleAndPermissionBody(
        @SerializedName("role_info") var roleInfo: RoleInfo,
        @SerializedName("member_num") var memberNum: Int = 0
    )

    /**
     * Result of queryRolePermission. rolePermissions is typed List<Any>, so Gson fills it with its
     * generic objects, maps for JSON objects and Double for numbers, and callers must cast.
     */
    data class RoleAndUserAndPermissionResp(
        @SerializedName("role_info")
        var roleInfo: RoleInfo,

        @SerializedName("user_list_info")
        var userList: List<UserInfo2>,

        @SerializedName("role_permission_info")
        var rolePermissions: List<Any>,
    )

    /**
     * Result of getApplyFeatureLog. items is also List<Any>, with the same generic Gson values.
     */
    data class PremiumFeatureStatusResp(
        @SerializedName("info")
        var info: PremiumFeature2? = null,
        @SerializedName("list")
        var items: List<Any>? = null,
    ) {
        /**
         * Prints the items field under the name list, matching its JSON key.
         */
        override fun toString(): String {
            return "PremiumFeatureStatusResp(info=$info, list=$items)"
        }
    }

    /**
     * 邀请 角色
     */
    data class RealBookkeeper(
        @SerializedName("role_id") var roleId: String,

        /**
         * 角色名称
         */
        @SerializedName("role_name") var roleName: String,

        /**
         * 角色简介
         */
        @SerializedName("role_desc") var roleDesc: String,

        /**
         * 角色价格
         */
        @SerializedName("role_price") var rolePrice: String,
        /**
         * 角色是否免费
         */
        @SerializedName("is_free") var isFree: Int = 0,
        @SerializedName("book_user_vos") var bookUserVos: List<BookUser>
    )

    @Parcelize
    data class RoleInfo constructor(
        @SerializedName("id") val roleId: String,
        @SerializedName("role_name") val roleName: String,
        @SerializedName("role_desc") val roleDesc: String,
        @SerializedName("role_subject_type") val roleSubjectType: Int,
        @SerializedName("role_status") val roleStatus: Int,
        @SerializedName("role_class_type") val roleClassType: Int,
        @SerializedName("ref_id") val refId: String,
        @SerializedName("creator") val creator: String,
        @SerializedName("price") val price: Int,
        @SerializedName("billing_type") val priceUnit: String?,
        @SerializedName("updater") val updater: String,
        @SerializedName("create_time") val createTime: String,
        @SerializedName("update_time") val updateTime: String,

        /**
         * 角色使用的范围
         */
        @SerializedName("role_scope") val roleScope: Int,

        @Transient
        var select: SelectStatus?,
    ) : Parcelable {

        /**
         * Recomputed on each read. A negative price is passed as null, so -1 goes in as null while
         * 300 goes in as "300", alongside priceUnit. A null from the formatter becomes an empty
         * string.
         */
        val formattedPrice: String
            get() = RolePriceFormatter.formatRolePrice(
                if (price < 0) null else price.toString(),
                priceUnit
            ).orEmpty()
    }

    /**
     * Role description entry carried inside Role2.
     */
    data class RoleInfoVo(
        @SerializedName("id") var id: String,
        @SerializedName("role_id") var roleId: String,
        @SerializedName("description") var description: String,
        @SerializedName("icon_url") var iconUrl: String,
        @SerializedName("create_time") var createTime: String,
        @SerializedName("update_time") var updateTime: String,
    )

    /**
     * 创建/新建角色 添加成员到角色
     */
    data class RoleAddUserBody(
        /**
         * 角色ID
         */
        @SerializedName("role_id") var roleId: String = "",
        /**
         * 用户列表
         */
        @SerializedName("user_ids") var userIds: MutableList<UserIdBody>? = ArrayList(),
    )

    /**
     * One role change in UserAssignRoleBody. operate is sent as a free string, empty by default.
     */
    data class RoleIdBody(
        @SerializedName("role_id") val roleId: String = "",
        @SerializedName("operate") val operate: String = "",
    )

    /**
     * User nested inside Bookkeeper and BookUser. Every field is nullable.
     */
    data class User(
        @SerializedName("id") var id: String? = null,
        @SerializedName("user_name") var userName: String? = null,
        @SerializedName("nickname") var nickname: String? = null,
        @SerializedName("icon") var icon: Icon2? = null
    )

    /**
     * Icon object used by User and Member2.
     */
    data class Icon2(
        @SerializedName("id") var id: String? = null,
        @SerializedName("url") var url: String? = null,
        @SerializedName("file_no") var fileNo: String? = null,
        @SerializedName("image_type") var imageType: String? = null,
        @SerializedName("thumb_image_url") var thumbImageUrl: String? = null
    ) {
        /**
         * Prints as Icon, not Icon2.
         */
        override fun toString(): String {
            return "Icon(id=$id, url=$url, fileNo=$fileNo, imageType=$imageType, thumbImageUrl=$thumbImageUrl)"
        }
    }

    /**
     * Body of userAssignRoles. It pairs one user with a list of role changes, and that list starts
     * empty but mutable so callers can add to it.
     */
    data class UserAssignRoleBody constructor(
        @SerializedName("user_id") var userId: String = "",
        /**
         * 角色列表
         */
        @SerializedName("role_ids") var roleIds: MutableList<RoleIdBody>? = ArrayList()
    )

    /**
     * One user change in RoleAddUserBody, mirroring RoleIdBody with a user id in place of a role
     * id.
     */
    data class UserIdBody(
        @SerializedName("user_id") val userId: String = "",
        @SerializedName("operate") val operate: String = ""
    )

    /**
     * Member listed in RoleAndUserAndPermissionResp. Its icon uses the shared Image model rather
     * than Icon2.
     */
    data class UserInfo2(
        @SerializedName("id") var id: String,
        @SerializedName("user_name") var userName: String,
        @SerializedName("nickname") var nickName: String,
        @SerializedName("icon") var icon: Image? = null
    ) {
        /**
         * Prints as UserInfo, not UserInfo2.
         */
        override fun toString(): String {
            return "UserInfo(id=$id, userName=$userName, nickName=$nickName, icon=$icon)"
        }
    }

    /**
     * One item from getInvitationPendingPrompts. All five fields are non-null strings.
     */
    data class InvitationPendingPrompt(
        @SerializedName("icon")
        var icon: String,
        @SerializedName("title")
        var title: String,
        @SerializedName("remark")
        var remark: String,
        @SerializedName("button_name")
        var buttonName: String,
        @SerializedName("url")
        var url: String,
    ) {
        /**
         * Prints as InvitationPendingPrompts, in the plural.
         */
        override fun toString(): String {
            return "InvitationPendingPrompts(icon=$icon, title=$title, remark=$remark, buttonName=$buttonName, url=$url)"
        }
    }

    /**
     * Result of getInvitationBookUsers. It groups pending users, bookkeeper role groups and
     * robots. joinedNumber is a string, not a number.
     */
    data class InvitationBookUsers(
        /**
         * 分页成员  待加入
         */
        @SerializedName("pending_user_data_list")
        var pendingUserData: List<PendingUserData>,

        @SerializedName("bookkeeper_list")
        var bookkeeperList: List<RealBookkeeper>,
        @SerializedName("robot_list")
        var robotList: List<Robot>,
        @SerializedName("joined_number")
        var joinedNumber: String
    )

    /**
     * One entry of MemberList. hidden and memberType default to false and 0.
     */
    data class Member2(
        @SerializedName("id")
        var id: String,
        @SerializedName("name")
        var name: String,
        @SerializedName("hidden")
        var hidden: Boolean = false,
        @SerializedName("icon")
        var icon: Icon2,
        @SerializedName("member_type")
        var memberType: Int = 0,
        @SerializedName("bookkeeper")
        var bookkeeper: Bookkeeper
    ) {
        /**
         * Prints as Member and includes the nested Bookkeeper.
         */
        override fun toString(): String {
            return "Member(id=$id, name=$name, hidden=$hidden, icon=$icon, memberType=$memberType, bookkeeper=$bookkeeper)"
        }
    }

    /**
     * Result of getInvitationMembers: a wrapper around member_list.
     */
    data class MemberList(
        @SerializedName("member_list")
        var memberList: List<Member2>
    )

    /**
     * A user waiting to join, with the role they were invited into. latestTime is kept as a
     * string.
     */
    data class PendingUserData(
        @SerializedName("book_user_id")
        var bookUserId: String,

        @SerializedName("user_id")
        var userId: String,

        @SerializedName("description")
        var description: String,

        @SerializedName("role")
        var role: Role2,

        @SerializedName("nickname")
        var nickname: String,

        @SerializedName("remark")
        var remark: String,

        @SerializedName("icon_url")
        var iconUrl: String,

        @SerializedName("status")
        var status: String,

        @SerializedName("latest_time")
        var latestTime: String,
    )

    /**
     * Role nested in PendingUserData. Here roleDesc is an Int, unlike the String roleDesc in
     * RoleInfo, so the two models cannot share parsing.
     */
    data class Role2(
        @SerializedName("id")
        var id: String,

        @SerializedName("role_id")
        var roleId: String,

        @SerializedName("role_name")
        var roleName: String,

        @SerializedName("role_desc")
        var roleDesc: Int = 0,

        @SerializedName("role_subject_type")
        var roleSubjectType: Int = 0,

        @SerializedName("role_status")
        var roleStatus: Int = 0,

        @SerializedName("role_class_type")
        var roleClassType: Int = 0,

        @SerializedName("role_info_vo")
        var roleInfoVo: RoleInfoVo
    ) {
        /**
         * Prints as Role, not Role2.
         */
        override fun toString(): String {
            return "Role(id=$id, roleId=$roleId, roleName=$roleName, roleDesc=$roleDesc, roleSubjectType=$roleSubjectType, roleStatus=$roleStatus, roleClassType=$roleClassType, roleInfoVo=$roleInfoVo)"
        }
    }

    /**
     * Result of getPremiumDetail. Most fields are nullable with empty-string defaults, and the
     * helpers below turn null into "".
     */
    data class PremiumDetail constructor(
        @SerializedName("title")
        val title: String? = "",

        @SerializedName("content_text")
        val content: String? = "",

        @SerializedName("content_img")
        val imageUrl: String? = "",

        @SerializedName("price")
        val price: String? = "",

        @SerializedName("resources")
        var resources: List<PremiumDetailResource> = emptyList(),

        @SerializedName("subscript")
        val subscript: String? = "",

        @SerializedName("apply_under_review") // 是否正在审核中
        val applyUnderReview: Boolean? = false,

        @SerializedName("role_scope")
        val roleScope: Int? = null, // 角色范围

        @SerializedName("bg_image_url")
        val bgImageUrl: String? = null, // 背景图片

        @SerializedName("activation_status")
        val activationStatus: Int? = null, // 激活状态

        @SerializedName("billing_type")
        val billingType: String? = null, // 计费类型
    ) {
        /**
         * A title sent as explicit JSON null returns "" here, not null.
         */
        fun getTitleOrEmpty() = title ?: ""

        fun getContentOrEmpty() = content ?: ""

        /**
         * Unlike the other strings, bgImageUrl defaults to null, so this helper matters even when
         * the key is absent.
         */
        fun getBgImageUrlOrEmpty() = bgImageUrl ?: ""

        /**
         * activationStatus 2 or 3 counts as activated. Null, 1 or any other value returns false.
         */
        fun isActivated() = activationStatus == 2 || activationStatus == 3
    }

    /**
     * One resource block in PremiumDetail.resources. Its nested Additional and QAItem expose
     * non-null views of nullable raw fields.
     */
    data class PremiumDetailResource(
        @SerializedName("icon")
        val icon: String? = "",

        @SerializedName("title")
        val title: String? = "",

        @SerializedName("content")
        val content: String? = "",

        @SerializedName("img")
        val img: String? = "",

        @SerializedName("expand")
        val expand: Boolean? = false,

        @SerializedName("qa_list")
        val qaList: List<QAItem?>? = emptyList(),

        @SerializedName("additional_description")
        val additional: Additional? = null

    ) {

        /**
         * The raw fields are private and nullable. Callers read them only through the getters
         * below, which replace null with "" or 0.
         */
        data class Additional(
            @SerializedName("description")
            private val rawDescription: String? = "",
            @SerializedName("img_url")
            private val rawImgUrl: String? = "",

            @SerializedName("img_link")
            private val rawImgLink: String? = "",

            @SerializedName("content_type")
            private val rawContentType: Int? = 0
        ) {
            /**
             * A null content_type reads as 0, the same as the default.
             */
            val contentType: Int
                get() = rawContentType ?: 0

            val description: String
                get() = rawDescription ?: ""

            val imgLink: String
                get() = rawImgLink ?: ""

            val imgUrl: String
                get() = rawImgUrl ?: ""

            /**
             * Prints the raw values, so a null field shows as null here even though its getter
             * returns "".
             */
            override fun toString(): String {
                return "Additional(description=$rawDescription, imgUrl=$rawImgUrl, imgLink=$rawImgLink, contentType=$rawContentType)"
            }
        }

        /**
         * One question-and-answer pair. The raw text stays private behind non-null getters.
         */
        data class QAItem(
            @SerializedName("question")
            private val rawQuestion: String? = "",

            @SerializedName("answer")
            private val rawAnswer: String? = ""
        ) {
            /**
             * A null answer reads as "".
             */
            val answer: String
                get() = rawAnswer ?: ""

            val question: String
                get() = rawQuestion ?: ""

            /**
             * Like Additional, prints the raw values rather than the getter results.
             */
            override fun toString(): String {
                return "QAItem(question=$rawQuestion, answer=$rawAnswer)"
            }
        }
    }

    /**
     * 高级功能
     */
    class PremiumFeature2 constructor(
        @SerializedName("id")
        var id: String,
        /**
         * 功能名称
         */
        @SerializedName("name")
        var name: String? = null,

        @SerializedName("scope")
        var scope: Int = 0,

        @SerializedName("price")
        var price: Int = 0,

        @SerializedName("code")
        var code: String? = null,

        @SerializedName("desc")
        var desc: String? = null,

        @SerializedName("is_limit_free")
        var isLimitFree: Boolean? = null,

        @SerializedName("icon_url")
        var iconUrl: String? = null,

        @SerializedName("utilization_tag")
        var utilizationTag: String? = null,

        @SerializedName("tag")
        var tag: String? = null,

        @SerializedName("tag_description")
        var tagDescription: String? = null,

        @SerializedName("user_count")
        var userCount: Int = 0,

        @SerializedName("feature_intro")
        var featureIntro: String? = null,

        @SerializedName("feature_effective_time")
        var featureEffectiveTime: String? = null,
    ) {
        /**
         * Equality uses only id. Two instances with id "7" but different names or prices are
         * equal, so sets and distinct() keep just one of them.
         */
        override fun equals(other: Any?): Boolean {
            if (other == null) {
                return false
            }
            // Every other field is ignored here.
            if (other is PremiumFeature2) {
                return other.id == this.id
            }
            // For objects of other types this falls back to Any.equals, which compares identity
            // and so returns false.
            return super.equals(other)
        }

        /**
         * Hashes only id, consistent with equals, so instances with the same id share a hash
         * bucket.
         */
        override fun hashCode(): Int {
            return id.hashCode()
        }

        /**
         * The class is not a data class, so this hand-written toString is the only readable dump
         * of its fields. It prints several fields under their JSON-style names.
         */
        override fun toString(): String {
            return "PremiumFeature(id=$id, name=$name, scope=$scope, price=$price, code=$code, desc=$desc, isLimitedFree=$isLimitFree, iconUrl=$iconUrl, utilization_tag=$utilizationTag, tag=$tag, tag_description=$tagDescription, user_count=$userCount, feature_intro=$featureIntro, feature_effective_time=$featureEffectiveTime)"
        }


    }
}

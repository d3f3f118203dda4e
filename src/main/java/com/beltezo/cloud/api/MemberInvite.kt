/*
 * Defines, as a Retrofit service, the HTTP endpoints for account-book membership: listing members,
 * building invitation links, reading invitations by code, applying to join, approving, editing,
 * rejecting, deleting and merging members, and querying roles. It also holds the Gson-annotated
 * models that are sent and received. A caller gets an implementation from the companion create(),
 * which reuses one cached instance. It then calls methods whose @Path and @Body arguments become
 * the request and whose return types decide the form of the result. Every suspend method here
 * carries RuntimeMethodMarker, and no non-suspend method does.
 */
package com.beltezo.cloud.api

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.cloud.data.Image
import com.beltezo.cloud.data.Image2
import com.beltezo.cloud.ui.invite.model.RoleClassType
import com.beltezo.cloud.ui.invite.model.SelectStatus
import com.beltezo.vendor.http.BaseUrlLRU
import com.beltezo.vendor.http.Networker

import kotlinx.parcelize.Parcelize

import okhttp3.ResponseBody

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Body
import unnamed.BaseResponse
import retrofit2.Response
import unnamed.RuntimeMethodMarker
import retrofit2.http.POST
import unnamed.HttpCall
import retrofit2.http.Headers
import retrofit2.http.Path
import io.reactivex.Observable
import unnamed.RolePriceFormatter

interface MemberInvite {

    /**
     * 展示账本中的成员
     */
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3",
    )
    /**
     * The result is typed as HttpCall<Any>, so no model class is tied to this response and callers
     * interpret it themselves.
     */
    @GET("/cab-user-ws/v2/account-book/invitation/members")
    fun bookMembers(): HttpCall<Any>

    /**
     * v5版本的账本成员接口
     */
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
        "U1NKX0hFQURFUg_DATA_SOURCE_TYPE:3",
    )
    /**
     * Uses the same path as getBookManagerMembers, but wraps the result in HttpCall and sends one
     * more header entry that the suspend variant lacks.
     */
    @GET("/cab-user-ws/v5/account-book/invitation/book-users/admin")
    fun bookMembersV5(): HttpCall<BookManagerMember>

    /**
     * v5版本的账本成员接口
     */
    @RuntimeMethodMarker
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * Under Retrofit's standard suspend handling, a method that returns the model itself throws
     * HttpException on a non-2xx status instead of returning. Callers must catch around it, and
     * the same applies to every suspend method here that does not return Response.
     */
    @GET("/cab-user-ws/v5/account-book/invitation/book-users/admin")
    suspend fun getBookManagerMembers(): BookManagerMember

    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    @GET("/cab-user-ws/v4/invitations/{invite_code}")
    fun getInvitationInfo(@Path("invite_code") inviteCode: String): Observable<Invitation>

    @RuntimeMethodMarker
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * The v5 counterpart of getInvitationInfo sends only two header entries, not the three used by
     * the v4 call.
     */
    @GET("/cab-user-ws/v5/invitations/{invite_code}")
    suspend fun getInvitationInfoV5(@Path("invite_code") inviteCode: String): InviteInfo

    @RuntimeMethodMarker
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
    )
    /**
     * Because it returns Response<BaseResponse>, an HTTP error status does not throw. Callers
     * check isSuccessful and code() themselves, and body() is null on error responses. Network
     * failures still throw.
     */
    @POST("/cab-user-ws/account-book/new-book-users/confirm")
    suspend fun confirmNewBookUsers(): Response<BaseResponse>

    @RuntimeMethodMarker
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
    )
    /**
     * Both lists in NewBookUserResponse have empty-list defaults, so a missing key yields an empty
     * list when the no-argument constructor is used.
     */
    @GET("/cab-user-ws/account-book/new-book-users")
    suspend fun queryNewBookUsers(): NewBookUserResponse

    @RuntimeMethodMarker
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * Both codes are Strings placed into the URL path, so swapping the two arguments still
     * compiles but requests a different resource.
     */
    @GET("/cab-user-ws/v5/invitations/{invite_code}/roles/{role_code}")
    suspend fun queryByRoleCode(
        @Path("invite_code") inviteCode: String,
        @Path("role_code") roleCode: String
    ): SimpleRoleInfo

    /**
     * The v3 body carries only the book id and a type. The v4 and v5 variants below post richer
     * bodies to their own versioned paths, and all three return the same BookInviteMessage.
     */
    @RuntimeMethodMarker
    @POST("/cab-user-ws/v3/account-book/invitation")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun createInviteLink(@Body body: InvitorInfo): BookInviteMessage

    @RuntimeMethodMarker
    @POST("/cab-user-ws/v4/account-book/invitation")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun createInviteLinkV4(@Body body: InvitorInfoV4): BookInviteMessage

    @RuntimeMethodMarker
    @POST("/cab-user-ws/v5/account-book/invitation")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun createInviteLinkV5(@Body body: InvitorInfoV5): BookInviteMessage

    @RuntimeMethodMarker
    @GET("/cab-user-ws/account-book/invitations/applet-jump-code")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
    )
    suspend fun getAppletJumpCode(): Code

    @RuntimeMethodMarker
    @POST("/cab-user-ws/v5/account-book/invitation/member")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
    )
    /**
     * Posts the same AcceptUserJoinBody to the same path that editMemberInvite sends with PUT, so
     * only the HTTP method tells the two calls apart.
     */
    suspend fun acceptMemberInvite(
        @Body body: AcceptUserJoinBody
    ): Response<BaseResponse>

    @RuntimeMethodMarker
    @POST("/cab-user-ws/v5/account-book/invitations/apply")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * Overloads the v2 acceptInvite below by parameter type: an AcceptInviteBody argument selects
     * this suspend call, and a String selects the Observable one.
     */
    suspend fun acceptInvite(
        @Body body: AcceptInviteBody
    ): AcceptInviteResponse

    @RuntimeMethodMarker
    @POST("/cab-user-ws/v5/account-book/invitations/urge-a-rush")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * Posts book_id and invite_code exactly as given, since nothing here checks them; empty
     * strings are sent as they are.
     */
    suspend fun hurryUpReview(
        @Body body: HurryUpData
    ): Response<BaseResponse>

    @RuntimeMethodMarker
    @PUT("cab-user-ws/v5/account-book/invitations/reject/{book_user_id}")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * bookUserId fills {book_user_id}, and this PUT carries no request body.
     */
    suspend fun rejectApply(
        @Path("book_user_id") bookUserId: String
    ): Response<BaseResponse>

    @RuntimeMethodMarker
    @PUT("/cab-user-ws/v5/account-book/invitation/member")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun editMemberInvite(
        @Body body: AcceptUserJoinBody
    ): Response<BaseResponse>

    /**
     * A DELETE with only the member id in the path and no body. Its result follows the Response
     * handling described at confirmNewBookUsers.
     */
    @DELETE("/cab-user-ws/v5/account-book/invitations/{book_user_id}")
    @RuntimeMethodMarker
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1",
    )
    suspend fun deleteMember(
        @Path("book_user_id") bookUserId: String
    ): Response<BaseResponse>


    // ===================== 拒绝/同意邀请 =====================
    /**
     * 同意邀请
     */
    @Headers(value = [
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    ])
    /**
     * Both v2 calls act on the invite code alone and emit a raw OkHttp ResponseBody that is never
     * parsed here. The subscriber must read it fully or close it so the connection is released.
     */
    @PUT("/cab-user-ws/v2/invitations/{invite_code}/accept")
    fun acceptInvite(@Path("invite_code") inviteCode: String): Observable<ResponseBody>

    /**
     * 拒绝邀请
     */
    @Headers(value = [
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"])
    @PUT("/cab-user-ws/v2/invitations/{invite_code}/deny")
    fun denyInvite(@Path("invite_code") inviteCode: String): Observable<ResponseBody>

    @RuntimeMethodMarker
    @GET("cab-config-ws/v2/account-book/members/merge/{member_id}/status")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun getMergeStatus(
        @Path("member_id") mergeMemberId: String?
    ): MergeMemberResponseStatus?

    @RuntimeMethodMarker
    @POST("cab-config-ws/v2/account-book/members/merge")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    suspend fun mergeMember(
        @Body mergeMemberBody: MergeMemberBody
    ): MergeMemberResponse

    @RuntimeMethodMarker
    @GET("/cab-user-ws/v5/account-book/invitations/member/whether-exist/{invite_code}")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
    )
    /**
     * In the ExistInBook result, book, remark and roles are nullable and need null checks. status
     * is a String whose possible values are not listed here.
     */
    suspend fun checkExistInBook(@Path("invite_code") inviteCode: String): ExistInBook

    @RuntimeMethodMarker
    @POST("/cab-user-ws/v5/account-book/invitation/roles")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_Trading-Entity:1"
    )
    /**
     * A POST with no body: the server alone fills InviteRoleCode, whose list and code fall back to
     * empty defaults.
     */
    suspend fun generateInviteRoleCodes(): InviteRoleCode

    @RuntimeMethodMarker
    @GET("/cab-service-ws/account-books/{book_id}/roles")
    @Headers(
        "U1NKX0hFQURFUg_AUTHORIZATION:1",
        "U1NKX0hFQURFUg_GUEST_AUTHORIZATION:1"
    )
    /**
     * Maps a bare JSON array to List<SimpleRoleInfo>. Each element may name its id either role_id
     * or id, thanks to the alternate key.
     */
    suspend fun queryInviteRoleList(@Path("book_id") bookId: String): List<SimpleRoleInfo>

    /**
     * Placing the factory in the interface's companion lets callers write MemberInvite.create().
     */
    companion object {

        // Reuses a cached API instance for this interface, creating it on first use
        fun create(): MemberInvite {
            // The url is read on every call, but the cache key below is only the class name. Once
            // an instance is cached, it is returned even if this url has changed since.
            val url = CloudURLConfig.SuiCloudHost.url
            val lru = BaseUrlLRU
            var api = lru.get(MemberInvite::class.java.name)
            // The !is check already fails for null, and it also replaces a cached value of another
            // type stored under this key.
            if (api == null || api !is MemberInvite) {
                api = Networker.createService(url, MemberInvite::class.java)
                // Only a non-null service is stored, so a failed creation is retried on the next
                // call.
                if (api != null) {
                    lru.put(MemberInvite::class.java.name, api)
                }
            }
            // If createService returned null, this cast throws rather than handing back null, so
            // callers never receive a null service.
            return api as MemberInvite
        }

    }

    /**
     * The body returned by getAppletJumpCode, holding a single string.
     */
    data class Code(
        @SerializedName("code")
        var code: String
    )

    @Parcelize
    data class BookInviteMessage(
        // 邀请码
        @SerializedName("invite_code")
        var inviteCode: String,
        // 二维码
        @SerializedName("url")
        var url: String,
        // 邀请人头像
        @SerializedName("inviter_icon")
        var inviterIcon: Image,
        // 消息
        @SerializedName("title")
        var title: String,
        // 消息
        @SerializedName("content")
        var content: String
    ) : Parcelable

    /**
     * Serializes as {"book":{"id":...},"type":...}, because Book wraps only the id.
     */
    data class InvitorInfo(
        @SerializedName("book")
        var book: Book,
        @SerializedName("type")
        var type: String
    )

    data class InvitorInfoV4(
        @SerializedName("book")
        var book: Book,
        @SerializedName("type")
        var type: String,
        @SerializedName("timeout_type")
        var timeoutType: String,
        @SerializedName("role_id")
        var roleId: String
    )

    /**
     * All six properties are non-null vals, so every key, including link_code, is always present
     * in the JSON.
     */
    data class InvitorInfoV5(
        @SerializedName("book")
        val book: Book,
        @SerializedName("invitation_type")
        val shareType: String,
        @SerializedName("link_audit_type")
        val inviteWayType: String,
        @SerializedName("timeout_type")
        val timeoutType: String,
        @SerializedName("role_id")
        val roleId: String,
        @SerializedName("link_code")
        val linkCode:String
    )

    /**
     * Inviter has no defaults and therefore no no-argument constructor, so Gson fills it
     * reflectively. A missing icon or nickname key can then leave these non-null properties null
     * at runtime.
     */
    @Parcelize
    data class Inviter(
        @SerializedName("icon")
        val image: Image,
        @SerializedName("nickname")
        val nickname: String,
        @SerializedName("id")
        val id: String?,
        @SerializedName("remark")
        val remark: String?
    ) : Parcelable

    @Parcelize
    data class Book(
        @SerializedName("id")
        val bookId: String
    ) : Parcelable

    /**
     * Holds the v5 member lists: pending applicants as ExamineMember, the accepted and deleted
     * lists as BookUser, plus role_num. None of them has a default.
     */
    data class BookManagerMember(
        @SerializedName("pending_user_data_list")
        var pendingHandleList: List<ExamineMember>,
        @SerializedName("accepted_list")
        var acceptedList: List<BookUser>,
        @SerializedName("deleted_list")
        var deletedList: List<BookUser>,
        @SerializedName("role_num")
        var roleNum: Int
    )

    @Parcelize
    data class BookUser(
        // id
        @SerializedName("id")
        val id: String = "",
        // 用户id
        @SerializedName("user_id")
        val userId: String = "",
        // 备注
        @SerializedName("remark")
        val remark: String = "",
        // 昵称
        @SerializedName("nickname")
        val nickname: String = "",
        @SerializedName("user")
        val user: User? = null,
        // 状态
        @SerializedName("status")
        val status: String = "",
        // 是否自己
        @SerializedName("self")
        val self: Boolean = true,
        // 加入时间
        @SerializedName("created_time")
        val createTime: String = "",
        @SerializedName("updated_time")
        val updatedTime: String = "",
        // 角色信息
        @SerializedName("roles")
        val roles: List<Role> = ArrayList(),
        @SerializedName("tag_list")
        val tagList: List<RoleTag> = ArrayList(),
        @Transient
        var select: SelectStatus? = SelectStatus.UNSELECT
    ) : Parcelable {
        /**
         * Returns true when at least one RoleTag's Int roleClassType equals
         * RoleClassType.MASTER.value, and an empty tagList gives false. It checks tagList, not
         * roles, whose Role.roleClassType is a String.
         */
        fun hasMasterRole(): Boolean {
            return tagList.any { it.roleClassType == RoleClassType.MASTER.value }
        }
    }

    /**
     * The result of getInvitationInfoV5. role may be null, while bookInfo and inviter are declared
     * non-null; inviteWayType comes from link_audit_type.
     */
    @Parcelize
    data class InviteInfo(
        // role 角色信息
        @SerializedName("role")
        val role: SimpleRoleInfo?,
        // 是否过期
        @SerializedName("expired")
        val expired: Boolean,
        // inviteWayType 加入形式
        @SerializedName("link_audit_type")
        val inviteWayType: String,
        // invite_code 邀请码
        @SerializedName("invite_code")
        val inviteCode: String,
        // book_info 账本
        @SerializedName("book_info")
        val bookInfo: BookInfo,
        // inviter 邀请人
        @SerializedName("inviter")
        val inviter: Inviter
    ) : Parcelable

    /**
     * Kotlin names differ from the keys here: remark reads owner_remark, and templateId and
     * templateName read the book_template_* keys.
     */
    @Parcelize
    data class BookInfo(
        // thumbnail 头像
        @SerializedName("thumbnail")
        val thumbnail: String,

        // 背景图
        @SerializedName("back_pic_url")
        val backPicUrl: String?,
        // ownerName 主人名
        @SerializedName("owner_name")
        val ownerName: String,
        // remark 主人备注
        @SerializedName("owner_remark")
        val remark: String?,
        // raw_thumbnail 头像
        @SerializedName("raw_thumbnail")
        val rawThumbnail: String?,
        // templateId 模板id
        @SerializedName("book_template_id")
        val templateId: String,
        // name 名字
        @SerializedName("name")
        val name: String,
        // id 账本id
        @SerializedName("id")
        val id: String,
        // memberNums 成员数
        @SerializedName("member_nums")
        val memberNums: Int,
        // 模板名字
        @SerializedName("book_template_name")
        val templateName: String
    ) : Parcelable

    /**
     * Both "role_name" and "name" fill roleName; if both appear, Gson keeps the value it processes
     * last. roleClassType is a String here, unlike the Int in RoleTag.
     */
    @Parcelize
    data class Role(
        @SerializedName("id")
        val id: String = "",
        // 名字
        @SerializedName("role_name", alternate = ["name"])
        val roleName: String = "",
        @SerializedName("role_class_type")
        val roleClassType: String = ""
    ) : Parcelable

    /**
     * One entry of pending_user_data_list. All fields have defaults as in BookUser; desc comes
     * from "description", avatarUrl from "icon_url", and applyRole stays null when "role" is
     * absent.
     */
    @Parcelize
    data class ExamineMember(
        @SerializedName("book_user_id")
        val bookUserId: String = "",
        @SerializedName("user_id")
        val userId: String = "",
        @SerializedName("description")
        val desc: String = "",
        @SerializedName("nickname")
        val nickname: String = "",
        @SerializedName("remark")
        val remark: String = "",
        @SerializedName("icon_url")
        val avatarUrl: String = "",
        @SerializedName("status")
        val status: String = "",
        @SerializedName("latest_time")
        val latestTime: String = "",
        @SerializedName("role")
        val applyRole: SimpleRoleInfo? = null,
        @Transient
        var select: SelectStatus? = SelectStatus.UNSELECT
    ) : Parcelable

    /**
     * The v4 invitation result, with book and inviter nested under invitation_vo next to
     * popup_msg.
     */
    data class Invitation(
        @SerializedName("popup_msg")
        var popupMsg: String,
        @SerializedName("invitation_vo")
        var invitationVo: InvitationInfo
    )

    data class InvitationInfo(
        @SerializedName("book")
        var book: Book,
        @SerializedName("inviter")
        var inviter: Inviter
    )

    data class HurryUpData(
        @SerializedName("book_id")
        val bookId: String,
        @SerializedName("invite_code")
        val inviteCode: String
    )

    /**
     * The body shared by acceptMemberInvite and editMemberInvite. roleIds starts as an empty list,
     * so an empty "role_ids" array is sent unless a caller sets it to null. Under Gson's default
     * settings, null fields such as targetMemberId are left out of the JSON.
     */
    data class AcceptUserJoinBody(
        @SerializedName("book_user")
        var bookUser: AcceptUserBody? = null,
        @SerializedName("role_ids")
        var roleIds: List<String>? = mutableListOf(),
        @SerializedName("target_member_id")
        var targetMemberId: String? = null
    )

    /**
     * One entry of InviteRoleCode's role_invite_code_list; price and billing type are optional and
     * default to null.
     */
    @Parcelize
    data class RoleCodeInfo(
        // 角色名字
        @SerializedName("role_name")
        val roleName: String,
        // 角色描述
        @SerializedName("role_desc")
        val roleDesc: String,
        // 角色code
        @SerializedName("role_code")
        val roleCode: String,
        // 角色价格
        @SerializedName("role_price")
        val rolePrice: String? = null,
        // 角色价格单位
        @SerializedName("billing_type")
        val rolePriceUnit: String? = null
    ) : Parcelable {
        /**
         * Recomputed on every read and has no backing field, so neither Parcelize nor Gson stores
         * it. orEmpty turns a null formatter result into "".
         */
        val formattedRolePrice: String
            get() = RolePriceFormatter.formatRolePrice(rolePrice, rolePriceUnit).orEmpty()
    }

    /**
     * A role summary used by several responses; id accepts either the role_id or the id key, while
     * desc and the price fields may be null.
     */
    @Parcelize
    data class SimpleRoleInfo(
        // 角色id
        @SerializedName("role_id", alternate = ["id"])
        val id: String,
        // 角色名字
        @SerializedName("role_name")
        val name: String,
        // 角色描述
        @SerializedName("role_desc")
        val desc: String?,
        // 角色价格
        @SerializedName("role_price")
        val rolePrice: String?,
        // 角色价格单位
        @SerializedName("billing_type")
        val rolePriceUnit: String?
    ) : Parcelable {
        /**
         * Follows the same rule as RoleCodeInfo.formattedRolePrice: it is computed per read, and a
         * null result becomes "".
         */
        val formattedRolePrice: String
            get() = RolePriceFormatter.formatRolePrice(rolePrice, rolePriceUnit).orEmpty()
    }

    /**
     * Its Int roleClassType is the value hasMasterRole compares against RoleClassType.MASTER.
     */
    @Parcelize
    data class RoleTag(
        // 名字
        @SerializedName("name")
        val name: String,
        // 角色code
        @SerializedName("code")
        val code: String,
        // 角色class 类型
        @SerializedName("role_class_type")
        val roleClassType: Int
    ) : Parcelable

    /**
     * The result of generateInviteRoleCodes. Defaults turn a missing list into an empty one and a
     * missing code into "".
     */
    data class InviteRoleCode(
        @SerializedName("role_invite_code_list")
        val roleCodeInfoList: List<RoleCodeInfo> = emptyList(),
        // 邀请码
        @SerializedName("invite_code")
        val inviteCode: String = ""
    )

    /**
     * The result of checkExistInBook. Only remark is a var, so it can be changed after parsing
     * while the other fields stay fixed.
     */
    @Parcelize
    data class ExistInBook(
        // status 是否存在账本
        @SerializedName("status")
        val status: String,
        // 存在的账本数据
        @SerializedName("book")
        val book: Book?,
        // remark 昵称
        @SerializedName("remark")
        var remark: String?,
        // 角色
        @SerializedName("role_vos")
        val roles: List<SimpleRoleInfo>?
    ) : Parcelable {

        companion object {}
    }

    /**
     * id is required, while image is a nullable var that can be replaced after parsing.
     */
    @Parcelize
    data class User(
        @SerializedName("id")
        val id: String,
        @SerializedName("icon")
        var image: Image?,
    ) : Parcelable

    /**
     * Nested under "book_user" in AcceptUserJoinBody; both id and remark are nullable.
     */
    data class AcceptUserBody(
        @SerializedName("id")
        val id: String?,
        @SerializedName("remark")
        val remark: String?
    )

    /**
     * status is an Int whose meaning is not defined in this interface.
     */
    @Parcelize
    data class MergeMemberResponseStatus(
        @SerializedName("status")
        val status: Int
    ) : Parcelable

    /**
     * targetId is sent as target_member_id and sourceId as source_member_id. Both are Strings, so
     * a swapped pair still compiles.
     */
    data class MergeMemberBody(
        @SerializedName("target_member_id")
        val targetId: String,
        @SerializedName("source_member_id")
        val sourceId: String
    )

    @Parcelize
    data class MergeMemberResponse(
        @SerializedName("merged_member_id")
        val mergedMemberId: String
    ) : Parcelable

    data class NewBookUserResponse(
        @SerializedName("pending_data")
        val pendingUsers: List<UserData> = emptyList(),
        @SerializedName("new_join_data")
        val newJoinUsers: List<UserData> = emptyList()
    )

    /**
     * Every field has a default: icon is null when absent, and joinTime is kept as a raw string.
     */
    data class UserData(
        @SerializedName("user_id")
        val userId:String = "",
        @SerializedName("nickname")
        val nickname:String = "",
        @SerializedName("icon")
        val icon:Image2? = null,
        @SerializedName("remark")
        val remark:String = "",
        @SerializedName("join_time")
        val joinTime:String = "",
    )

    /**
     * The body of the v5 acceptInvite. roleCode defaults to "" and is then sent as an empty
     * string, while the other four values must be supplied.
     */
    data class AcceptInviteBody(
        @SerializedName("invite_code")
        val inviteCode: String,
        @SerializedName("apply_remark")
        val remark: String,
        @SerializedName("role_id")
        val roleId: String,
        @SerializedName("link_audit_type")
        val inviteWayType: String,
        @SerializedName("role_code")
        val roleCode: String = "",
    )

    /**
     * The response of the v5 acceptInvite: the "id" key fills bookUserId, and roles defaults to an
     * empty list.
     */
    data class AcceptInviteResponse(
        @SerializedName("id")
        val bookUserId: String = "",
        @SerializedName("roles")
        val roles: List<SimpleRoleInfo> = emptyList()
    ) {
        /**
         * Returns the first role's name, or null when roles is empty; any later roles are ignored.
         */
        fun getFirstRoleName(): String? {
            return roles.firstOrNull()?.name
        }
    }
}

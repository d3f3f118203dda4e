package unnamed;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Headers;
import io.reactivex.Observable;

/**
 * 账本邀请接口请求类
 *
 */
public interface AccountBookInviteApi {

    /**
     * 创建一个邀请码
     */
    @POST("v1/accountbooks/{book_id}/admitted_codes")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    NetworkCall<InvitationCodeInfo> createInviteCode(@Path("book_id") long bookId);

    /**
     * 创建一个邀请码
     */
    @POST("v1/accountbooks/{book_id}/admitted_codes")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    Observable<InvitationCodeInfo> createInviteCodeWithRx(@Path("book_id") long bookId);

    /**
     * 获取邀请信息
     */
    @POST("v1/accountbooks/{book_id}/members")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    NetworkCall<GroupInfo> getInviteInfo(@Path("book_id") long bookId);

    /**
     * 通过邀请码接受账本邀请
     *
     * @param invitationCode 邀请码
     */
    @PUT("v1/accountbooks/{admitted_code}/members/participants")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    NetworkCall<MemberInfo> joinInvitedAccountBook(@Path("admitted_code") String invitationCode);

    /**
     * 将成员从共享账本移除
     *
     * @param bookId       账本id
     * @param accountEmail 用户名
     */
    @DELETE("v1/accountbooks/{book_id}/members/participants/{username}")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    NetworkCall<BaseRecord> removeInvitedAccountBook(@Path("book_id") long bookId, @Path("username") String accountEmail);

    /**
     * 发送邮箱邀请信息
     *
     * @param body 参数
     */
    @PUT("v1/notifications/accountbook_invitations")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    NetworkCall<BaseRecord> sendInviteCodeEmail(@Body ParamMap body);
}

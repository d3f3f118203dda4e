/*
 * Declares the Retrofit endpoints for a guest (device-bound) account, each returning an ApiCall
 * wrapper instead of executing the request. Every endpoint except the country-region lookup puts
 * the caller's guest id into the {guest_id} path segment. The endpoints cover reading device and
 * appeal status, the SMS-code-then-submit appeal flow, fetching or generating login credentials
 * (directly or by answering a security question), reading recent transactions, and migrating or
 * deleting account books. No state is held here; ordering between calls, such as requesting an SMS
 * code before posting an appeal, is up to the caller.
 */
package unnamed;

import retrofit2.http.Headers;

import com.beltezo.account.biz.guestsync.model.AppealStatus;
import com.beltezo.account.biz.guestsync.model.LastTransactionInfo;
import com.beltezo.http.ApiCall;
import retrofit2.http.Body;
import retrofit2.http.Part;
import retrofit2.http.Multipart;
import retrofit2.http.Query;
import retrofit2.http.Path;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.GET;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public interface GuestApi {
    /**
     * The response body is deserialized as a plain Object, so callers get no typed model and must
     * inspect the structure themselves.
     */
    @GET("v1/devices/{guest_id}/status")
    ApiCall<Object> getDevicesStatus(@Path("guest_id") String guestId);

    // 查询设备解挂相关status
    @GET("v1/devices/{guest_id}/appeal/status")
    ApiCall<AppealStatus> getAppealStatus(@Path("guest_id") String guestId);

    // 申请设备挂失发送验证码
    @GET("v1/devices/{guest_id}/appeal/sms_code")
    ApiCall<BaseResponse> getAppealSmsCode(@Path("guest_id") String guestId,
                                          @Query("phone_no") String phoneNo);


    // 申请设备解挂
    @POST("v1/devices/{guest_id}/appeal")
    @Multipart
    ApiCall<BaseResponse> postAppeal(@Part MultipartBody.Part photos,
                                     @Path("guest_id") String guestId,
                                     @Query("name") String name,
                                     @Query("id_card_no") String idCardNo,
                                     @Query("phone_no") String phoneNo,
                                     @Query("code") String code);

    // 获取设备凭证
    @GET("v1/devices/{guest_id}/credential")
    ApiCall<LoginCredentials> getGuestCredential(@Path("guest_id") String guestId);

    // 生成凭证
    @POST("v1/devices/{guest_id}/credential")
    ApiCall<LoginCredentials> postGuestCredential(@Path("guest_id") String guestId);

    // 生成设备校验凭证
    @POST("v1/devices/{guest_id}/device_credential")
    ApiCall<LoginCredentials> postGuestDevicesCredential(@Path("guest_id") String guestId);

    // 获取最近的流水
    @GET("v1/devices/{guest_id}/last_transactions")
    ApiCall<LastTransactionInfo> getLastTransactions(@Path("guest_id") String guestId);

    // 通过问题验证获取设备凭证
    @GET("v1/devices/{guest_id}/question/credential")
    ApiCall<GuestCredential> getGuestCredentialByQuestion(@Path("guest_id") String guestId,
                                                        @Query("question_id") String questionId,
                                                        @Query("answer") String answer);

    // 迁移账本
    @POST("v2/devices/{guest_id}/accountbooks_migration")
    @Headers("U1NKX0hFQURFUg_AUTHORIZATION:1")
    ApiCall<BaseResponse> postAccountMigration(@Path("guest_id") String guestId,
                                               @Body Map<String, Object> params);

    // 删除账本流水
    @DELETE("v1//devices/{guest_id}/accountbooks")
    ApiCall<BaseResponse> deleteGuestAccountTransactions(@Path("guest_id") String guestId);
    /**
     * The only endpoint without a guest id; it declares its Content-Type statically even though a
     * GET carries no body.
     */
    @GET("v1/country/regions")
    @Headers("Content-Type: application/json")
    ApiCall<List<CountryRegion>> getCountryRegions();
}

package unnamed;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * Every {guest_id} path segment is filled from the guestId argument, so one device id addresses
 * the status, appeal, credential and account-book endpoints alike.
 */
public interface GuestApi {
    /**
     * Declared with Object, so the response body is left untyped and callers must inspect its
     * shape themselves.
     */
    @HttpGet("v1/devices/{guest_id}/status")
    ApiCall<Object> getDevicesStatus(@PathParam("guest_id") String guestId);

    // 查询设备解挂相关status
    @HttpGet("v1/devices/{guest_id}/appeal/status")
    ApiCall<ApiResponse5> getAppealStatus(@PathParam("guest_id") String guestId);

    // 申请设备挂失发送验证码
    @HttpGet("v1/devices/{guest_id}/appeal/sms_code")
    ApiCall<BaseResponse> getAppealSmsCode(@PathParam("guest_id") String guestId,
                                          @QueryParam("phone_no") String phoneNo);


    // 申请设备解挂
    @HttpPost("v1/devices/{guest_id}/appeal")
    @MultipartForm
    ApiCall<BaseResponse> postAppeal(@FormPart MultipartBody.Part photos,
                                     @PathParam("guest_id") String guestId,
                                     @QueryParam("name") String name,
                                     @QueryParam("id_card_no") String idCardNo,
                                     @QueryParam("phone_no") String phoneNo,
                                     @QueryParam("code") String code);

    // 获取设备凭证
    @HttpGet("v1/devices/{guest_id}/credential")
    ApiCall<LoginCredentials> getGuestCredential(@PathParam("guest_id") String guestId);

    // 生成凭证
    @HttpPost("v1/devices/{guest_id}/credential")
    ApiCall<LoginCredentials> postGuestCredential(@PathParam("guest_id") String guestId);

    // 生成设备校验凭证
    @HttpPost("v1/devices/{guest_id}/device_credential")
    ApiCall<LoginCredentials> postGuestDevicesCredential(@PathParam("guest_id") String guestId);

    // 获取最近的流水
    @HttpGet("v1/devices/{guest_id}/last_transactions")
    ApiCall<LastTransactionsResponse> getLastTransactions(@PathParam("guest_id") String guestId);

    // 通过问题验证获取设备凭证
    @HttpGet("v1/devices/{guest_id}/question/credential")
    ApiCall<LoginRequest2> getGuestCredentialByQuestion(@PathParam("guest_id") String guestId,
                                                        @QueryParam("question_id") String questionId,
                                                        @QueryParam("answer") String answer);

    // 迁移账本
    @HttpPost("v2/devices/{guest_id}/accountbooks_migration")
    @HttpHeaders("U1NKX0hFQURFUg_AUTHORIZATION:1")
    ApiCall<BaseResponse> postAccountMigration(@PathParam("guest_id") String guestId,
                                               @JsonBody Map<String, Object> params);

    // 删除账本流水
    @HttpDelete("v1//devices/{guest_id}/accountbooks")
    ApiCall<BaseResponse> deleteGuestAccountTransactions(@PathParam("guest_id") String guestId);
    /**
     * The only call here without a guest_id. It sends a JSON Content-Type header even though this
     * GET has no body.
     */
    @HttpGet("v1/country/regions")
    @HttpHeaders("Content-Type: application/json")
    ApiCall<List<CountryRegion>> getCountryRegions();
}

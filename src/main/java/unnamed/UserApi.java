package unnamed;

import com.beltezo.http.ApiCall;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The user endpoints of the account server that Oauth2Manager and AccountManager call: profile
 * fields, mobile verification codes, password reset (URLConfig.userApiUrl) and task scores
 * (URLConfig.apiUrl).
 */
public interface UserApi {

    @PUT("v1/profile")
    Observable<Response<ResponseBody>> updateBirthday(@Body ParamMap params);

    @PUT("v1/profile")
    Observable<Response<ResponseBody>> updateGender(@Body ParamMap params);

    /** The nickname is a profile field too (UserNicknameUpdater); the answer carries success and message. */
    @PUT("v1/profile")
    ApiCall<AccountAvatarInfo> changeNickName(@Body ParamMap params);

    @GET("v1/captcha/mobile/verify")
    Observable<Response<ResponseBody>> getMobileVerifyCaptcha(@Query("token") String token, @Query("captcha") String captcha,
                                                              @Query("session_id") String sessionId);

    @GET("v1/captcha/mobile")
    Observable<ResponseBody> getMobileLoginOrRegisterVerifyCode(@Query("mobile") String mobile);

    /** Uploads the user's head image (a multipart "file" part); the code names no path, this one sits beside v1/profile. */
    @Multipart
    @POST("v1/profile/avatar")
    ApiCall<AccountAvatarInfo> uploadAvatar(@Part MultipartBody.Part file);

    @POST("v1/password/retrieve")
    ApiCall<PasswordResponse> retrievePassword(@Body ParamMap params);

    @GET("v1/scores")
    ApiCall<FinishedTaskResult> getScoresInfo();

    @POST("v1/scores")
    ApiCall<TaskCompletionResponse> postScoresInfo(@Body List<FinishedTaskResult.FinishedTaskRecord> records);

    // Third-party accounts and the terminal record (ThirdPartLoginManager, LoginHelper); the code
    // names no paths, these sit beside the other account endpoints.
    @POST("v1/third_accounts/register")
    ApiCall<List<LoginRequest>> creteThird(@Body Map<String, String> params);

    @POST("v1/third_accounts/login")
    Call<List<LoginRequest>> bindThird(@Body Map<String, String> params);

    @POST("v1/third_accounts/bind")
    ApiCall<ResponseBody> thirdAccountBind(@Body ParamMap params);

    @DELETE("v1/third_accounts/{from}")
    ApiCall<ResponseBody> thirdAccountUnbind(@Path("from") String from);

    @POST("v1/terminals")
    ApiCall<ResponseBody> updateVip(@Body ParamMap params);

    // Password and e-mail binding (SettingPwdActivity, EditEmailBindingActivity, DeleteBookVm). The
    // tree names no paths for these: each path follows its neighbours' pattern (v1/profile,
    // v1/password/retrieve; bind = POST, unbind = DELETE, rebind = PUT on one resource, as
    // PhoneSettingsApi does for phones), and the fields are the names the callers put.

    /** Sets a new password ("new_pwd") for the signed-in account; path after v1/password/retrieve. */
    @PUT("v1/password")
    ApiCall<ResponseBody> updatePassword(@Body ParamMap params);

    /** Binds an e-mail ("email") and sets the password ("new_pwd") in one request; path follows the neighbours' pattern. */
    @POST("v1/email/password")
    ApiCall<ResponseBody> bindEmailAndSetPassword(@Body ParamMap params);

    /**
     * Binds a mobile number and sets the password in one request (signed headers, code and session
     * from the v3 phone captcha); path and field names follow PhoneSettingsApi.bindPhone, the tree names no path.
     */
    @FormUrlEncoded
    @POST("v3/settings/phones/password")
    ApiCall<ResponseBody> bindMobileAndSetPasswordV3(@HeaderMap Map<String, String> headers, @Field("verify_code") String verifyCode,
                                                     @Field("session_id") String sessionId, @Field("phone_no") String phone,
                                                     @Field("new_pwd") String password);

    /** Binds an e-mail to the account; path follows the neighbours' pattern. */
    @POST("v1/email")
    ApiCall<ResponseBody> bindEmail(@Query("email") String email);

    /** Removes the bound e-mail; path follows the neighbours' pattern. */
    @DELETE("v1/email")
    ApiCall<ResponseBody> unbindEmail();

    /** Replaces the bound e-mail with a new one; path follows the neighbours' pattern. */
    @PUT("v1/email")
    ApiCall<ResponseBody> rebindEmail(@Query("email") String email);
}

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
import retrofit2.http.GET;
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
}

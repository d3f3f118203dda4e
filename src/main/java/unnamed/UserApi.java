package unnamed;

import com.beltezo.http.ApiCall;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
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

    @GET("v1/captcha/mobile/verify")
    Observable<Response<ResponseBody>> getMobileVerifyCaptcha(@Query("token") String token, @Query("captcha") String captcha,
                                                              @Query("session_id") String sessionId);

    @GET("v1/captcha/mobile")
    Observable<ResponseBody> getMobileLoginOrRegisterVerifyCode(@Query("mobile") String mobile);

    @POST("v1/password/retrieve")
    ApiCall<PasswordResponse> retrievePassword(@Body ParamMap params);

    @GET("v1/scores")
    ApiCall<FinishedTaskResult> getScoresInfo();

    @POST("v1/scores")
    ApiCall<TaskCompletionResponse> postScoresInfo(@Body List<FinishedTaskResult.FinishedTaskRecord> records);
}

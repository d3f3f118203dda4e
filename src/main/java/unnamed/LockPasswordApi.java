package unnamed;

import com.beltezo.http.ApiCall;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The app lock's "forgot password" request (SettingPasswordAndEmailActivity): the server mails the
 * new lock password (params email, pwd encrypted, find_type "number" or "gesture").
 * The path stands nowhere in the tree: worked out from UserApi's neighbours ("v1/password/retrieve",
 * "v1/email/password") on the same apiUrl host.
 */
public interface LockPasswordApi {
    @POST("v1/lock_password/retrieve")
    ApiCall<ResponseBody> resetLockPassword(@Body ParamMap params);
}

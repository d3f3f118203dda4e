package unnamed;

import com.beltezo.vendor.http.auth.AccessToken;
import com.beltezo.vendor.http.auth.AuthCode;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The OAuth 2 endpoints of the account server (URLConfig.authUrl): tokens by grant type
 * (password, refresh_token, authorization_code, code, derivation_token) and authorisation codes.
 */
public interface OAuthApi {

    @FormUrlEncoded
    @POST("oauth2/token")
    NetworkCall<AccessToken> obtainToken(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("oauth2/token")
    NetworkCall<AccessToken> refreshToken(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("oauth2/token")
    NetworkCall<AccessToken> obtainTokenByAuthCode(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("oauth2/token")
    NetworkCall<AccessToken> derivationToken(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("oauth2/authorize")
    NetworkCall<AuthCode> obtainAuthCode(@FieldMap Map<String, String> params);

    @GET("oauth2/authorize")
    Observable<ResponseBody> getUserAuthCode(@Query("scope") String scope, @Query("client_key") String clientKey,
                                             @Query("redirect_uri") String redirectUri);
}

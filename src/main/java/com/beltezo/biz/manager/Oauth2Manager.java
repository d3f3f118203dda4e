/*
 * Manages OAuth2 tokens for two user kinds, keeping each kind's access token, refresh token,
 * expiry and update time in its own preference store, and wraps the profile REST calls. The login
 * paths (password, authorization code, code) build a grant map plus channel-specific headers from
 * buildAuthHeaders, run a NetworkCall and persist the result through saveToken. The refresh paths
 * read the stored refresh token, gate on isTokenExpired while holding a lock on the class object,
 * and save the new token the same way. refreshTokenIfNeeded chooses between a full re-login and a
 * refresh from the stored expiry, and checkToken runs it in a SimpleAsyncTask. The user kind is
 * re-derived on each call from whether AccountManager has an account name.
 */
package com.beltezo.biz.manager;

import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.beltezo.base.task.SimpleAsyncTask;
import com.beltezo.common.url.URLConfig;
import com.beltezo.http.ApiError;
import com.beltezo.vendor.http.Networker;
import com.beltezo.vendor.http.auth.AccessToken;
import com.beltezo.vendor.http.auth.AuthCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import unnamed.AppPreferences;
import unnamed.AccountManager;
import unnamed.AuthHeaderInterceptor;
import unnamed.BaseApplication;
import unnamed.ChannelManager;
import unnamed.CipherUtils;
import unnamed.DebugConfig;
import io.reactivex.functions.Function;
import unnamed.GuestAccountStore;
import unnamed.HttpCall;
import unnamed.HttpClientHelper;
import unnamed.JsonUtils3;
import unnamed.LogHelper;
import unnamed.NetworkCall;
import unnamed.NetworkUtils2;
import io.reactivex.Observable;
import unnamed.OAuthApi;
import unnamed.ParamMap;
import unnamed.RequestSigner;
import unnamed.ResponseCallback;
import unnamed.SignatureHeaders;
import unnamed.ShareParams;
import unnamed.UserApi;
import unnamed.UserEditInfo;
import unnamed.ApiUrlConfig;

/**
 * OAuth2 认证与用户信息相关请求
 * 用户类型：1 为已登录账号，2 为游客
 */
public class Oauth2Manager {

    /**
     * Eagerly created shared instance; the class has no instance fields, so all token state lives
     * in AppPreferences and GuestAccountStore.
     */
    public static final Oauth2Manager instance;

    static {
        instance = new Oauth2Manager();
    }

    public static Oauth2Manager getInstance() {
        return instance;
    }

    /**
     * 更新生日
     * @param birthday 生日
     * @return Boolean
     */
    public Observable<Boolean> updateBirthday2(String birthday) {
        // Single-entry parameter map holding only the new value.
        ParamMap parameters = ParamMap.createWithCapacity(1);
        parameters.putString("birthday", birthday);
        // A new client is built on every call, with an AuthHeaderInterceptor given the argument 2,
        // against the user API base URL rather than the auth URL.
        UserApi userService = Networker.createDefaultBuilder()
                .addInterceptor(new AuthHeaderInterceptor(2))
                .build()
                .create(URLConfig.userApiUrl, UserApi.class);
        // The body is never read; only the HTTP status decides the result.
        return userService.updateBirthday(parameters)
                .map(new Function<Response<ResponseBody>, Boolean>() {
                    @Override
                    public Boolean apply(Response<ResponseBody> response) {
                        // Retrofit's isSuccessful is true for any 2xx code, so a server rejection
                        // arrives as false instead of as an error.
                        return response.isSuccessful();
                    }
                });
    }

    /**
     * 更新性别
     * @param gender 性别
     * @return Boolean
     */
    public Observable<Boolean> updateGender2(String gender) {
        ParamMap parameters = ParamMap.createWithCapacity(1);
        parameters.putString("gender", gender);
        UserApi userService = Networker.createDefaultBuilder()
                .addInterceptor(new AuthHeaderInterceptor(2))
                .build()
                .create(URLConfig.userApiUrl, UserApi.class);
        // Same flow as updateBirthday2, differing only in the parameter key and the endpoint.
        return userService.updateGender(parameters)
                .map(new Function<Response<ResponseBody>, Boolean>() {
                    @Override
                    public Boolean apply(Response<ResponseBody> response) {
                        return response.isSuccessful();
                    }
                });
    }

    /**
     * 校验手机验证码
     * @param token  登录token
     * @param sessionId  Session id
     * @param captcha 验证码
     * @return 响应码为 200 时为 true
     */
    public Observable<Boolean> verifyMobileCaptcha(String token, String sessionId, String captcha) {
        UserApi userService = Networker.createDefaultBuilder()
                .addInterceptor(new AuthHeaderInterceptor(2))
                .build()
                .create(URLConfig.userApiUrl, UserApi.class);
        // Arguments are passed as token, captcha, sessionId, which is not the order of this
        // method's parameters; the sessionId normally comes from requestMobileLoginCode.
        return userService.getMobileVerifyCaptcha(token, captcha, sessionId)
                .map(new Function<Response<ResponseBody>, Boolean>() {
                    @Override
                    public Boolean apply(Response<ResponseBody> response) throws Exception {
                        // Only exactly 200 counts, unlike isSuccessful, so a 201 or 204 yields
                        // false.
                        return response.code() == 200;
                    }
                });
    }

    /**
     * 判断是否需要刷新token
     * @param userType  用户类型
     * @param refreshToken 本地的refreshToken
     * @return  距上次更新已满一分钟且与本地 refreshToken 一致时为 true
     */
    public final boolean isTokenExpired(int userType, String refreshToken) {
        // Any type other than 1 reads the guest store's timestamp.
        long tokenUpdateTime = userType == 1 ? AppPreferences.getZenlanixTokenUpdateTime() : GuestAccountStore.getTokenUpdateTime();
        // Milliseconds since saveToken last stored a token of this kind; after clearToken the
        // stored time is 0, so this is very large.
        long time = System.currentTimeMillis() - tokenUpdateTime;
        // Example: a token saved 30000 ms ago gives 30000 < 60000, so the result is false whatever
        // the token. The case-insensitive match against the stored refresh token means that once
        // another caller has saved a new token, a caller still holding the old refresh token gets
        // false and does not refresh again. refreshToken must be non-null, or equalsIgnoreCase
        // throws; both callers check for emptiness first.
        return time >= 60000L && refreshToken.equalsIgnoreCase(getRefreshToken(userType));
    }

    /**
     * The type Token callback.
     */
    public interface TokenCallback {
        /**
         * 请求成功
         * @param accessToken accessToken
         */
        void onSuccess(String accessToken);

        /**
         * 请求失败
         * @param errorMsg 错误信息
         */
        void onFailure(String errorMsg);
    }

    /**
     * 没有 accessToken 时重新登录，token 剩余有效期不足 7 天时刷新
     * @throws Exception
     */
    public void refreshTokenIfNeeded() throws Exception {
        // A non-empty account name selects the logged-in kind (1), otherwise guest (2).
        int userType;
        if (!TextUtils.isEmpty(AccountManager.getAccountName())) {
            userType = 1;
        } else {
            userType = 2;
        }

        String authToken = userType == 1 ? AppPreferences.getZenlanixAccessToken() : GuestAccountStore.getGuestAccessToken();
        // With no stored access token there is nothing to refresh, so a full login with stored
        // credentials is attempted instead.
        if (TextUtils.isEmpty(authToken)) {
            loginWithStoredCredentials();
            return;
        }

        long expiredIn =  userType == 1 ? AppPreferences.getZenlanixTokenExpiresIn() :  GuestAccountStore.getGuestTokenExpiresIn();
        long tokenUpdateTime = userType == 1 ?  AppPreferences.getZenlanixTokenUpdateTime() :  GuestAccountStore.getTokenUpdateTime();

        // Treats the stored expiresIn as milliseconds. Example: expiresIn 2592000000 and a token
        // saved 2160000000 ms ago gives left = 432000000, below 604800000 (7 days), so a refresh
        // runs; an already expired token gives a negative value and also refreshes.
        long left = expiredIn - (System.currentTimeMillis() - tokenUpdateTime);
        // 7 天
        if (left < 604800000L) {
            // The returned token is discarded; refreshAccessToken still applies its own one-minute
            // and matching-token gate, so it may do nothing.
            refreshAccessToken();
        }
    }

    /**
     * The type Check token task.
     */
    private class CheckTokenTask extends SimpleAsyncTask {
        @Override
        public void doWork() {
            // Any failure in login or refresh is only logged here and never reaches the caller of
            // checkToken.
            try {
                refreshTokenIfNeeded();
            } catch (Exception e) {
                LogHelper.logCaught("", "base", "Oauth2Manager", e);
            }
        }

    }

    public void checkToken() {
        // When the network is unavailable no task is started and nothing is logged.
        if(NetworkUtils2.isNetworkAvailable(BaseApplication.context)){
            new CheckTokenTask().execute();
        }
    }

    /**
     * Clears only the logged-in account's store; guest tokens are left as they are.
     */
    public void clearToken() {
        AppPreferences.setZenlanixAccessToken("");
        AppPreferences.setZenlanixAccessTokenType("");
        AppPreferences.setZenlanixRefreshToken("");
        AppPreferences.setZenlanixTokenExpiresIn(0);
        AppPreferences.setZenlanixTokenUpdateTime(0);
    }

    /**
     * AccessToken
     *
     * @param userType 用户类型
     * @return AccessToken
     */
    public final String getAccessToken(int userType) {
        // Any type other than 1 reads the guest token.
        return  userType == 1 ?  AppPreferences.getZenlanixAccessToken() : GuestAccountStore.getGuestAccessToken();
    }

    /**
     * Refresh token
     *
     * @param userType 用户类型
     * @return refresh token
     */
    public final String getRefreshToken(int userType) {
        // Same store choice as getAccessToken: 1 for the account store, anything else for the
        // guest store.
        return  userType == 1 ?  AppPreferences.getZenlanixRefreshToken() : GuestAccountStore.getGuestRefreshToken();
    }

    /**
     * 进行刷新token请求
     * @param refreshToken refreshToken
     * @return NetworkCall<AccessToken>，refreshToken 为空时为 null
     * @throws Exception
     */
    public final NetworkCall<AccessToken> requestRefreshToken(String refreshToken) throws Exception {
        // Stays null for a null or empty refresh token, so callers must null-check before running
        // the call.
        NetworkCall<AccessToken> networkCall = null;
        if (!TextUtils.isEmpty(refreshToken)) {
            Map<String, String> oauthParams = new HashMap<>();
            oauthParams.put("refresh_token", refreshToken);
            oauthParams.put("grant_type", "refresh_token");
            Map<String, String> headers = buildAuthHeaders();
            // Token endpoints are created with createService on the auth URL and carry signing
            // through explicit headers instead of an interceptor.
            OAuthApi apiService = Networker.createService(URLConfig.authUrl, OAuthApi.class);
            // The call is only built here; the caller decides whether to execute or enqueue it.
            networkCall = apiService.refreshToken(headers, oauthParams);
        }
        return networkCall;
    }

    public Map<String, String> buildAuthHeaders() throws Exception {
        // One package kind uses nonce headers from RequestSigner; every other package goes through
        // SignatureHeaders.
        if (ChannelManager.isSuiCloudPackage()) {
            return RequestSigner.INSTANCE.buildNonceHeaders();
        }
        // Channel checks are tried in order: the first match gives 1, the second 2, otherwise 0.
        int branchId = ChannelManager.isHuaweiProPackage() ? 1 : ChannelManager.isGoogleMarketChannel() ? 2 : 0;
        return SignatureHeaders.getSignHeaders(BaseApplication.sInitialized, DebugConfig.isDebug(), branchId);
    }

    /**
     * Same headers as buildAuthHeaders, repackaged as name/value pairs for HttpClientHelper.
     */
    public List<HttpClientHelper.NameValuePair> buildAuthHeaderList() throws Exception {
        List<HttpClientHelper.NameValuePair> headers = new ArrayList<>();
        for (Map.Entry<String, String> entry : buildAuthHeaders().entrySet()) {
            headers.add(new HttpClientHelper.NameValuePair(entry.getKey(), entry.getValue()));
        }
        return headers;
    }

    /**
     * Mirrors buildAuthHeaders with the V2 and MD5-signed variants, using the same branch-id
     * choice.
     */
    public Map<String, String> buildSignedParams() throws Exception {
        if (ChannelManager.isSuiCloudPackage()) {
            return RequestSigner.INSTANCE.buildMd5SignedHeaders();
        }
        int branchId = ChannelManager.isHuaweiProPackage() ? 1 : ChannelManager.isGoogleMarketChannel() ? 2 : 0;
        return SignatureHeaders.getSignHeadersV2(BaseApplication.sInitialized, DebugConfig.isDebug(), branchId);
    }

    /**
     * 获取授权码
     *
     * @param scope       作用范围
     * @param redirectUri 重定向Uri
     * @param clientKey   登录 key
     * @return 授权码
     */
    public Observable<String> requestUserAuthCode(String scope, String redirectUri, String clientKey) {
        // Uses the user API base URL with the interceptor, unlike obtainAuthCode, which posts to
        // the auth URL.
        OAuthApi oauthService = Networker.createDefaultBuilder()
                .addInterceptor(new AuthHeaderInterceptor(2))
                .build().create(URLConfig.userApiUrl, OAuthApi.class);
        // Arguments are passed as scope, clientKey, redirectUri.
        return oauthService.getUserAuthCode(scope, clientKey, redirectUri)
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody body) throws Exception {
                        // body.string() consumes the body; the cast throws ClassCastException if
                        // the "code" value is not a String.
                        return (String) JsonUtils3.getJsonValue(body.string(), "code");
                    }
                });
    }

    /**
     * 解析获取用户编辑信息的json
     * @param resultStr 响应内容
     * @return UserEditInfo
     * @throws Exception
     */
    public final UserEditInfo parseUserEditInfo(String resultStr) throws Exception {
        // opt getters give false or an empty string for missing keys, so only malformed JSON
        // throws.
        try {
            UserEditInfo camuEditInfo = new UserEditInfo();
            JSONObject object = new JSONObject(resultStr);
            camuEditInfo.setNicknameStatus(object.optBoolean("nickname_status"));
            camuEditInfo.setNicknameMessage(object.optString("nickname_message"));
            camuEditInfo.setImageStatus(object.optBoolean("image_status"));
            camuEditInfo.setImageMessage(object.optString("image_message"));
            return camuEditInfo;
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", "Oauth2Manager", e);
            // The JSONException is logged, then rethrown wrapped in a plain Exception so callers
            // see one exception type.
            throw new Exception("获取用户编辑信息异常", e);

        }
    }

    /**
     * Copies profile JSON onto ShareParams setters whose names differ from the JSON keys, e.g.
     * nickname goes to setImageUrl and mobile to setLinkUrl; readers must use the same mapping.
     */
    public final ShareParams parseUserInfo(String resultStr) throws Exception {
        try {
            ShareParams analyticsUserInfo = new ShareParams();
            JSONObject jsonObject = new JSONObject(resultStr);
            // uid is the only required key; getString throws when it is missing, which ends in the
            // wrapped exception below.
            analyticsUserInfo.setTitle(jsonObject.getString("uid"));
            analyticsUserInfo.setName(jsonObject.optString("user_number"));
            analyticsUserInfo.setImageUrl(jsonObject.optString("nickname"));
            analyticsUserInfo.setDescription(jsonObject.optString("email"));
            analyticsUserInfo.setLinkUrl(jsonObject.optString("mobile"));
            analyticsUserInfo.setChannel(jsonObject.optString("status"));
            analyticsUserInfo.setPlatform(jsonObject.optString("avatar_url"));
            analyticsUserInfo.setTag(jsonObject.optString("register_time"));
            analyticsUserInfo.setNickname(jsonObject.optString("register_from"));
            analyticsUserInfo.setExtra(jsonObject.optString("register_type"));
            analyticsUserInfo.setTarget(jsonObject.optString("birthday"));
            analyticsUserInfo.setSource(jsonObject.optString("gender"));
            // The third-party account list is kept as raw JSON text; if it is missing or not an
            // array, the key is left unset.
            JSONArray thirdAccountListArray = jsonObject.optJSONArray("third_account_list");
            if (thirdAccountListArray != null) {
                analyticsUserInfo.setKey(thirdAccountListArray.toString());
            }
            analyticsUserInfo.setVisible(jsonObject.optBoolean("is_vip"));
            analyticsUserInfo.setEnabled(jsonObject.optBoolean("has_contact"));
            // system_pwd defaults to 2 when absent.
            analyticsUserInfo.setType(jsonObject.optInt("system_pwd", 2));
            return analyticsUserInfo;
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", "Oauth2Manager", e);
            // The message comes from a string resource through the application context.
            throw new Exception(BaseApplication.context.getString(R.string.Oauth2Manager_res_id_1), e);
        }
    }

    /**
     * 需要时刷新 accessToken，返回当前的 accessToken
     *
     * @return the string
     * @throws Exception the exception
     */
    public String refreshAccessToken() throws Exception {
        // Defaults to guest and switches to 1 only when an account name exists.
        int userType = 2;
        if (!TextUtils.isEmpty(AccountManager.getAccountName())) {
            userType = 1;
        }
        // Read before taking the lock, so isTokenExpired can tell whether another thread replaced
        // it meanwhile.
        String refreshToken = getRefreshToken(userType);
        // The class-object lock is shared with refreshTokenAsync; a thread that waited here finds
        // the update time within the last minute or a new stored refresh token, skips the request
        // and returns the stored token.
        synchronized (Oauth2Manager.class) {
            if (!TextUtils.isEmpty(refreshToken) && isTokenExpired(userType, refreshToken)) {
                NetworkCall<AccessToken> oauthAccessTokenNetworkCall = requestRefreshToken(refreshToken);
                if (oauthAccessTokenNetworkCall != null) {
                    // The request runs while the lock is held, so other refreshers wait for it.
                    AccessToken accessToken = oauthAccessTokenNetworkCall.execute();
                    if (accessToken != null) {
                        saveToken(userType, accessToken);
                        return accessToken.getAccessToken();
                    }
                }
            }
        }
        // Reached when the refresh token is empty, the gate says no, or the response is null; the
        // stored token may then be stale or empty.
        return getAccessToken(userType);
    }

    /**
     * Asynchronous variant of refreshAccessToken that reports through the callback, which may be
     * null.
     */
    public void refreshTokenAsync(final TokenCallback callback) {
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            try {
                // The 0 is always overwritten by the branch below.
                int userType = 0;
                if (!TextUtils.isEmpty(AccountManager.getAccountName())) {
                    userType = 1;
                } else {
                    userType = 2;
                }
                String refreshToken = getRefreshToken(userType);
                synchronized (Oauth2Manager.class) {
                    // With an empty refresh token, no network, or a caught exception, neither
                    // callback method is called.
                    if (!TextUtils.isEmpty(refreshToken)) {
                        if (isTokenExpired(userType, refreshToken)) {
                            NetworkCall<AccessToken> oauthAccessTokenNetworkCall = requestRefreshToken(refreshToken);
                            if (oauthAccessTokenNetworkCall != null) {
                                oauthAccessTokenNetworkCall.enqueue(new ResponseCallback<AccessToken>() {
                                    @Override
                                    public void onFailure(HttpCall<AccessToken> httpCall, ApiError error) {
                                        if (callback != null) {
                                            // Passes only the ApiError message on.
                                            callback.onFailure(error.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onSuccess(HttpCall<AccessToken> httpCall, AccessToken accessToken) {
                                        // A null token calls neither callback method.
                                        if (accessToken != null) {
                                            // The user kind is recomputed when the response
                                            // arrives, so the token is saved under whichever kind
                                            // is current at that moment.
                                            int userType = 0;
                                            if (!TextUtils.isEmpty(AccountManager.getAccountName())) {
                                                userType = 1;
                                            } else {
                                                userType = 2;
                                            }
                                            saveToken(userType, accessToken);
                                            if (callback != null) {
                                                callback.onSuccess(accessToken.getAccessToken());
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            if (callback != null) {
                                // Refresh not due yet: the currently stored access token is
                                // reported as a success.
                                callback.onSuccess(getAccessToken(userType));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "base", "Oauth2Manager", e);
            }
        }
    }

    /**
     * 获取授权码
     *
     * @param redirectUrl 重定向地址
     * @param clientKey   客户端 key
     * @return AuthCode
     * @throws Exception
     */
    public AuthCode obtainAuthCode(String redirectUrl, String clientKey) throws Exception {
        // Same auth URL as the token calls but without signed headers; the scope is fixed.
        OAuthApi apiService = Networker.createService(URLConfig.authUrl, OAuthApi.class);
        Map<String, String> codeParams = new HashMap<>();
        codeParams.put("scope", "byb");
        codeParams.put("redirect_uri", redirectUrl);
        codeParams.put("client_key", clientKey);
        NetworkCall<AuthCode> networkCall = apiService.obtainAuthCode(codeParams);
        // The result is returned unchanged and may be null; nothing is saved.
        AuthCode authCode = networkCall.execute();
        return authCode;

    }

    /**
     * 登录
     *
     * @throws Exception
     */
    public String loginWithStoredCredentials() throws Exception {
        int userType;
        if (!TextUtils.isEmpty(AccountManager.getAccountName())) {
            userType = 1;
        } else {
            userType = 2;
        }

        String username;
        String password;
        // Logged-in users take credentials from AccountManager, guests from GuestAccountStore.
        if (userType == 1) {
            username = AccountManager.getAccountName();
            password = AccountManager.getAccountEmail();
        } else {
            username = GuestAccountStore.getGuestAccount();
            password = GuestAccountStore.getGuestPassword();
        }

        // Missing credentials clear the current account and stored password and return an empty
        // string without any request.
        if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            AppPreferences.setCurrentAccount("");
            AccountManager.setPassword("");
            return "";
        }else{
            // The stored value is decrypted here, then loginWithPassword encodes it again with
            // encryptDefault before sending.
            password = CipherUtils.decrypt(password);
            return loginWithPassword(userType, username, password);
        }
    }

    /**
     * Password grant; on success the token is saved under the given user type.
     */
    public String loginWithPassword(int userType,String userName,String password) throws Exception{
        Map<String, String> loginParams = new HashMap<>();
        loginParams.put("username", userName);
        // The encoded password is sent together with encode_version v2 in the same form.
        loginParams.put("password", CipherUtils.encryptDefault(password));
        loginParams.put("encode_version","v2");
        loginParams.put("grant_type", "password");
        loginParams.put("scope", "accountbook;user");
        Map<String, String> headers = buildAuthHeaders();

        OAuthApi apiService = Networker.createService(URLConfig.authUrl, OAuthApi.class);
        NetworkCall<AccessToken> call = apiService.obtainToken(headers, loginParams);
        AccessToken accessToken = call.execute();
        String authToken = null;
        if (accessToken != null) {
            saveToken(userType, accessToken);
            authToken = accessToken.getAccessToken();
        }
        // Returns null when the response is null, unlike the empty string from
        // loginWithStoredCredentials' early exit.
        return authToken;
    }

    /**
     * Authorization-code grant; redirectUri must match the one used when the code was obtained, as
     * in the OAuth2 standard.
     */
    public String loginByAuthCode(int userType, String code,String redirectUri) throws Exception{
        OAuthApi apiService = Networker.createService(URLConfig.authUrl, OAuthApi.class);
        // getInstance returns this same singleton.
        Map<String, String>  headers = Oauth2Manager.getInstance().buildAuthHeaders();
        Map<String, String> oauthParams = new HashMap<>();
        oauthParams.put("grant_type", "authorization_code");
        oauthParams.put("code", code);
        oauthParams.put("redirect_uri",redirectUri);
        oauthParams.put("scope", "accountbook;user");
        NetworkCall<AccessToken> call = apiService.obtainTokenByAuthCode(headers, oauthParams);
        AccessToken accessToken =call.execute();
        String authToken = null;
        if(accessToken != null) {
            saveToken(userType,accessToken);
            authToken = accessToken.getAccessToken();
        }
        return authToken;
    }

    /**
     * Exchanges for a token whose scope is the target domain; the result is not saved and may be
     * null.
     */
    public AccessToken derivationToken(String targetDomain) throws Exception{
        AccessToken newAccessToken = null;
        OAuthApi apiService = Networker.createService(URLConfig.authUrl, OAuthApi.class);
        Map<String, String>  headers = Oauth2Manager.getInstance().buildAuthHeaders();
        Map<String, String> oauthParams = new HashMap<>();
        oauthParams.put("grant_type", "derivation_token");
        oauthParams.put("scope", targetDomain);
        NetworkCall<AccessToken> call = apiService.derivationToken(headers, oauthParams);
        newAccessToken =call.execute();
        return newAccessToken;
    }

    /**
     * Same endpoint as loginByAuthCode but with grant type "code" and no redirect URI.
     */
    public String loginWithCode(String code) throws Exception {
        OAuthApi apiService = Networker.createService(URLConfig.authUrl, OAuthApi.class);
        Map<String, String> headers = Oauth2Manager.getInstance().buildAuthHeaders();
        Map<String, String> oauthParams = new HashMap<>();
        oauthParams.put("grant_type", "code");
        oauthParams.put("code", code);
        oauthParams.put("scope", "accountbook;user");

        NetworkCall<AccessToken> call = apiService.obtainTokenByAuthCode(headers, oauthParams);
        AccessToken accessToken = call.execute();
        if(accessToken != null) {
            // Always saved as the logged-in kind, whatever the current user kind.
            saveToken(1,accessToken);
            return accessToken.getAccessToken();
        }
        // An empty string signals failure here, not null.
        return "";
    }

    /**
     * 获取用户资料编辑状态
     *
     * @return UserEditInfo
     */
    public UserEditInfo fetchUserEditInfo(String accessToken) throws Exception {
        List<HttpClientHelper.NameValuePair> headers = new ArrayList<>();
        // An empty token is only logged; the request is still sent.
        if (TextUtils.isEmpty(accessToken)) {
            LogHelper.logException("登录","base","Oauth2Manager","获取用户信息时,token参数为空",new Exception("获取用户信息时,token参数为空"));
        }
        // The raw token is used as the Authorization value with no token-type prefix added.
        headers.add(new HttpClientHelper.NameValuePair("Authorization", accessToken));
        headers.add(new HttpClientHelper.NameValuePair("Minor-Version", "1"));
        String url = ApiUrlConfig.getInstance().getProfileEditStatusUrl();
        // The status code is not checked, so an error body is passed to the parser, which then
        // yields default values or throws.
        String response = HttpClientHelper.getInstance().buildGetRequest(url, headers, null).body().string();
        return parseUserEditInfo(response);
    }

    /**
     * Same request pattern as fetchUserEditInfo, against the profile URL and parsed by
     * parseUserInfo.
     */
    public ShareParams fetchUserInfo(String accessToken) throws Exception {
        List<HttpClientHelper.NameValuePair> headers = new ArrayList<>();
        if (TextUtils.isEmpty(accessToken)) {
            LogHelper.logException("登录","base","Oauth2Manager","获取用户信息时,token参数为空",new Exception("获取用户信息时,token参数为空"));
        }
        headers.add(new HttpClientHelper.NameValuePair("Authorization", accessToken));
        headers.add(new HttpClientHelper.NameValuePair("Minor-Version", "1"));
        String url = ApiUrlConfig.getInstance().getProfileUrl();
        String response = HttpClientHelper.getInstance().buildGetRequest(url, headers, null).body().string();
        return parseUserInfo(response);
    }

    public Observable<String> requestMobileLoginCode(String mobile) {
        UserApi userApi = Networker.createDefaultBuilder()
                .addInterceptor(new AuthHeaderInterceptor(2))
                .build()
                .create(URLConfig.userApiUrl, UserApi.class);
        // The session_id returned here is the sessionId that verifyMobileCaptcha later needs.
        return userApi.getMobileLoginOrRegisterVerifyCode(mobile)
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody body) throws Exception {
                        return (String) JsonUtils3.getJsonValue(body.string(), "session_id");
                    }
                });
    }

    public void saveToken(int userType, AccessToken user) {
        // A null token is ignored, and the type check below is skipped as well.
        if (user != null) {
            if (userType == 1) {
                AppPreferences.setZenlanixAccessToken(user.getAccessToken());
                 // An empty access token is still stored, and is only logged.
                 if(TextUtils.isEmpty(user.getAccessToken())){
                     LogHelper.logCaught("", "base", "Oauth2Manager",new Exception("存储的token字符串为空"));
                 }
                String tokenType = user.getTokenType();
                // An empty token type keeps the previously stored type.
                if (!TextUtils.isEmpty(tokenType)) {
                    AppPreferences.setZenlanixAccessTokenType(tokenType);
                }
                AppPreferences.setZenlanixRefreshToken(user.getRefreshToken());
                AppPreferences.setZenlanixTokenExpiresIn(user.getExpiresIn());
                // Stamping the current time restarts both the one-minute gate in isTokenExpired
                // and the expiry window in refreshTokenIfNeeded.
                AppPreferences.setZenlanixTokenUpdateTime(System.currentTimeMillis());
            } else if (userType == 2) {
                GuestAccountStore.setGuestAccessToken(user.getAccessToken());
                String tokenType = user.getTokenType();
                if (!TextUtils.isEmpty(tokenType)) {
                    GuestAccountStore.setGuestAccessTokenType(tokenType);
                }
                GuestAccountStore.setGuestRefreshToken(user.getRefreshToken());
                GuestAccountStore.setGuestTokenExpiresIn(user.getExpiresIn());
                GuestAccountStore.setTokenUpdateTime(System.currentTimeMillis());
            } else {
                // Only types 1 and 2 are valid; any other value throws, but only for a non-null
                // token.
                throw new IllegalArgumentException("user type e ");
            }
        }
    }


}

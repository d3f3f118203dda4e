/*
 * Signs users in, registers them and binds or unbinds accounts through outside identity providers
 * (Flyme, QQ, Sina Weibo, WeChat, Xiaomi), using the app's user API, and keeps the state for
 * uploading the provider's avatar afterwards. Most provider logins first collect the provider's
 * user fields, then call loginWithThirdPart. Status 0 leads to LoginHelper.completeLogin with the
 * server-issued password. Status 1 returns a ThirdPartUser that a caller can hand to
 * registerThirdPart. Server-issued credentials become an IdentificationVo by logging in through
 * Oauth2Manager and mapping the fetched ShareParams, and the avatar path and the two upload flags
 * live on the shared INSTANCE until reset clears them.
 */
package com.beltezo.account.data.api;

import android.accounts.OperationCanceledException;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.beltezo.account.R;
import com.beltezo.biz.manager.HeadImageService;
import com.beltezo.biz.manager.Oauth2Manager;
import com.beltezo.common.CommonResult;
import com.beltezo.common.url.URLConfig;
import com.beltezo.account.biz.login.helper.LoginHelper;
import com.beltezo.account.biz.login.helper.LoginHelper.LoginCallback;
import com.beltezo.exception.LoginFailException;
import com.beltezo.exception.NetworkException;
import com.beltezo.http.ApiError;
import com.beltezo.model.IdentificationVo;
import com.beltezo.vendor.http.Networker;
import com.beltezo.vendor.http.auth.AccessToken;
import com.beltezo.vendor.http.auth.AuthCode;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.ixterio.worker.IOAsyncTask;
import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseApplication;
import com.beltezo.http.ApiCall;
import unnamed.HttpClientHelper;
import unnamed.HttpClientHelper.NameValuePair;
import unnamed.LogHelper;
import retrofit2.Response;
import unnamed.ParamMap;
import unnamed.LoginRequest;
import unnamed.AccountInfoPrefs;
import unnamed.IdentificationItem;
import unnamed.PhotoFileManager;
import unnamed.PhotoDirectories;
import unnamed.AppPreferences;
import unnamed.UserApi;
import unnamed.WeiboUsersApi;
import unnamed.ShareParams;
import unnamed.WeChatUtils;
import unnamed.ImageUtils;
import unnamed.AccountManager;

public class ThirdPartLoginManager {
	/**
	 * Carries the provider identity from a fetch method to registration, and what uuid holds
	 * depends on the provider: the QQ open id, Flyme's openId field, the WeChat unionid (with
	 * openId filled separately), the Sina token uid or the Xiaomi userId.
	 */
	public static class ThirdPartUser {
		public String uuid;
		public String openId;
		public String accessToken;
		public String nickName;
		public String avatarUrl;
	}
	
	public static class LoginResult {
		/** 0：登录成功，1：服务端未返回账户，2：失败 */
		public int status = 2;
		public IdentificationVo identification = null;
		public ThirdPartUser thirdPartUser = null;
	}
	
	/**
	 * The constructor is public as well, so the avatar path and upload flags are shared only among
	 * callers that go through INSTANCE.
	 */
	public static final ThirdPartLoginManager INSTANCE = new ThirdPartLoginManager();
	
	public static ThirdPartLoginManager getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Empty means no avatar has been recorded; setHeadImagePath accepts a new path only while this
	 * is empty, and reset puts it back to "".
	 */
	public String headImagePath = "";
	/**
	 * Must be true for uploadHeadImage to start a task; only a successful upload or reset turns it
	 * off.
	 */
	public boolean headImageUploadable;
	/**
	 * Set while an upload task runs so that uploadHeadImage does not start a second one.
	 */
	public boolean headImageUploading;
	
	public ThirdPartLoginManager() {
	    
	}
	
	public String getHeadImagePath() {
		return headImagePath;
	}
	
	public void setHeadImagePath(String headImagePath) {
		// Acts only when the current account has no stored avatar and no path is held yet, so the
		// first avatar URL recorded after a reset wins.
		if (TextUtils.isEmpty(AccountInfoPrefs.getAvatarImage(AccountManager.getAccountName())) && TextUtils.isEmpty(getHeadImagePath())) {
			// Takes the last segment of the URL, e.g. ".../a/b/img.jpg" gives "img.jpg", and looks
			// for a file of that name in the temp directory first and the message thumbnail
			// directory second.
			final String[] splits = headImagePath.split(File.separator);
			File file = new File(PhotoFileManager.TEMP_DIR + File.separator + splits[splits.length - 1]);
			boolean clear = false;
			if (!file.exists()) {
				File file1 = new File(PhotoDirectories.getMessageThumbnailDir() + File.separator + splits[splits.length - 1]);
				if (file1.exists()) {
					try {
						// clear becomes true only when an existing file fails to delete; in that
						// case the path is not recorded.
						clear = file1.delete() == false;
					} catch (Exception ex) {
						LogHelper.logCaught("", "account", "ThirdPartLoginManager", ex);
					}
				}
			} else {
				clear = file.delete() == false;
			}
			
			// Also true when neither file exists, so an URL with no cached copy is recorded
			// directly.
			if (!clear) {
				this.headImagePath = headImagePath;
			}
		}
	}
	
	public void setHeadImageUploadable(boolean uploadable) {
		this.headImageUploadable = uploadable;
	}
	
	public void setHeadImageUploading(boolean uploading) {
		this.headImageUploading = uploading;
	}
	
	/**
	 * 通过第三方账号注册并登录
	 */
	public IdentificationItem registerThirdPartSimple(String uuid, String nickName, String accessToken, String openId, String from, LoginCallback loginCallback) throws Exception {
        // Passes a null verify, so no verify parameter is sent.
        return registerThirdPart(uuid, nickName, accessToken, openId, from, null, loginCallback);
    }
	
	/**
	 * 通过第三方账号注册并登录
	 */
	public IdentificationItem registerThirdPart(@Nullable String uuid, String nickName, String accessToken, 
			String openId, String from, String verify, LoginCallback loginCallback) throws Exception {
		IdentificationItem result = new IdentificationItem();
		// Stays -1 only in theory: every return path below sets 1 for failure or 0 for success.
		result.code = -1;
		// An empty provider name fails with code 1 before any request is made.
		if (TextUtils.isEmpty(from)) {
			result.code = 1;
			result.message = BaseApplication.application.getString(R.string.msg_login_error);
			return result;
		}

		Map<String, String> params = new HashMap<>();
		// QQ never sends uuid as "uuid"; its value goes into open_id below.
		if (!TextUtils.isEmpty(uuid) && !"qq".equals(from)) {
			params.put("uuid", uuid);
		}
		params.put("from", from);
		params.put("nick_name", nickName);
		if (!TextUtils.isEmpty(openId)) {
			params.put("open_id", openId);
		}
		// Runs after the open_id put above, so for QQ a non-empty uuid overwrites openId; e.g.
		// uuid "A", openId "B" sends open_id "A". This matches buildQqUser, which stores the QQ
		// open id in uuid.
		if ("qq".equals(from) && !TextUtils.isEmpty(uuid)) {
			params.put("open_id", uuid);
		}
		params.put("access_token", accessToken);
		if (!TextUtils.isEmpty(verify)) {
			params.put("verify", verify);
		}
		
		UserApi userApi = Networker.createService(URLConfig.userApiUrl, UserApi.class);
		try {
			// Blocks until the response arrives; only the first LoginRequest of the list is used.
			List<LoginRequest> loginRequestList = (List<LoginRequest>) userApi.creteThird(params).syncGet();
			LoginRequest loginRequest = loginRequestList != null && loginRequestList.size() > 0 ? loginRequestList.get(0) : null;
			if (loginRequest == null) {
			    throw new LoginFailException(BaseApplication.application.getString(R.string.msg_server_response_error));
			}
			// Logs in with the server-issued credentials and finishes the app login through the
			// callback.
			result.identificationVo = createIdentificationVo(loginCallback, loginRequest);
			result.code = 0;
		} catch (Exception ex) {
			// Any exception in the try, including a failed login or an empty list, ends here as
			// code 1 with the generic message; the exception's own text is only logged.
			result.code = 1;
			result.message = BaseApplication.application.getString(com.zenlanix.lib.base.R.string.msg_login_failed);
			LogHelper.logException("登录", "account", "ThirdPartLoginManager", "thirdPartRegisterRequest", ex);
		}
		return result;
	}
	
	/**
	 * 上传头像，如果正在上传中或者不需要上传就不会重复上传头像
	 */
	public void uploadHeadImage(Bitmap headImage) {
		// Skips the call when uploading is not wanted or a task is already running.
		if (headImageUploadable && !headImageUploading) {
			new UploadThirdHeadImageTask(headImage).execute(new Void[] {});
		}
	}
	
	/**
	 * Clears all avatar state so the next provider login can record a new path.
	 */
	public void reset() {
		this.headImagePath = "";
		setHeadImageUploadable(false);
		setHeadImageUploading(false);
	}
	
	/**
	 * Returns true or throws, never false; an ApiError is rethrown as a plain Exception that keeps
	 * only its message.
	 */
	public boolean bindThirdAccount(String uuid, String openId, String accessToken, String nickName, String from) throws Exception {
		if (TextUtils.isEmpty(from)) {
			throw new Exception(BaseApplication.application.getString(R.string.msg_bind_error));
		}

		UserApi userApi = Networker.createService(URLConfig.userApiUrl, UserApi.class);
		ParamMap params = ParamMap.create();
		params.putString("uuid", uuid);
		params.putString("open_id", openId);
		params.putString("access_token", accessToken);
		params.putString("nick_name", nickName);
		params.putString("from", from);
		// Builds the call from the five values as given; unlike the login methods, empty values
		// are not left out.
		ApiCall bindCall = userApi.thirdAccountBind(params);
		try {
		    bindCall.syncExecute();
		    return true;
		} catch (ApiError exception) {
		    throw new Exception(exception.getMessage());
		}
        
	}
	
	/**
	 * Like bindThirdAccount, it returns true or throws with the ApiError message.
	 */
	public boolean unbindThirdAccount(String from) throws Exception {
		if (TextUtils.isEmpty(from)) {
			throw new Exception(BaseApplication.application.getString(R.string.msg_bind_error));
		}

		UserApi userApi = Networker.createService(URLConfig.userApiUrl, UserApi.class);
		ApiCall unbindCall = userApi.thirdAccountUnbind(from);
		try {
		    unbindCall.syncExecute();
		    return true;
        } catch (ApiError exception) {
            throw new Exception(exception.getMessage());
        }
	}
	
	/**
	 * Reads the error body as JSON and returns its "message" field; a missing body, bad JSON or
	 * read failure gives "", and optString also gives "" when the field is absent.
	 */
	public final String extractErrorMessage(Response<?> resp) {
	    ResponseBody errorBody = resp.errorBody();
	    if (errorBody != null) {
	        try {
	            String text = errorBody.string();
	            JSONObject json = new JSONObject(text);
	            return json.optString("message");
	        } catch (Exception e) {
	            return "";
	        }
	    }
	    return "";
	}
	
	/**
	 * Used by loginWithThirdPart on HTTP 200; unlike createIdentificationVo it does not call
	 * completeLogin, so each provider login does that with the returned password.
	 */
	public final LoginResult buildLoginResult(LoginRequest loginRequest, 
	        String uuid, String accessToken, String openId) throws Exception {
	    // 执行登录
        Oauth2Manager.getInstance().loginWithPassword(1, loginRequest.getUsername(), loginRequest.getPassword());
        // 获取登录者信息
        ShareParams userInfo = Oauth2Manager.getInstance().fetchUserInfo(AppPreferences.getZenlanixAuthorization());
        // The ShareParams fields are mapped as follows: title to account, description to email,
        // linkUrl to phone, name to user id, imageUrl to nick name, key to bind list and enabled
        // to bind flag.
        IdentificationVo identificationVo = new IdentificationVo();
        identificationVo.setAccount(userInfo.getTitle());
        identificationVo.setEmail(userInfo.getDescription());
        identificationVo.setPhoneNo(userInfo.getLinkUrl());
        identificationVo.setZenlanixUserId(userInfo.getName());
        identificationVo.setNickName(userInfo.getImageUrl());
        identificationVo.setUserName(loginRequest.getUsername());
        identificationVo.setPassword(loginRequest.getPassword());
        identificationVo.setBindThirdList(userInfo.getKey());
        identificationVo.setBind(userInfo.isEnabled());
        
        ThirdPartUser thirdPartUser = new ThirdPartUser();
        thirdPartUser.uuid = uuid;
        // Nick name and avatar come from the same ShareParams slots (imageUrl and platform), not
        // from the provider.
        thirdPartUser.nickName = userInfo.getImageUrl();
        thirdPartUser.avatarUrl = userInfo.getPlatform();
        thirdPartUser.accessToken = accessToken;
        thirdPartUser.openId = openId;
        
        LoginResult result = new LoginResult();
        // Callers check identification and its password before trusting this status.
        result.status = 0;
        result.identification = identificationVo;
        result.thirdPartUser = thirdPartUser;
        
        return result;
	}
	
	/**
	 * Logs in with the server-issued username and password, reads the user info with the
	 * authorization taken from AppPreferences afterwards, and maps it like buildLoginResult. It
	 * then completes the app login, so a failure in any step throws to the caller.
	 */
	public final IdentificationVo createIdentificationVo(LoginCallback callback, LoginRequest loginRequest) throws Exception {
        // 执行登录
        Oauth2Manager.getInstance().loginWithPassword(1, loginRequest.getUsername(), loginRequest.getPassword());
        // 获取登录者信息
        ShareParams userInfo = Oauth2Manager.getInstance().fetchUserInfo(AppPreferences.getZenlanixAuthorization());
        IdentificationVo identificationVo = new IdentificationVo();
        identificationVo.setAccount(userInfo.getTitle());
        identificationVo.setEmail(userInfo.getDescription());
        identificationVo.setPhoneNo(userInfo.getLinkUrl());
        identificationVo.setZenlanixUserId(userInfo.getName());
        identificationVo.setNickName(userInfo.getImageUrl());
        identificationVo.setUserName(loginRequest.getUsername());
        identificationVo.setPassword(loginRequest.getPassword());
        identificationVo.setBindThirdList(userInfo.getKey());
        identificationVo.setBind(userInfo.isEnabled());
        // Uses the server-issued password for completeLogin, which the provider logins read back
        // from the result.
        LoginHelper.completeLogin(identificationVo, identificationVo.getPassword(), callback, null);
        return identificationVo;
	}
	
	public AuthCode requestAuthCode(String clientId, String state) throws Exception {
	    Oauth2Manager oauth2Mgr = Oauth2Manager.getInstance();
	    // Delegates to Oauth2Manager; the caller later passes the code to loginWithOauthToken.
	    AuthCode authCode = oauth2Mgr.obtainAuthCode(clientId, state);
	    return authCode;
	}
	
	/**
	 * 用户权限授权成功之后，再向后台请求是否需要用户绑定操作
	 */
	public LoginResult loginWithThirdPart(String uuid, String from, String accessToken, String openId) throws Exception {
		// An empty provider name throws before any request.
		if (TextUtils.isEmpty(from)) {
			throw new Exception(BaseApplication.application.getString(R.string.msg_login_error));
		}

		Map<String, String> params = new HashMap<>();
		params.put("from", from);
		// Empty uuid and openId are left out; loginQq passes "" for uuid, so QQ sends only
		// open_id.
		if (!TextUtils.isEmpty(uuid)) {
			params.put("uuid", uuid);
		}
		params.put("access_token", accessToken);
		if (!TextUtils.isEmpty(openId)) {
			params.put("open_id", openId);
		}

		LoginResult result = new LoginResult();
		UserApi userApi = Networker.createService(URLConfig.userApiUrl, UserApi.class);
		// execute() is synchronous; network errors propagate as exceptions rather than a status.
		Response<List<LoginRequest>> resp = userApi.bindThird(params).execute();
        int httpStatus = resp.code();
		// 204 means the provider identity has no account yet, so status 1 lets the caller register
		// it; a 200 with an empty list throws instead.
		if (httpStatus == 204) {
			// 没有返回账户信息
			result.status = 1;
		} else if (httpStatus == 200) {
			List<LoginRequest> loginRequestList = resp.body();
			LoginRequest loginRequest = loginRequestList != null && loginRequestList.size() > 0 ? loginRequestList.get(0) : null;
			if (loginRequest == null) {
				throw new LoginFailException(BaseApplication.application.getString(R.string.msg_server_response_error));
			}
			// 用户可以直接登录
			result = buildLoginResult(loginRequest, uuid, accessToken, openId);
			result.status = 0;
		} else {
		    // The result is discarded by the throw; the message is the server's "message" field
		    // or, when that is empty, the generic response error.
		    result.status = 2;
		    String errorMsg = extractErrorMessage(resp);
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = BaseApplication.application.getString(R.string.msg_server_response_error);
            }
		    throw new LoginFailException(errorMsg);
		}
		return result;
	}
	
	/**
	 * 使用授权码登录
	 */
	public IdentificationVo loginWithOauthToken(String clientId, String code, LoginCallback loginCallback) throws Exception {
	    Oauth2Manager oauth2Mgr = Oauth2Manager.getInstance();
	    
        // Logs in with the authorization code first; the user info is read with the authorization
        // taken from AppPreferences afterwards.
        oauth2Mgr.loginByAuthCode(1, clientId, code);
        // 获取登录者信息
        ShareParams userInfo = oauth2Mgr.fetchUserInfo(AppPreferences.getZenlanixAuthorization());
        if (userInfo == null) {
            throw new LoginFailException(BaseApplication.application.getString(R.string.msg_server_response_error));
        }
        // A null from either the fetch or the conversion is treated as a server response error.
        IdentificationVo identificationVo = LoginHelper.convertUserProfile(userInfo);
        if (identificationVo == null) {
            throw new LoginFailException(BaseApplication.application.getString(R.string.msg_server_response_error));
        }
     // 传进来的password是空字符串
        LoginHelper.completeLogin(identificationVo, "", loginCallback, null);
        return identificationVo;
	}
	
	/**
	 * 登录Flyme
	 */
	public LoginResult loginFlyme(String accessToken, String clientId, LoginCallback loginCallback) throws Exception {
		// The client id is sent as uuid and no open id is sent.
		LoginResult result = loginWithThirdPart(clientId, "flyme", accessToken, null);
		if (result != null) {
		    switch (result.status) {
            case 0:
                // Status 0 without identification is turned into 2; status 0 with an empty
                // password throws.
                if (result.identification != null) {
                    String password = result.identification.getPassword();
                    if (TextUtils.isEmpty(password)) {
                        throw new LoginFailException(BaseApplication.application.getString(R.string.msg_server_response_error));
                    }
                    
                    LoginHelper.completeLogin(result.identification, password, loginCallback, null);
                } else {
                    result.status = 2;
                }
                break;
            case 1:
                // Fetches the Flyme profile so the caller has a nick name and uuid for
                // registration.
                ThirdPartUser thirdPartUser = fetchFlymeUserInfo(accessToken);
                result.thirdPartUser = thirdPartUser;
                break;
            default:
                break;
            }
		}
		
		return result;
	}
	
	/**
	 * 获取Flyme用户信息
	 */
	public ThirdPartUser fetchFlymeUserInfo(String accessToken) throws NetworkException, JSONException {
	    ThirdPartUser thirdPartUser = new ThirdPartUser();
	    
	    List<NameValuePair> params = new ArrayList<>();
	    params.add(new NameValuePair("access_token", accessToken));
	    
	    // Blocks for the HTTP response; the JSON must hold a "value" object, otherwise
	    // getJSONObject throws a JSONException to the caller.
	    String data = HttpClientHelper.getInstance().getForString("https://open-api.flyme.cn/v2/me", params);
	    JSONObject jsonObject = new JSONObject(data);
	    JSONObject userObject = jsonObject.getJSONObject("value");
	    
	    thirdPartUser.nickName = userObject.optString("nickname");
	    // The provider's openId goes into uuid; the openId field of the user is left null.
	    thirdPartUser.uuid = userObject.optString("openId");
	    thirdPartUser.accessToken = accessToken;
	    return thirdPartUser;
	}
	
	/**
	 * 登录QQ
	 */
	public LoginResult loginQq(String openId, String accessToken, String nickName, LoginCallback loginCallback) throws Exception {
		// uuid is "" so loginWithThirdPart sends only open_id; the nick name is used only if no
		// account exists.
		LoginResult result = loginWithThirdPart("", "qq", accessToken, openId);
		if (result != null) {
			switch (result.status) {
            case 0:
                if (result.identification != null) {
                    String password = result.identification.getPassword();
                    if (TextUtils.isEmpty(password)) {
                        throw new LoginFailException(BaseApplication.application.getString(R.string.msg_server_response_error));
                    }
                    
                    LoginHelper.completeLogin(result.identification, password, loginCallback, null);
                } else {
                    result.status = 2;
                }
                break;
            case 1:
                result.thirdPartUser = buildQqUser(openId, accessToken, nickName);
                break;
            default:
                break;
            }
		}

		return result;
	}
	
	/**
	 * Despite its name, clientId receives the QQ open id and is stored in uuid, which
	 * registerThirdPart turns back into open_id for "qq".
	 */
	public final ThirdPartUser buildQqUser(String clientId, String accessToken, String nickName) {
	    ThirdPartUser third = new ThirdPartUser();
	    third.uuid = clientId;
	    third.accessToken = accessToken;
	    third.nickName = nickName;
	    
	    return third;
	}
	
	
	/**
	 * 登录新浪微博
	 */
	public LoginResult loginSina(Context context, Oauth2AccessToken token, LoginCallback loginCallback) throws Exception {
		// Runs first, so a missing uid fails before the server call; it may also record the avatar
		// path.
		ThirdPartUser sinaUser = fetchSinaUser(context, token);
		if (sinaUser == null || TextUtils.isEmpty(sinaUser.uuid)) {
		    throw new LoginFailException(BaseApplication.application.getString(R.string.msg_weibo_login_failed));
		}
		
		// Uses the token's uid, which is also the uuid of sinaUser.
		LoginResult result = loginWithThirdPart(token.getUid(), "sina", token.getAccessToken(), null);
		if (result != null) {
		    switch (result.status) {
            case 0:
                if (result.identification != null) {
                    String password = result.identification.getPassword();
                    if (TextUtils.isEmpty(password)) {
                        throw new LoginFailException(BaseApplication.application.getString(R.string.msg_server_response_error));
                    }
                    
                    LoginHelper.completeLogin(result.identification, password, loginCallback, null);
                } else {
                    result.status = 2;
                }
                break;
            case 1:
                result.thirdPartUser = sinaUser;
                break;
            default:
                break;
            }
		}
		// sinaUser is non-null here because the check above throws otherwise.
		LogHelper.logDebug("ThirdPartLoginManager", "Sina UUID:" + sinaUser.uuid);
		return result;
	}
	
	/**
	 * 获取新浪用户信息
	 */
	public ThirdPartUser fetchSinaUser(Context context, Oauth2AccessToken token) {
	    // Always asks for the avatar to be recorded.
	    return fetchSinaUserInfo(context, token, true);
	}
	
	/**
	 * Never throws: any failure is logged, and the user keeps the token's uid and access token
	 * with an empty nick name.
	 */
	public ThirdPartUser fetchSinaUserInfo(Context context, Oauth2AccessToken token, boolean downLoadAvatarImage) {
		ThirdPartUser thirdPartUser = new ThirdPartUser();
		thirdPartUser.uuid = token.getUid();
		thirdPartUser.accessToken = token.getAccessToken();
		thirdPartUser.nickName = "";
		
		try {
		    WeiboUsersApi sinaApi = new WeiboUsersApi(context, "YOUR_WEIBO_APP_KEY", token);
		    
            // A uid that is not a number throws here and is caught below, leaving the nick name
            // empty.
            long sinaUid = Long.parseLong(token.getUid());
            String userInfos = sinaApi.getUserInfo(sinaUid);
			if (!TextUtils.isEmpty(userInfos)) {
				JSONObject json = new JSONObject(userInfos);
				thirdPartUser.nickName = json.optString("screen_name", "");
				thirdPartUser.avatarUrl = json.optString("avatar_large", "");
				
				// An avatar URL containing "default" is not recorded, so the placeholder image is
				// not uploaded.
				if (downLoadAvatarImage && !TextUtils.isEmpty(thirdPartUser.avatarUrl) && !thirdPartUser.avatarUrl.contains("default")) {
					setHeadImagePath(thirdPartUser.avatarUrl);
				}
			}
		} catch (Exception ex) {
			LogHelper.logException("登录", "account", "ThirdPartLoginManager", "requestSinaUserInfo", ex);
		}

		return thirdPartUser;
	}
	
	/**
     * 获取access_token
     */
    public AccessToken loadAccessToken(String clientId) throws Exception {
        Oauth2Manager oauth2Mgr = Oauth2Manager.getInstance();
        // Delegates to Oauth2Manager with the client id.
        AccessToken accessToken = oauth2Mgr.derivationToken(clientId);
        return accessToken;
    }
	
	/**
	 * 登录微信
	 */
	public LoginResult loginWeixin(String code, LoginCallback loginCallback) throws Exception {
		// Exchanges the code for a token and reads the profile, which may also record the avatar
		// path.
		ThirdPartUser thirdPartUser = fetchWeixinUser(code);
		if (thirdPartUser == null || TextUtils.isEmpty(thirdPartUser.uuid)) {
		    throw new LoginFailException(BaseApplication.application.getString(R.string.msg_weixin_login_failed));
		}
		
		// WeChat sends the unionid as uuid and the openid as open_id.
		LoginResult result = loginWithThirdPart(thirdPartUser.uuid, "wechat", thirdPartUser.accessToken, thirdPartUser.openId);
		if (result != null) {
		    switch (result.status) {
            case 0:
                if (result.identification != null) {
                    String password = result.identification.getPassword();
                    if (TextUtils.isEmpty(password)) {
                        throw new LoginFailException(BaseApplication.application.getString(R.string.msg_server_response_error));
                    }
                    
                    LoginHelper.completeLogin(result.identification, password, loginCallback, null);
                } else {
                    result.status = 2;
                }
                break;
            case 1:
                result.thirdPartUser = thirdPartUser;
                break;
            default:
                break;
            }
		}
        LogHelper.logDebug("ThirdPartLoginManager", "WeiXin UUID:" + thirdPartUser.uuid + "   OPEN_ID:" + thirdPartUser.openId);
		return result;
	}

    /**
     * 微信token信息
     */
	public static class WeixinToken { 
		/** 用户唯一ID */
		public String openId;
		/** 调用接口凭证 */
		public String accessToken;
	}

    /**
     * 请求微信token信息
     */
	public final WeixinToken requestWeixinToken(String code) throws Exception {
		// Exchanges an authorization code for the openid and access token with the app id and
		// secret.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("appid", WeChatUtils.getAppId()));
		params.add(new NameValuePair("secret", WeChatUtils.getAppSecret()));
		params.add(new NameValuePair("code", code));
		params.add(new NameValuePair("grant_type", "authorization_code"));
		
		String json = HttpClientHelper.getInstance().getForString("https://api.weixin.qq.com/sns/oauth2/access_token", params);
		// isEmpty also covers a null response.
		if (TextUtils.isEmpty(json)) {
		    throw new LoginFailException(BaseApplication.application.getString(R.string.msg_weixin_login_failed));
		}

		try {
			JSONObject jobject = new JSONObject(json);
			WeixinToken token = new WeixinToken();
			// Missing fields become "", which fetchWeixinUserInfo rejects.
			token.openId = jobject.optString("openid", "");
			token.accessToken = jobject.optString("access_token", "");
			return token;
		} catch (JSONException ex) {
			// Keeps the JSON error as the cause but shows the generic login-failed text.
			throw new Exception(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.msg_login_failed), ex);
		}
	}

    /**
     * 获取微信用户信息
     */
	public ThirdPartUser fetchWeixinUser(String code) throws Exception {
	    // Always asks for the avatar to be recorded.
	    return fetchWeixinUserInfo(code, true);
	}
	
	public ThirdPartUser fetchWeixinUserInfo(String code, boolean downLoadAvatarImage) throws Exception {
		WeixinToken weixinToken = requestWeixinToken(code);
		// Both openid and access token are needed for the profile request.
		if (weixinToken == null || TextUtils.isEmpty(weixinToken.openId) || TextUtils.isEmpty(weixinToken.accessToken)) {
			throw new LoginFailException(BaseApplication.application.getString(R.string.msg_weixin_login_failed));
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("openid", weixinToken.openId));
		params.add(new NameValuePair("access_token", weixinToken.accessToken));
		
		String weixinJson = HttpClientHelper.getInstance().getForString("https://api.weixin.qq.com/sns/userinfo", params);
		try {
			JSONObject jobject = new JSONObject(weixinJson);
			ThirdPartUser thirdPartUser = new ThirdPartUser();
			// The unionid, not the openid, becomes uuid; a missing unionid gives "", which
			// loginWeixin rejects.
			thirdPartUser.uuid = jobject.optString("unionid", "");
			thirdPartUser.nickName = jobject.optString("nickname", "");
			thirdPartUser.accessToken = weixinToken.accessToken;
			thirdPartUser.openId = weixinToken.openId;
			thirdPartUser.avatarUrl = jobject.optString("headimgurl", "");
			
			// Unlike Sina and Xiaomi, no "default" URL check is made here.
			if (downLoadAvatarImage && !TextUtils.isEmpty(thirdPartUser.avatarUrl)) {
				setHeadImagePath(thirdPartUser.avatarUrl);
			}

			return thirdPartUser;
		} catch (JSONException ex) {
			throw new Exception(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.msg_login_failed), ex);
		}
	}
	
	/**
	 * 登录小米
	 */
	@WorkerThread
	public LoginResult loginXiaomi(Context context, long appId, String appToken, String scope, String state, LoginCallback loginCallback) throws Exception {
	    // Needs the worker thread because the Xiaomi calls wait for their results.
	    ThirdPartUser thirdPartUser = fetchXiaomiUser(context, appId, appToken, scope, state);
		if (thirdPartUser == null || TextUtils.isEmpty(thirdPartUser.uuid)) {
		    throw new LoginFailException(BaseApplication.application.getString(R.string.msg_xiaomi_login_failed));
		}
		
		// The app token doubles as the access token sent to the server.
		LoginResult result = loginWithThirdPart(thirdPartUser.uuid, "xiaomi", appToken, thirdPartUser.openId);
        if (result != null) {
            switch (result.status) {
            case 0:
                if (result.identification != null) {
                    String password = result.identification.getPassword();
                    if (TextUtils.isEmpty(password)) {
                        throw new LoginFailException(BaseApplication.application.getString(R.string.msg_server_response_error));
                    }
                    
                    LoginHelper.completeLogin(result.identification, password, loginCallback, null);
                } else {
                    result.status = 2;
                }
                break;
            case 1:
                result.thirdPartUser = thirdPartUser;
                break;
            default:
                break;
            }
        }
        
		return result;
	}

	/*
	 * 获取小米用户信息
	 */
	public ThirdPartUser fetchXiaomiUser(Context context, long clientId, String appToken, String scope, String state) throws OperationCanceledException, IOException, XMAuthericationException {
	    // Always asks for the avatar to be recorded.
	    return fetchXiaomiUserInfo(context, clientId, appToken, scope, state, true);
	}

    /*
     * 获取小米用户信息
     */
	public ThirdPartUser fetchXiaomiUserInfo(Context context, long clientId, String appToken, String scope, String state, boolean downLoadAvatarImage) throws OperationCanceledException, IOException, XMAuthericationException {
		// Makes two Open API calls, the profile first and the open id second; a failed parse in
		// either leaves the related fields unset rather than throwing.
		ThirdPartUser thirdPartUser = new ThirdPartUser();
        thirdPartUser.accessToken = appToken;
		// getResult() waits for the call; its cancellation, IO and auth exceptions propagate to
		// the caller.
		String xmuserInfo = (String) new XiaomiOAuthorize().callOpenApi(context, clientId, "/user/profile", appToken, scope, state).getResult();

		if (!TextUtils.isEmpty(xmuserInfo)) {
			try {
				JSONObject jobject = new JSONObject(xmuserInfo).optJSONObject("data");
				if (jobject != null) {
					thirdPartUser.nickName = jobject.optString("miliaoNick");
					thirdPartUser.uuid = jobject.optString("userId");
					// Prefers the 320-pixel icon and falls back to the plain icon field.
					if (jobject.has("miliaoIcon_320")) {
						thirdPartUser.avatarUrl = jobject.optString("miliaoIcon_320");
					} else {
						thirdPartUser.avatarUrl = jobject.optString("miliaoIcon");
					}
					
					// The same "default" placeholder check as Sina.
					if (downLoadAvatarImage && !TextUtils.isEmpty(thirdPartUser.avatarUrl) && !thirdPartUser.avatarUrl.contains("default")) {
						setHeadImagePath(thirdPartUser.avatarUrl);
					}
				}
			} catch (Exception ex) {
				LogHelper.logException("登录", "account", "ThirdPartLoginManager", "requestXiaomiUserInfo", ex);
			}
		}

		// A second call, made even when the profile failed, fills openId from the response's
		// "data" object.
		xmuserInfo = (String) new XiaomiOAuthorize().callOpenApi(context, clientId, "/user/openidV2", appToken, scope, state).getResult();
		if (!TextUtils.isEmpty(xmuserInfo)) {
			try {
				JSONObject jobject = new JSONObject(xmuserInfo).optJSONObject("data");
				if (jobject != null) {
					thirdPartUser.openId = jobject.optString("openId");
				}
			} catch (JSONException ex) {
				LogHelper.logException("登录", "account", "ThirdPartLoginManager", "requestXiaomiUserInfo", ex);
			}
		}
		return thirdPartUser;
	}

	/**
	 * 上传第三方头像
	 */
	public class UploadThirdHeadImageTask extends IOAsyncTask<Void, Void, CommonResult> {
		/**
		 * The bitmap to upload, scaled in doInBackground when larger than 100 pixels on either
		 * side.
		 */
		public Bitmap headImage;
		
		public UploadThirdHeadImageTask(Bitmap headImage) {
			this.headImage = headImage;
		}

		@Override
		public void onPreExecute() {
			// Marks the upload as running so uploadHeadImage ignores further calls.
			setHeadImageUploading(true);
		}
		
		@Override
		public CommonResult doInBackground(Void... ps) {
			try {
				HeadImageService headImageService = new HeadImageService(AccountManager.getAccountName());
				Bitmap bitmap = headImage;
				// For example, a 640x480 image is passed to ImageUtils.scaleToFit with a 100x100
				// bound, while an 80x80 one is uploaded as is.
				if (headImage.getWidth() > 100 || headImage.getHeight() > 100) {
					bitmap = ImageUtils.scaleToFit(headImage, 100, 100);
				}
				
				// The upload is made for the account name current when the task runs.
				return headImageService.uploadAvatar(bitmap);
			} catch (Exception ex) {
				// On an exception the running flag is cleared here, but uploadable stays true, so
				// a later call can try again.
				setHeadImageUploading(false);
				LogHelper.logException("登录", "account", "ThirdPartLoginManager", "UploadThirdHeadImageTask", ex);
				return null;
			}
		}
		
		@Override
		public void onPostExecute(CommonResult ps) {
			// Both flags are cleared only on a successful result; otherwise they keep their
			// current values.
			if (ps != null && ps.isSucceed()) {
				setHeadImageUploading(false);
				setHeadImageUploadable(false);
			}
		}
	}
}

/*
 * Shared base for the QQ friend and QQ zone handlers, covering install checks, app id setup, login
 * and share dispatch. Sharing and authorization both start QQCallbackActivity, with action 0 for
 * share and 1 for authorization. Results return through onActivityResult into loginListener or
 * shareListener. One static Tencent client serves every handler: checkConfig must fill appId
 * before checkAvailable creates that client, and release clears it for all handlers. dispatchShare
 * posts the subclass's sendToPlatform, with the client and shareListener, to the ThreadManager
 * handler.
 */
package com.zenlanix.sharelib.core.handler.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlanix.sharelib.R;
import com.zenlanix.sharelib.core.ShareConfig;
import com.zenlanix.sharelib.core.error.ShareConfigException;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.error.ShareNotInstallException;
import com.zenlanix.sharelib.core.handler.BaseShareHandler;
import com.zenlanix.sharelib.core.listener.SocialListener;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.ui.QQCallbackActivity;
import com.zenlanix.sharelib.utils.PlatformConfig;
import com.zenlanix.sharelib.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Desc: QQ和qq空间分享基类
 * <p>
 */
public abstract class BaseQQShareHandler extends BaseShareHandler {

    /**
     * Static, so every QQ and QZone handler uses one client; checkAvailable creates it lazily and
     * release clears it for all of them.
     */
    public static Tencent tencentInstance;
    /**
     * When empty, checkConfig fills it from the "qq" platform entry; a value set beforehand skips
     * that lookup.
     */
    public String appId;

    public BaseQQShareHandler(Activity activity, ShareConfig config) {
        super(activity, config);
    }

    /**
     * Used by loginListener to store the response tokens on the shared static client.
     */
    public static void applyAuthResult(BaseQQShareHandler handler, JSONObject jsonResponse) {
        handler.saveAuthToken(jsonResponse);
    }

    public static Tencent getTencent() {
        return tencentInstance;
    }

    /**
     * Runs the base dispatch again with the content the base class holds; a ShareException goes to
     * the listener instead of being thrown.
     */
    public void retryShare() {
        try {
            super.dispatch(content);
        } catch (ShareException e) {
            if (getListener() != null) {
                getListener().onError(getShareType(), e);
            }
        }
    }

    @Override
    public void share(BaseShareContent content, SocialListener listener)
            throws ShareException {

        // A missing QQ app is reported through the listener and the method returns normally, so
        // the caller gets no exception; with a null listener the failure is silent.
        if (!isQQInstalled(getContext())) {
            if (listener != null) {
                String notInstallTip = getContext().getString(R
                        .string.share_sdk_not_install_qq);
                listener.onError(getShareType(), new ShareNotInstallException
                        (notInstallTip));
            }
            return;
        }
        setup(content, listener);
        // Set before the callback activity starts, because that activity drives the SDK for the
        // action in the extras: 0 here for share, 1 in onStart for authorization.
        Tencent.setIsPermissionGranted(true);
        Intent callbackIntent = new Intent(getContext(),
                QQCallbackActivity.class);
        callbackIntent.putExtra("type", getShareType());
        //分享操作
        callbackIntent.putExtra("action", 0);
        // The context is cast to Activity on the next line, so the handler must be built with an
        // Activity context; zero transitions turn off the animation into and out of the callback
        // screen.
        getContext().startActivity(callbackIntent);
        ((Activity) getContext()).overridePendingTransition(0, 0);
    }


    @Override
    public void checkConfig() throws ShareConfigException {
        // The lookup only runs while appId is empty; a platform entry whose appId is empty also
        // fails, so appId is non-empty whenever this returns.
        if (TextUtils.isEmpty(appId)) {
            PlatformConfig.Platform qq = PlatformConfig.getPlatform("qq");
            if (qq == null) {
                throw new ShareConfigException("Please set QQ platform dev info.");
            }
            appId = qq.appId;
            if (TextUtils.isEmpty(appId)) {
                throw new ShareConfigException("QQ appId is unavailable");
            }
        }
    }

    @Override
    public void onStart() {
        // When QQ is missing, checkQQInstalled has already told the listener and nothing is
        // launched.
        if (!checkQQInstalled()) {
            return;
        }
        Tencent.setIsPermissionGranted(true);
        Intent callbackIntent = new Intent(getContext(),
                QQCallbackActivity.class);
        callbackIntent.putExtra("type", getShareType());
        //授权操作
        callbackIntent.putExtra("action", 1);
        getContext().startActivity(callbackIntent);
        ((Activity) getContext()).overridePendingTransition(0, 0);
    }

    @Override
    public void checkAvailable() throws ShareException {
        // Built once, with the application context rather than the activity, so the static field
        // holds no activity; it uses appId, so checkConfig must run first. The third argument is
        // the package name plus a fixed suffix.
        if (tencentInstance == null) {
            tencentInstance = Tencent.createInstance(appId, getContext().getApplicationContext(), getContext().getApplicationContext().getPackageName() + ".wechatShare");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 登录请求
        if (requestCode == 11101) {
            // Other request codes pass through untouched here; each subclass routes its own share
            // code to shareListener after this call.
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    loginListener);
        }
    }

    @Override
    public void release() {
        super.release();
        // Clearing the static field affects every live QQ handler; the next checkAvailable builds
        // a new client.
        tencentInstance = null;
    }

    public void login() {
        if (!checkQQInstalled()) {
            return;
        }

        try {
            // Logging out first drops any session stored on the shared client, so QQ is asked
            // again with scope "all"; any exception is reported as a generic authorization
            // failure.
            tencentInstance.logout(getContext());
            tencentInstance.login((Activity) getContext(), "all",
                    loginListener);
        } catch (Exception e) {
            if (getListener() != null) {
                getListener().onError(getShareType(), new ShareException
                        ("QQ授权失败."));
            }
        }
    }

    /**
     * Unlike share, this reports through the listener already stored on the handler, so it is
     * meant for use after setup; it returns the install state either way.
     */
    public final boolean checkQQInstalled() {
        boolean result = isQQInstalled(getContext());
        if (!result) {
            if (getListener() != null) {
                String notInstallTip = getContext().getString(R
                        .string.share_sdk_not_install_qq);
                getListener()
                        .onError(getShareType(), new ShareNotInstallException
                                (notInstallTip));
            }
        }
        return result;
    }

    /**
     * iu结果回调
     */
    public final IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // Reached through onActivityResult for the login code. A null response, or one missing
            // any of access_token, expires_in or openid, is reported as an error and nothing is
            // stored.
            if (null == response) {
                if (getListener() != null) {
                    getListener().onError(getShareType(), new
                            ShareException("onComplete response=null"));
                }
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (!jsonResponse.has("access_token") || !jsonResponse.has("expires_in") || !jsonResponse.has("openid")) {
                if (getListener() != null) {
                    getListener().onError(getShareType(), new
                            ShareException("onComplete response lacks auth info"));
                }
                return;
            }
            // Tokens are stored before the map is built, so open_id and access_token read back
            // from the client reflect this response; qq_token_obj is the SDK's token object
            // itself.
            applyAuthResult(BaseQQShareHandler.this, jsonResponse);
            if (getListener() != null) {
                Map<String, Object> data = new HashMap<>();
                data.put("open_id", tencentInstance.getOpenId());
                data.put("access_token", tencentInstance
                        .getAccessToken());
                data.put("qq_token_obj", tencentInstance.getQQToken());
                getListener().onSuccess(getShareType(), data);
            }
        }

        @Override
        public void onError(UiError e) {
            if (getListener() != null) {
                getListener().onError(getShareType(), new ShareException
                        (e.errorMessage));
            }
        }

        @Override
        public void onCancel() {
            if (getListener() != null) {
                getListener().onCancel(getShareType());
            }
        }

        @Override
        public void onWarning(int warning) {}
    };


    /**
     * Both subclasses route their share results here; success is reported without the response
     * body, and warnings are ignored.
     */
    public final IUiListener shareListener = new IUiListener() {
        @Override
        public void onCancel() {
            if (getListener() != null) {
                getListener().onCancel(getShareType());
            }
        }

        @Override
        public void onComplete(Object response) {
            if (getListener() != null) {
                getListener().onSuccess(getShareType());
            }
        }

        @Override
        public void onError(UiError e) {
            if (getListener() != null) {
                getListener().onError(getShareType(), new ShareException(e
                        .errorMessage));
            }
        }

        @Override
        public void onWarning(int warning) {}
    };

    /**
     * The subclass gets the static client and shareListener, so its result reaches the listener
     * stored by setup; the send runs from the ThreadManager handler, not inline.
     */
    public void dispatchShare(final Activity activity, final Bundle bundle) {
        if (!checkQQInstalled()) {
            return;
        }

        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                sendToPlatform(activity, getTencent(), bundle, shareListener);
            }
        });
    }

    /**
     * 将分享数据交给QQ或QQ空间SDK
     */
    public abstract void sendToPlatform(Activity activity, Tencent tencent,
                                        Bundle bundle, IUiListener listener);

    /**
     * 保存授权数据
     *
     * @param jsonResponse
     */
    public final void saveAuthToken(JSONObject jsonResponse) {
        try {
            // All three reads come before any write, so a response missing any key throws before
            // the client changes and the exception is swallowed; loginListener checks the keys
            // first.
            String token = jsonResponse.getString("access_token");
            String expires = jsonResponse.getString("expires_in");
            String openId = jsonResponse.getString("openid");
            tencentInstance.setAccessToken(token, expires);
            tencentInstance.setOpenId(openId);
        } catch (Exception ignored) {
        }
    }

    public final boolean isQQInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        try {
            // Only whether the lookup succeeds matters, and GET_GIDS just picks which extra
            // details come back; a missing PackageManager also counts as not installed.
            packageManager.getPackageInfo("com.tencent.mobileqq", PackageManager.GET_GIDS);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }
}

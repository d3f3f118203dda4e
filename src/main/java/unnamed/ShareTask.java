/*
 * Handles QQ login and sharing through the Tencent SDK for AbstractShareHandler and reports
 * outcomes to listeners. checkPlatformConfig resolves appId and initPlatform creates the Tencent
 * instance from it, so both must run before login, sharing or saveAuthInfo. That instance is
 * static, so every ShareTask shares it, and release on any of them clears it. share and doAuth
 * start QQCallbackActivity with action 0 or 1, while loginWithQq and shareWithActivity call the
 * SDK with loginListener or shareListener, which turn SDK callbacks into listener calls.
 */
package unnamed;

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
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.ui.QQCallbackActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class ShareTask extends AbstractShareHandler {
    /**
     * Cached after the first successful checkPlatformConfig; a null or empty value forces a new
     * registry lookup.
     */
    public String appId;
    /**
     * Static, so initPlatform creates it once for all instances and release clears it for all.
     */
    public static Tencent tencent;
    /**
     * Receives results from tencent.login, and from onActivityResult for request code 11101.
     */
    public final IUiListener loginListener = new IUiListener() {
        @Override // com.tencent.tauth.IUiListener
        public void onComplete(Object response) {
            // A null response becomes a ShareException; any non-null response is cast to
            // JSONObject, so a response of another type throws ClassCastException.
            if (response == null) {
                if (ShareTask.this.getSocialListener() != null) {
                    ShareTask.this.getSocialListener().onError(ShareTask.this.getPlatformType(), new ShareException("onComplete response=null"));
                    return;
                }
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            // All three keys are required because saveAuthInfo reads them; if any is missing, an
            // error is reported and nothing is stored.
            if (!jsonResponse.has("access_token") || !jsonResponse.has("expires_in") || !jsonResponse.has("openid")) {
                if (ShareTask.this.getSocialListener() != null) {
                    ShareTask.this.getSocialListener().onError(ShareTask.this.getPlatformType(), new ShareException("onComplete response lacks auth info"));
                }
                return;
            }
            // Tokens are stored first, so the map below reads the open id, access token and
            // QQToken back from the updated static Tencent.
            ShareTask.applyAuthResult(ShareTask.this, jsonResponse);
            if (ShareTask.this.getSocialListener() != null) {
                Map<String, Object> authInfo = new HashMap<>();
                authInfo.put("open_id", ShareTask.getTencent().getOpenId());
                authInfo.put("access_token", ShareTask.getTencent().getAccessToken());
                authInfo.put("qq_token_obj", ShareTask.getTencent().getQQToken());

                ShareTask.this.getSocialListener().onSuccess(ShareTask.this.getPlatformType(), authInfo);
            }
        }

        @Override // com.tencent.tauth.IUiListener
        public void onError(UiError error) {
            if (ShareTask.this.getSocialListener() != null) {
                ShareTask.this.getSocialListener().onError(ShareTask.this.getPlatformType(), new ShareException(error.errorMessage));
            }
        }

        @Override // com.tencent.tauth.IUiListener
        public void onCancel() {
            if (ShareTask.this.getSocialListener() != null) {
                ShareTask.this.getSocialListener().onCancel(ShareTask.this.getPlatformType());
            }
        }

        @Override // com.tencent.tauth.IUiListener
        public void onWarning(int i) {
        }
    };
    /**
     * Only reports outcomes; the response of a successful share is ignored.
     */
    public final IUiListener shareListener = new IUiListener() {
        @Override // com.tencent.tauth.IUiListener
        public void onComplete(Object response) {
            if (ShareTask.this.getSocialListener() != null) {
                ShareTask.this.getSocialListener().onSuccess(ShareTask.this.getPlatformType());
            }
        }

        @Override // com.tencent.tauth.IUiListener
        public void onError(UiError error) {
            if (ShareTask.this.getSocialListener() != null) {
                ShareTask.this.getSocialListener().onError(ShareTask.this.getPlatformType(), new ShareException(error.errorMessage));
            }
        }

        @Override // com.tencent.tauth.IUiListener
        public void onCancel() {
            if (ShareTask.this.getSocialListener() != null) {
                ShareTask.this.getSocialListener().onCancel(ShareTask.this.getPlatformType());
            }
        }

        @Override // com.tencent.tauth.IUiListener
        public void onWarning(int i) {
        }
    };

    public ShareTask(Activity mActivity, ShareConfig config) {
        super(mActivity, config);
    }

    public static Tencent getTencent() {
        return tencent;
    }

    @Override // unnamed.AbstractShareHandler
    public void checkPlatformConfig() throws ShareConfigException {
        // A non-empty appId from an earlier call skips the lookup.
        if (!TextUtils.isEmpty(this.appId)) {
            return;
        }
        // A missing "qq" entry and an entry with an empty appId raise different
        // ShareConfigExceptions; in the second case appId is still assigned, so the next call
        // looks it up again.
        PlatformConfigRegistry.PlatformConfig platformConfig = PlatformConfigRegistry.getConfig("qq");
        if (platformConfig != null) {
            this.appId = platformConfig.appId;
            if (TextUtils.isEmpty(this.appId)) {
                throw new ShareConfigException("QQ appId is unavailable");
            }
            return;
        }
        throw new ShareConfigException("Please set QQ platform dev info.");
    }

    @Override // unnamed.AbstractShareHandler
    public void initPlatform() throws ShareException {
        // Created only once: a later instance with another appId reuses the existing Tencent until
        // release clears it. The third argument is built from the application package name.
        if (tencent == null) {
            tencent = Tencent.createInstance(this.appId, getContext().getApplicationContext(), getContext().getApplicationContext().getPackageName() + ".wechatShare");
        }
    }

    public final boolean checkQqInstalled() {
        // Returns false when QQ is missing, whether or not a social listener exists; the error is
        // reported only when one does.
        if (isQqAppInstalled(getContext())) {
            return true;
        }
        if (getSocialListener() != null) {
            String message = getContext().getString(R.string.share_sdk_not_install_qq);
            getSocialListener().onError(getPlatformType(), new ShareNotInstallException(message));
            return false;
        }
        return false;
    }

    public final boolean isQqAppInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // With no PackageManager, the app counts as not installed.
        if (packageManager == null) {
            return false;
        }

        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which maps
            // to false.
            packageManager.getPackageInfo("com.tencent.mobileqq", 256);
            return true;
        } catch (PackageManager.NameNotFoundException pe) {
            return false;
        }
    }

    public void shareWithActivity(final Activity activity, final Bundle bundle) {
        if (!checkQqInstalled()) {
            return;
        }
        // doShare runs later on the handler from AppExecutors.getMainHandler. getTencent is read
        // when the Runnable runs, so a release in between passes null to doShare.
        AppExecutors.getInstance().getMainHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                ShareTask.this.doShare(activity, ShareTask.getTencent(), bundle, ShareTask.this.shareListener);
            }
        });
    }

    public abstract void doShare(Activity activity, Tencent tencent, Bundle bundle, IUiListener iUiListener);

    @Override // unnamed.AbstractShareHandler
    public void doAuth() {
        if (!checkQqInstalled()) {
            return;
        }
        // getContext must be an Activity because of the cast after startActivity; the zero
        // arguments to overridePendingTransition suppress the transition animation.
        Intent intent = new Intent(getContext(), QQCallbackActivity.class);
        intent.putExtra("type", getPlatformType());
        intent.putExtra("action", 1);
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(0, 0);
    }

    public void loginWithQq() {
        if (!checkQqInstalled()) {
            return;
        }
        try {
            // Logging out first drops any session held by the shared Tencent before a new login
            // with scope "all"; any exception, including one from a null tencent, is reported as a
            // ShareException.
            tencent.logout(getContext());
            tencent.login((Activity) getContext(), "all", this.loginListener);
        } catch (Exception e) {
            if (getSocialListener() != null) {
                getSocialListener().onError(getPlatformType(), new ShareException("QQ授权失败."));
            }
        }
    }

    /**
     * Static helper that loginListener uses to reach saveAuthInfo on the enclosing instance.
     */
    public static void applyAuthResult(ShareTask task, JSONObject jsonResponse) {
        task.saveAuthInfo(jsonResponse);
    }

    public final void saveAuthInfo(JSONObject jsonResponse) {
        try {
            // loginListener has already checked these keys before calling; the values go into the
            // shared Tencent instance.
            String accessToken = jsonResponse.getString("access_token");
            String expires = jsonResponse.getString("expires_in");
            String openId = jsonResponse.getString("openid");
            tencent.setAccessToken(accessToken, expires);
            tencent.setOpenId(openId);
        } catch (Exception e) {
        }
    }

    @Override // unnamed.AbstractShareHandler
    public void share(BaseShareContent shareContent, ShareListener shareListener) throws ShareException {
        // Unlike doAuth, the missing-app error goes to the shareListener argument, not the social
        // listener, and is skipped when that argument is null.
        if (!isQqAppInstalled(getContext())) {
            if (shareListener != null) {
                String message = getContext().getString(R.string.share_sdk_not_install_qq);
                shareListener.onError(getPlatformType(), new ShareNotInstallException(message));
                return;
            }
            return;
        }
        // prepareShare receives the content and listener before QQCallbackActivity is launched
        // with action 0.
        prepareShare(shareContent, shareListener);
        Intent intent = new Intent(getContext(), QQCallbackActivity.class);
        intent.putExtra("type", getPlatformType());
        intent.putExtra("action", 0);

        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(0, 0);
    }

    @Override // unnamed.AbstractShareHandler
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11101 is forwarded to the SDK, with loginListener; other codes reach
        // only the superclass.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this.loginListener);
        }
    }

    public void dispatchShareContent() {
        try {
            // A ShareException from dispatching mShareContent goes to the social listener instead
            // of propagating.
            super.dispatchShare(this.mShareContent);
        } catch (ShareException exception) {
            if (getSocialListener() != null) {
                getSocialListener().onError(getPlatformType(), exception);
            }
        }
    }

    @Override // unnamed.AbstractShareHandler
    public void release() {
        super.release();
        // Clearing the static instance makes the next initPlatform build a new Tencent; every
        // other live ShareTask loses it as well.
        tencent = null;
    }
}

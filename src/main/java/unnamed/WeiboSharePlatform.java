/*
 * Shares text, images and web pages to Weibo and runs Weibo authorization, reporting outcomes to
 * the listener from getSocialListener. share validates the content through prepareShare and opens
 * SinaCallbackActivity. shareWithActivity then records the activity and passes the stored content
 * to the base class's dispatchShare. Each share builds a WeiboMultiMessage, with image work on an
 * executor thread, and sendMessage posts the final shareMessage call to the main thread.
 * onActivityResult routes the authorization request code to the SDK's authorize callback and other
 * results to this class's WbShareCallback methods. wbApi is created by initPlatform or
 * startAuthorize and dropped by release.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlanix.sharelib.R;
import com.zenlanix.sharelib.core.ShareConfig;
import com.zenlanix.sharelib.core.error.ShareConfigException;
import com.zenlanix.sharelib.core.error.ShareContentInvalidException;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.error.ShareNotInstallException;
import com.zenlanix.sharelib.core.error.ShareUnSupportedException;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.param.ShareContentImage;
import com.zenlanix.sharelib.core.param.ShareContentText;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;
import com.zenlanix.sharelib.core.param.ShareImage;
import com.zenlanix.sharelib.core.ui.SinaCallbackActivity;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * authorizing and pendingMessage are shared between authListener and sendMessage: startAuthorize
 * sets authorizing, sendMessage clears both, and a valid token that arrives with authorizing false
 * sends pendingMessage if one is held.
 */
public class WeiboSharePlatform extends AbstractShareHandler implements WbShareCallback {


    /**
     * App id
     */
    public String appId;

    /**
     * 是否已安装微博
     */
    public boolean wbAppInstalled;

    /**
     * 微博应用分享接口
     */
    public IWBAPI wbApi = null;


    /**
     * 授权参数
     */
    public static String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    /**
     * 授权操作标记
     */
    public boolean authorizing;

    /**
     * 暂存的待发送信息
     */
    public WeiboMultiMessage pendingMessage;

    /**
     * The activity passed to shareMessage and authorizeCallback; the constructor sets it, and each
     * shareWithActivity call replaces it.
     */
    public Activity activity;

    /**
     * 分享内容的后缀信息
     */
    public String shareSuffix = " (分享自 @示例应用)";

    /**
     * 初始化相关信息参数
     *
     * @param appContext  App上下文
     * @param shareConfig 配置参数
     */
    public WeiboSharePlatform(Activity appContext, ShareConfig shareConfig) {
        super(appContext, shareConfig);
        this.activity = appContext;
    }

    /**
     * 授权回调接口
     */
    public WbAuthListener authListener = new WbAuthListener() {

        @Override
        public void onComplete(Oauth2AccessToken token) {
            // An invalid session reports an error only during an authorization; otherwise it
            // produces no callback.
            if (token.isSessionValid()) {
                if (authorizing && getSocialListener() != null) {   //授权返回信息，授权操作
                    Map<String, Object> result = new HashMap<>();
                    result.put("uid", token.getUid());
                    result.put("access_token", token.getAccessToken());
                    result.put("refresh_token", token.getRefreshToken());
                    // The expiry is turned into a string by concatenating it with an empty string,
                    // so 3600 becomes "3600".
                    result.put("expire_time", token.getExpiresTime() + "");
                    result.put("auth_result", token);

                    //授权结果回调
                    getSocialListener().onSuccess(getPlatformType(), result);
                } else if (pendingMessage != null) {
                    // Reached when authorizing is false or no listener is set; the held message is
                    // sent once the token arrives.
                    sendMessage(pendingMessage);
                }
            } else {
                if (authorizing) {
                    if (getSocialListener() != null) {
                        getSocialListener().onError(getPlatformType(),
                                new ShareException("获取授权信息失败"));
                    }
                }
            }
        }

        @Override
        public void onCancel() {
            // Cancel is reported whether or not an authorization was in progress.
            if (getSocialListener() != null) {
                //取消回调
                getSocialListener().onCancel(getPlatformType());
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (getSocialListener() != null) {
                //失败回调
                getSocialListener().onError(getPlatformType(),
                        new ShareException(uiError.errorMessage));
            }
        }
    };

    /**
     * 配置检测
     *
     * @throws ShareConfigException 检测异常类型
     */
    @Override
    public void checkPlatformConfig() throws ShareConfigException {
        // Any failure while asking wbApi for the install state becomes a ShareConfigException;
        // while wbApi is null, the flag keeps its previous value.
        try {
            if (wbApi != null) {
                wbAppInstalled = wbApi.isWBAppInstalled();   //检测是否安装App
            }
        } catch (Exception e) {
            throw new ShareConfigException("分享出错，请重试(01)");
        }
        // Once appId is set, later checks skip the registry lookup entirely.
        if (!TextUtils.isEmpty(appId)) return;

        PlatformConfigRegistry.PlatformConfig config = PlatformConfigRegistry.getConfig(getPlatformType());
        if (null == config) {
            throw new ShareConfigException("Please set WeChat platform dev info.");
        }

        appId = config.appSecret;
        if (!TextUtils.isEmpty(config.redirectUrl)) {
            // REDIRECT_URL is static, so a redirect from config changes it for every instance,
            // including instances built later.
            REDIRECT_URL = config.redirectUrl;
        }

        if (TextUtils.isEmpty(appId)) {
            throw new ShareConfigException("WeChat appId is unavailable");
        }
    }

    /**
     * 授权操作
     */
    @Override
    public void doAuth() {
        Intent authIntent = new Intent(getContext(), SinaCallbackActivity.class);
        authIntent.putExtra("action", 1);   //授权操作
        authIntent.putExtra("type",
                getPlatformType());
        // getContext must return an Activity, or the cast on the next line throws
        // ClassCastException; the zero transitions suppress the open animation.
        getContext().startActivity(authIntent);
        ((Activity) getContext()).overridePendingTransition(0, 0);
    }

    /**
     * 分享类型
     *
     * @return 分享类型
     */
    @Override
    public String getPlatformType() {
        // This key is used for the registry lookup, the intent extras and each listener callback.
        return "sina_weibo";
    }

    /**
     * 执行微博授权
     */
    public void startAuthorize(Activity activity) {
        // Set before the try, so it stays true if setup fails; sendMessage is what clears it.
        authorizing = true;     //授权操作标记
        try {
            AuthInfo mAuthInfo = new AuthInfo(activity, appId,
                    REDIRECT_URL, "direct_messages_write");

            // A new API object is created on every call, replacing any wbApi built by
            // initPlatform.
            wbApi = WBAPIFactory.createWBAPI(getContext());
            wbApi.registerApp(activity, mAuthInfo);
            //判断是否安装微博客户端
            wbAppInstalled = wbApi.isWBAppInstalled();
            //执行授权
            wbApi.authorize(activity, authListener);
        } catch (Exception e) {
            // Any failure during setup or authorize reaches the listener as a generic
            // ShareException.
            if (getSocialListener() != null) {
                getSocialListener().onError(getPlatformType(),
                        new ShareException("授权失败"));
            }
        }
    }

    /**
     * 检查图片参数
     *
     * @param image 图片
     * @throws ShareException 分享异常
     */
    public final void checkImage(ShareImage image) throws ShareException {
        // Checks run in a fixed order: null, local file path, network URL, unsupported type,
        // non-bitmap, then recycled bitmap; the first failure throws.
        if (image != null) {
            if (image.isLocalImage()) {
                // A local image needs a non-empty path to a file that exists when the check runs.
                if (TextUtils.isEmpty(image.getLocalPath())
                        || !new File(image.getLocalPath()).exists()) {
                    throw new ShareContentInvalidException("Image path is empty or illegal");
                }
            } else if (image.isNetImage()) {
                if (TextUtils.isEmpty(image.getNetImageUrl())) {
                    throw new ShareContentInvalidException("Image url is empty or illegal");
                }
            } else if (image.isUnsupportedType()) {
                throw new ShareUnSupportedException("Unsupport image type");
            } else if (!image.isBitmapImage()) {
                throw new ShareUnSupportedException("Invaild image");
            } else if (image.getBitmap().isRecycled()) {
                throw new ShareContentInvalidException("Cannot share recycled bitmap.");
            }
        } else {
            throw new ShareContentInvalidException("Image cannot be null");
        }
    }

    @Override
    public void initPlatform() throws ShareException {
        // Builds and registers the API only while wbApi is null; release sets it back to null so a
        // later call builds again.
        if (this.wbApi == null) {
            AuthInfo mAuthInfo = new AuthInfo(getContext(), appId,
                    REDIRECT_URL, "direct_messages_write");

            wbApi = WBAPIFactory.createWBAPI(getContext());
            wbAppInstalled = wbApi.isWBAppInstalled();
            // The install check runs before registerApp, so a missing Weibo app throws
            // ShareNotInstallException with the localized message.
            if (!wbAppInstalled) {
                String install = getContext().getString(R.string.share_sdk_not_install_weibo);
                throw new ShareNotInstallException(install);
            }
            wbApi.registerApp(getContext(), mAuthInfo);
        }
    }

    /**
     * 微博分享
     *
     * @param shareContent 分享对象
     * @param listener     分享监听
     * @throws ShareException 分享异常
     */
    @Override
    public void share(BaseShareContent shareContent,
                      ShareListener listener) throws ShareException {
        prepareShare(shareContent, listener);

        //后缀处理
        if (!TextUtils.isEmpty(shareContent.getContent())) {
            // A custom suffix is taken only when both the content and the suffix are non-empty,
            // and it stays on this instance for later shares.
            if (!TextUtils.isEmpty(shareContent.getSuffix())) {
                shareSuffix = shareContent.getSuffix();
            }
        }

        // No message is sent here; this only opens SinaCallbackActivity with action 0 and the
        // platform type.
        Intent shareIntent = new Intent(getContext(), SinaCallbackActivity.class);
        shareIntent.putExtra("action", 0);   //分享操作
        shareIntent.putExtra("type", getPlatformType());
        getContext().startActivity(shareIntent);
        ((Activity) getContext()).overridePendingTransition(0, 0);
    }

    /**
     * 创建文本对象
     *
     * @param shareContent 分享对象
     * @return 文本对象
     */
    public final TextObject createTextObject(BaseShareContent shareContent) {
        TextObject textObject = new TextObject();
        if (shareContent != null) {
            // Each message gets a fresh random identify.
            textObject.identify = UUID.randomUUID().toString();
            textObject.title = shareContent.getTitle();
            textObject.text = shareContent.getContent();
            textObject.actionUrl = shareContent.getTargetUrl();

            // The URL and suffix are appended only when a target URL exists. For example, content
            // "Hi", URL "u" and the default suffix give "Hi u  (分享自 @示例应用)", with two spaces
            // because the suffix starts with one. Null content is rendered as "null" by
            // String.format.
            if (!TextUtils.isEmpty(textObject.actionUrl)) {
                //末尾加上文章地址
                textObject.text = String.format("%s %s %s",
                        textObject.text, textObject.actionUrl, shareSuffix);
            }
        }
        return textObject;
    }

    /**
     * 创建图片对象
     *
     * @param shareContent 分享对象
     * @return 图片对象
     */
    public final ImageObject createImageObject(ShareImage shareContent,
                                               boolean compressOnly) {
        ImageObject imageObject = new ImageObject();
        if (shareContent != null) {
            // compressOnly selects compressOriginal; otherwise compress is called with
            // Integer.MAX_VALUE for its three int arguments and true. A null image yields an
            // ImageObject with no data.
            if (compressOnly) {
                imageObject.imageData = mImageHelper.compressOriginal(shareContent);
            } else {
                imageObject.imageData = mImageHelper.compress(shareContent, Integer.MAX_VALUE,
                        Integer.MAX_VALUE, Integer.MAX_VALUE, true);
            }
        }
        return imageObject;
    }

    /**
     * 执行微博分享
     *
     * @param args 参数
     */
    public void shareWithActivity(Activity args) {
        try {
            // The activity is stored before dispatch so that sendMessage and authorizeCallback use
            // it.
            this.activity = args;
            super.dispatchShare(mShareContent);
        } catch (ShareException ex) {
            if (getSocialListener() != null) {
                getSocialListener().onError(getPlatformType(), ex);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 微博授权请求码
        if (requestCode == 32973) {
            // 授权操作返回
            if (wbApi != null) {
                // Authorization results go back to the SDK together with the stored activity.
                wbApi.authorizeCallback(activity, requestCode, resultCode, data);
            }
        } else {
            // 分享结果返回
            if (wbApi != null) {
                // Other results are parsed by the SDK, which calls onComplete, onError or onCancel
                // on this object as the WbShareCallback.
                wbApi.doResultIntent(data, this);
            }
        }
    }

    @Override
    public void onError(UiError error) {
        ShareListener shareListener = getSocialListener();
        if (shareListener == null) return;

        // The SDK's UiError details are not passed on; the listener always receives "unknown
        // reason".
        shareListener.onError(getPlatformType(), new ShareException("unknown reason"));
    }

    @Override
    public void onComplete() {
        ShareListener shareListener = getSocialListener();
        if (shareListener == null) return;

        shareListener.onSuccess(getPlatformType());
    }

    @Override
    public void onCancel() {
        ShareListener shareListener = getSocialListener();
        if (shareListener == null) return;

        shareListener.onCancel(getPlatformType());
    }

    @Override
    public void shareImage(final ShareContentImage shareContent) throws ShareException {
        // Validation runs on the calling thread, so a bad image throws to the caller; building and
        // compression then run on the executor thread.
        checkImage(shareContent.getShareImage());

        //执行操作
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                weiboMessage.textObject = createTextObject(shareContent);

                // 类型为 4 的图片不附加图片对象
                if (shareContent.getShareImage().getImageType() != 4) {
                    weiboMessage.imageObject = createImageObject(shareContent.getShareImage(), false);
                }

                // sendMessage hands the SDK call to the main thread, so the background thread only
                // builds the message.
                sendMessage(weiboMessage);
            }
        });
    }

    @Override
    public void shareText(ShareContentText shareContent) throws ShareException {
        // Text shares build and send on the calling thread because no image needs compressing.
        checkContent(shareContent);

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = createTextObject(shareContent);
        sendMessage(weiboMessage);
    }

    @Override
    public void shareWebPage(final ShareContentWebPage shareContent) throws ShareException {
        checkContent(shareContent);

        // A web page share needs a target URL, which is checked before any background work starts.
        if (TextUtils.isEmpty(shareContent.getTargetUrl())) {
            throw new ShareContentInvalidException("Target url is empty or illegal");
        }

        //执行操作
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                weiboMessage.textObject = createTextObject(shareContent);

                try {
                    // 类型为 4 的图片不附加图片对象
                    if (shareContent.getThumb() != null
                            && shareContent.getThumb().getImageType() != 4) {
                        // The thumbnail is optional; without one, the message carries text only.
                        weiboMessage.imageObject = createImageObject(shareContent.getThumb(), false);
                    }
                    sendMessage(weiboMessage);
                } catch (Exception e) {
                    // Failures in the background are only printed, and the listener is not
                    // notified.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 发送微博信息
     *
     * @param weiboMessage 微博信息
     */
    public final void sendMessage(final WeiboMultiMessage weiboMessage) {
        // Both are cleared before posting, so a later token completion cannot resend this message.
        authorizing = false;
        pendingMessage = null;

        AppExecutors.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // wbApi is read when the post runs, so a release in between turns the share into a
                // no-op.
                IWBAPI api = wbApi;
                if (api != null) {
                    api.shareMessage(activity, weiboMessage, false);
                }
            }
        });
    }

    /**
     * 释放空间操作
     */
    @Override
    public void release() {
        // super.release runs first; clearing wbApi also makes queued sendMessage posts skip and
        // lets initPlatform build a new API.
        super.release();
        wbApi = null;
        pendingMessage = null;
    }
}

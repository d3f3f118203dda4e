/*
 * Shares text, images and web pages, and requests login authorization, through the WeChat Open
 * SDK; subclasses choose the target scene through getScene. checkPlatformConfig loads appId from
 * the "weixin" platform config. initPlatform relies on that appId to create the IWXAPI, rejects
 * devices without WeChat installed, and registers the app. Each share builds a WXMediaMessage,
 * wraps it in a SendMessageToWX.Req with a transaction id prefixed by the share type, and posts
 * the send to the main handler. Replies come back through handleResponse, which sends share and
 * auth results to the listener's success, cancel or error callbacks.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.zenlanix.sharelib.R;
import com.zenlanix.sharelib.core.ShareConfig;
import com.zenlanix.sharelib.core.error.ShareConfigException;
import com.zenlanix.sharelib.core.error.ShareContentInvalidException;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.error.ShareNotInstallException;
import com.zenlanix.sharelib.core.param.ShareContentImage;
import com.zenlanix.sharelib.core.param.ShareContentText;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;
import com.zenlanix.sharelib.core.param.ShareImage;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信分享
 */
public abstract class WeChatSharePlatform extends AbstractShareHandler {
    /**
     * Null until initPlatform runs. doAuth, sendMessage and isApiVersionSupported use it without a
     * check, so they need initialization to have happened first.
     */
    public IWXAPI api;
    /**
     * Loaded on demand by checkPlatformConfig; once it is non-empty it is not read from the config
     * again.
     */
    public String appId;

    public WeChatSharePlatform(Activity activity, ShareConfig shareConfig) {
        super(activity, shareConfig);
    }

    /**
     * Does nothing if appId is already set. A missing config or an empty appId throws
     * ShareConfigException and leaves appId empty, so the next call tries again.
     */
    @Override
    public void checkPlatformConfig() throws ShareConfigException {
        //没有初始化过
        if(TextUtils.isEmpty(appId)) {
            //获取平台配置
            PlatformConfigRegistry.PlatformConfig config = PlatformConfigRegistry.getConfig("weixin");
            if(config == null) {
                throw new ShareConfigException("Please set WeChat platform dev info.");
            }

            appId = config.appId;
            if(TextUtils.isEmpty(appId)) {
                throw new ShareConfigException("WeChat appId is unavailable");
            }
        }
    }

    @Override
    public void doAuth() {
        // Asks WeChat for the snsapi_userinfo scope with the fixed state "none". The grant arrives
        // later through handleResponse, while a refused send or a thrown exception is reported
        // straight away as an error, but only if a listener is set.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";

        try {
            boolean sendReq = api.sendReq(req);
            if(!sendReq && getSocialListener() != null) {
                getSocialListener().onError(getPlatformType(), new ShareException("请求授权失败"));
            }
        } catch (Exception e) {
            if(getSocialListener() != null) {
                getSocialListener().onError(getPlatformType(), new ShareException("请求授权异常"));
            }
        }
    }

    /**
     * Joins the type prefix to the current millisecond: "img" at time 1234 gives "img1234", and a
     * null type gives just "1234". Two requests of one type in the same millisecond get the same
     * id.
     */
    public String createTransaction(String type) {
        if(type == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return type + System.currentTimeMillis();
        }
    }

    /**
     * Set by subclasses and copied into the scene field of every share request.
     */
    public abstract int getScene();

    /**
     * 微信版本是否支持以content://形式分享文件
     */
    public boolean isApiVersionSupported() {
        boolean apiSupport = true;
        int wxSdkVersion = api.getWXAppSupportAPI();
        if (wxSdkVersion < 654314752) {
            apiSupport = false;
        }
        return apiSupport;
    }

    /**
     * 系统版本是否为Android 11及以上
     */
    public boolean isAndroid11OrLater() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        }
        return false;
    }

    public String getShareFileUri(Context context, File imageFile) {
        String imageFileUri = null;
        if (imageFile != null && imageFile.exists()) {
            // 通过FileProvider生成content://uri
            Uri contentUri = FileProvider.getUriForFile(
                    context, context.getPackageName() + ".wechatShare", imageFile);
            // 授权读取uri
            context.grantUriPermission("com.tencent.mm", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageFileUri = contentUri.toString();
        }
        return imageFileUri;
    }

    @Override
    public void initPlatform() throws ShareException {
        //已经初始化过
        if(api != null) {
            return;
        }

        //没有安装微信
        api = WXAPIFactory.createWXAPI(getContext(), appId,true);
        // If WeChat is not installed, ShareNotInstallException with the localized message is
        // thrown before registerApp is reached.
        if(!api.isWXAppInstalled()) {
            String tip = getContext().getString(R.string.share_sdk_not_install_wechat);
            throw new ShareNotInstallException(tip);
        }

        //注册app
        api.registerApp(appId);
    }

    /**
     * Initializes on first use and prints a ShareException instead of rethrowing it, so callers
     * get whatever api holds afterwards.
     */
    public IWXAPI ensureApi() {
        if(api == null) {
            try {
                initPlatform();
            } catch (ShareException e) {
                e.printStackTrace();
            }
        }

        return api;
    }

    /**
     * ERR_OK passes the code under the key "auth_code", and user cancel maps to onCancel. Any
     * other code becomes an error carrying WeChat's errStr. The listener is not checked for null
     * here, so this relies on handleResponse having checked it.
     */
    public final void handleAuthResponse(SendAuth.Resp resp) {
        switch(resp.errCode) {
            case BaseResp.ErrCode.ERR_OK: {
                Map<String, Object> result = new HashMap<>();
                result.put("auth_code",resp.code);
                getSocialListener().onSuccess(getPlatformType(), result);
            }
            break;

            case BaseResp.ErrCode.ERR_USER_CANCEL: {
                getSocialListener().onCancel(getPlatformType());
            }
            break;

            default: {
                getSocialListener().onError(getPlatformType(), new ShareException(resp.errStr));
            }
            break;
        }
    }

    /**
     * Responses are dropped when no listener is set, and types other than share and auth are
     * ignored.
     */
    public void handleResponse(BaseResp baseResp) {
        if(getSocialListener() == null) {
            return;
        }

        int type = baseResp.getType();
        if(type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {//分享
            handleShareResponse(baseResp);
        }  else if(type == ConstantsAPI.COMMAND_SENDAUTH) {//授权
            handleAuthResponse((SendAuth.Resp)baseResp);
        }
    }

    /**
     * Uses the same mapping as the auth reply, except that success carries no result map.
     */
    public final void handleShareResponse(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK: {
                getSocialListener().onSuccess(getPlatformType());
            }
            break;

            case BaseResp.ErrCode.ERR_USER_CANCEL: {
                getSocialListener().onCancel(getPlatformType());
            }
            break;

            default: {
                getSocialListener().onError(getPlatformType(), new ShareException(baseResp.errStr));
            }
            break;
        }
    }

    /**
     * 异步发送分享请求
     */
    public void sendMessage(final SendMessageToWX.Req req) {
        // Returns immediately after posting. A false result from sendReq or an exception turns
        // into onError, so share callers learn of send failures only through the listener.
        AppExecutors.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean sendReq = api.sendReq(req);
                    if(!sendReq && getSocialListener() != null) {
                        getSocialListener().onError(getPlatformType(), new ShareException("请求分享失败"));
                    }
                } catch (Exception e) {
                    if(getSocialListener() != null) {
                        getSocialListener().onError(getPlatformType(), new ShareException("请求分享异常"));
                    }
                }
            }
        });
    }

    @Override
    public void release() {
        // Runs the base release first, then detaches the api if one was created.
        super.release();
        if(api != null) {
            api.detach();
        }
    }

    @Override
    public void shareImage(final ShareContentImage content) throws ShareException {
        // Gives mImageHelper the content and a Runnable that builds and sends the request; the
        // send inside it is posted to the main handler again by sendMessage.
        mImageHelper.share(content, new Runnable() {
            @Override
            public void run() {
                WXImageObject imgObj = new WXImageObject();

                ShareImage shareImage = content.getShareImage();
                if(shareImage != null) {
                    if(shareImage.isLocalImage()){
                        if (isApiVersionSupported() && isAndroid11OrLater()) {
                            String fileUri = getShareFileUri(getContext(), new File(shareImage.getLocalPath()));
                            imgObj.setImagePath(fileUri);
                        } else {
                            imgObj.setImagePath(shareImage.getLocalPath());
                        }
                    }else{
                        imgObj.imageData = mImageHelper.compressOriginal(shareImage);
                    }
                }

                WXMediaMessage sendMessage = new WXMediaMessage();
                sendMessage.mediaObject = imgObj;
                sendMessage.thumbData = mImageHelper.compressIcon(shareImage);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = createTransaction("img");
                req.message = sendMessage;
                req.scene = getScene();

                sendMessage(req);
            }
        });

    }

    @Override
    public void shareText(ShareContentText content) throws ShareException {
        String text = content.getContent();
        // Null or empty text is rejected synchronously, before any request is built. The same text
        // is also used as the message description.
        if(TextUtils.isEmpty(text)) {
            throw new ShareContentInvalidException("Content is empty");
        }

        WXTextObject txtObj = new WXTextObject();
        txtObj.text = text;

        WXMediaMessage sendMessage = new WXMediaMessage();
        sendMessage.mediaObject = txtObj;
        sendMessage.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("text");
        req.message = sendMessage;
        req.scene = getScene();

        sendMessage(req);
    }

    @Override
    public void shareWebPage(final ShareContentWebPage content) throws ShareException {
        String url = content.getTargetUrl();
        // Checked before the image helper runs, so an empty target URL throws from shareWebPage
        // itself.
        if(TextUtils.isEmpty(url)) {
            throw new ShareContentInvalidException("Target url is null");
        }

        mImageHelper.share(content, new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = content.getTargetUrl();

                WXMediaMessage sendMessage = new WXMediaMessage(webpageObject);
                sendMessage.title = content.getTitle();
                sendMessage.description = content.getContent();
                // The thumbnail comes from the page's own thumb image, compressed through
                // mImageHelper.
                sendMessage.thumbData = mImageHelper.compressIcon(content.getThumb());

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = createTransaction("webpage");
                req.message = sendMessage;
                req.scene = getScene();

                sendMessage(req);
            }
        });
    }
}

/*
 * Base for per-platform share and authorization handlers. share() first checks the content, stores
 * it with the listener, checks the platform config and has the image processor prepare images. It
 * then initializes the platform and routes the content by its runtime type to shareText,
 * shareImage or shareWebPage. authorize() runs the config check and platform init before storing
 * the listener and calling doAuth. Context and listener are shared state: the activity lifecycle
 * hooks replace them, release() clears them, and image-processing progress goes to whichever
 * listener is current, on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlanix.sharelib.core.ShareConfig;
import com.zenlanix.sharelib.core.error.ShareConfigException;
import com.zenlanix.sharelib.core.error.ShareContentInvalidException;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.param.ShareContentImage;
import com.zenlanix.sharelib.core.param.ShareContentText;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;

/**
 * 分享抽象类
 *
 */

public abstract class AbstractShareHandler implements SharePlatform{
    protected BaseShareContent mShareContent;
    protected ShareConfig mShareConfig;
    protected ShareImageProcessor mImageHelper;
    private ShareListener mSocialListener;
    private Context mContext;
    /**
     * Progress from the image processor is forwarded to the share listener through postProgress;
     * cancellation does nothing here.
     */
    private ShareImageProcessor.ProgressCallback callback = new ShareImageProcessor.ProgressCallback() {
        @Override
        public void onProgress(int progress) {
            postProgress(progress);
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * The image processor is created only when a config is given; with a null config both
     * mShareConfig and mImageHelper stay null, and prepareShare calls mImageHelper.
     */
    public AbstractShareHandler(Activity activity, ShareConfig config) {
        this.mContext = activity;
        if(config != null){
            this.mShareConfig = config;
            this.mImageHelper = new ShareImageProcessor(activity, config, callback);
        }
    }

    /**
     * The progress value is used as a string resource id and resolved to text on the calling
     * thread; nothing is posted when the context has been cleared or no listener is set.
     */
    private void postProgress(final int progress) {
        if(getContext() != null){
            final String message = getContext().getString(progress);
            if(getSocialListener() != null){
                AppExecutors.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read again when the runnable runs because release() may
                        // have cleared it between posting and running.
                        ShareListener listener = getSocialListener();
                        if (listener != null) {
                            listener.onProgress(getPlatformType(), message);
                        }
                    }
                });

            }
        }
    }

    /**
     * 授权之前的准备操作，检查平台配置，如果配置不完善，则无法进行授权
     *
     * @throws ShareConfigException 校验配置时可能抛出的异常
     */
    public abstract void checkPlatformConfig() throws ShareConfigException;

    /**
     * 授权的实现方法
     */
    public abstract void doAuth();

    /**
     * 进行授权
     *
     * @param listener 授权登录的回调
     * @throws ShareException 分享时可能抛出的异常
     */
    @Override
    public void authorize(ShareListener listener) throws ShareException {
        // Config check and platform init come before the listener is stored, so if either throws,
        // the previous listener stays and doAuth is not called.
        checkPlatformConfig();
        initPlatform();
        mSocialListener = listener;
        doAuth();
    }

    /**
     * 初始化平台
     *
     * @throws ShareException 初始化时可能抛出的异常
     */
    public abstract void initPlatform() throws ShareException;

    /**
     * 检查分享的 ShareContent
     *
     * @throws ShareContentInvalidException 传入的 {@link BaseShareContent} 无效
     */
    public void checkContent(BaseShareContent content) throws ShareContentInvalidException {
        // Only the text from getContent() is checked; null or empty text is rejected.
        if (TextUtils.isEmpty(content.getContent())) {
            throw new ShareContentInvalidException("share content is null");
        }
    }

    /**
     * 文本分享
     *
     * @throws ShareContentInvalidException 传入的 {@link BaseShareContent} 无效
     */
    public abstract void shareText(ShareContentText shareContentText) throws ShareException;

    /**
     * 图片分享
     *
     * @throws ShareContentInvalidException 传入的 {@link BaseShareContent} 无效
     */
    public abstract void shareImage(ShareContentImage shareContentImage) throws ShareException;

    /**
     * 网页分享
     *
     * @throws ShareContentInvalidException 传入的 {@link BaseShareContent} 无效
     */
    public abstract void shareWebPage(ShareContentWebPage shareContentWebPage) throws ShareException;

    /**
     * 分发分享
     *
     * @param content 分享内容或者图片
     * @throws ShareException 分享时可能抛出的异常
     */
    public void dispatchShare(BaseShareContent content) throws ShareException {
        // initPlatform runs on every dispatch. Content of a subtype that matches none of the three
        // branches is ignored without error.
        initPlatform();
        if (content instanceof ShareContentText) {
            //分享文本
            shareText((ShareContentText) content);
        } else if (content instanceof ShareContentImage) {
            // 分享图片
            shareImage((ShareContentImage) content);
        } else if (content instanceof ShareContentWebPage) {
            // 分享链接
            shareWebPage((ShareContentWebPage) content);
        }
    }

    /**
     * 做一些分享的准备，如准备图片等
     *
     * @param content  {@link ShareContentText} or {@link ShareContentImage}
     * @param listener 监听
     * @throws ShareContentInvalidException 传入的 {@link BaseShareContent} 无效
     */
    public void prepareShare(BaseShareContent content, ShareListener listener) throws ShareException {
        // Null is rejected before any state changes; a later failure in the config check or image
        // preparation happens after content and listener are already stored.
        if (content == null) {
            throw new ShareContentInvalidException("ShareContent can't be null");
        }

        mShareContent = content;
        mSocialListener = listener;

        // 检查平台配置是否正确
        checkPlatformConfig();
        //准备图片
        mImageHelper.prepareImage(content);
    }

    /**
     * If preparation throws, dispatch never runs and initPlatform is not called.
     */
    @Override
    public void share(BaseShareContent content, ShareListener listener) throws ShareException {
        // 1. 准备
        prepareShare(content, listener);
        // 2. 分发
        dispatchShare(content);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * 在Activity中的 {@link Activity#onActivityResult(int, int, Intent)} 回调此方法
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 在Activity中的 {@link Activity#onCreate(Bundle)} 回调此方法
     */
    public void onActivityCreated(Activity activity, Bundle savedInstanceState, ShareListener listener) {
        // Replaces both context and listener, for example with the new activity instance after
        // recreation.
        this.mContext = activity;
        this.mSocialListener = listener;
    }

    /**
     * 在Activity中的 {@link Activity#onNewIntent(Intent)} 回调此方法
     */
    public void onActivityNewIntent(Activity activity, Intent intent) {
        // Only the context is replaced; the listener set earlier is kept.
        this.mContext = activity;
    }

    /**
     * 在Activity中的 {@link Activity#onDestroy()} 回调此方法
     */
    public void onActivityDestroy() {
        release();
    }

    public ShareListener getSocialListener() {
        return mSocialListener;
    }

    /**
     * 释放监听和上下文
     */
    @Override
    public void release() {
        // After this, getContext() returns null, which makes postProgress do nothing until a
        // context is set again.
        mSocialListener = null;
        mContext = null;
    }
}

/*
 * Share-preview screen for a saved report image. setupPlatforms creates the ReportShareService,
 * decodes the saved image in the background into shareBitmap, which serves as the screenshot, and
 * fills the link preview from the intent's "shareTitle". When a platform is picked,
 * shareLinkContent shares a web-page card straight away if mShareUrl is already known. Otherwise
 * uploadAndShare uploads the image on the io scheduler to get the URL, then shares on the main
 * thread or shows a toast. Once set, mShareUrl is reused, so later shares skip the upload.
 */
package com.beltezo.biz.report.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;
import com.zenlanix.sharelib.core.param.ShareImage;
import com.beltezo.biz.report.ReportShareService;
import com.beltezo.exception.NetworkException;
import com.beltezo.vendor.socialshare.BaseSharePreviewActivity;
import com.beltezo.vendor.socialshare.MyMoneyShareListener;
import com.beltezo.vendor.socialshare.ShareType;

import java.io.File;

import unnamed.AccountBookManager;
import unnamed.BaseApplication;
import io.reactivex.disposables.Disposable;
import unnamed.IndexedText;
import unnamed.LogHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import unnamed.ProgressDialog2;
import io.reactivex.Observer;
import unnamed.SchedulerProvider;
import unnamed.ShareHelper;
import unnamed.ShareListenerAdapter;
import unnamed.ThrowingConsumer;
import unnamed.ToastUtils;
import io.reactivex.ObservableEmitter;

/**
 * 报表分享页面
 */
public class ReportSharePreviewActivity extends BaseSharePreviewActivity {
    /**
     * Created in setupPlatforms; buildSharePage and both background tasks depend on it.
     */
    public ReportShareService sharService;

    /**
     * Written by the upload on the io thread and read on the main thread; stays empty until an
     * upload returns a URL.
     */
    public String mShareUrl;
    /**
     * Null until loadShareBitmap delivers an image, and stays null if none could be decoded.
     */
    public Bitmap shareBitmap;
    public String shareTitle;
    public ProgressDialog2 progressDialog;

    public ShareListenerAdapter shareListener = new MyMoneyShareListener() {
        @Override
        public void onCancel(String shareType) {
            ToastUtils.show(getString(R.string.social_share_cancel));
        }

        @Override
        public void onError(String shareType, ShareException e) {
            String msg = e.getMessage();
            // Falls back to the generic error text when the exception carries no message.
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.show(getString(R.string.social_share_error));
            } else {
                ToastUtils.show(msg);
            }
        }

        @Override
        public void onSuccess(String shareType) {
            // The "copy_link" type gets its own copy-success text; every other platform gets the
            // generic success toast.
            if ("copy_link".equals(shareType)) {
                ToastUtils.show(BaseApplication.application.getString(R.string.base_share_preview_copy_success));
            } else {
                ToastUtils.show(getString(R.string.social_share_success));
            }
        }

    };

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(false);
    }

    @Override
    public Bitmap createScreenshotBitmap() {
        return shareBitmap;
    }

    @Override
    public void shareLinkContent(final ShareType type) {
        super.shareLinkContent(type);
        //如果分享的url存在直接分享，木有的话再去走上传图片逻辑
        if(!TextUtils.isEmpty(mShareUrl)){
            shareWebPage(type,shareTitle,shareListener);
        }else {
            uploadAndShare(type, shareTitle,shareListener);
        }
    }

    public void shareWebPage(final ShareType type,String title,ShareListenerAdapter listener){
        // Passes false so the preview views are left alone during a real share.
        ShareContentWebPage contentWebPage = buildSharePage(type,title,false);
        ShareHelper.shareWithContent(mContext, type.getPlatformType(), contentWebPage, listener);
        recordShareType(type);
    }

    public void recordShareType(final ShareType type) {
        switch (type) {
            case WEIXIN_FRIEND:
                break;
            case WEIXIN_TIMELINE:
                break;
            case QZONE:
                break;
            case SINA_WEIBO:
                break;
        }
    }

    public final ShareContentWebPage buildSharePage(ShareType type,String title,boolean isShowPreview){
        ShareContentWebPage sharePage = new ShareContentWebPage();
        // 标题
        if (!TextUtils.isEmpty(title)) {
            sharePage.setTitle(title);
        }
        // 内容
        String bookName = AccountBookManager.getInstance().getCurrentBook().getName();
        String content = BaseApplication.application.getString(
                com.beltezo.trans.R.string.ReportSharePresenter_res_id_2, bookName);
        sharePage.setContent(content);
        // 分享链接
        if (!TextUtils.isEmpty(mShareUrl)) {
            sharePage.setTargetUrl(mShareUrl);
        }
        // 分享图片
        Bitmap bitmap = sharService.loadImage();
        if (bitmap != null) {
            sharePage.setThumb(new ShareImage(bitmap));
        } else {
            String filePath = ReportShareService.imagePath;
            File file = new File(filePath);
            if (file.exists()) {
                sharePage.setThumb(new ShareImage(file));
            }
        }

        // Only the SINA_WEIBO type gets the attribution suffix.
        if (type == ShareType.SINA_WEIBO) {
            // 微博分享自动添加信息
            sharePage.setSuffix(" (分享自 @示例应用 )");
        }

        // Fills the preview views only when asked. A thumbnail without a bitmap, whether
        // file-based or absent, shows the logo instead.
        if (isShowPreview){
            linkTitle.setText(sharePage.getTitle());
            linkContent.setText(sharePage.getContent());
            ShareImage shareImage = sharePage.getThumb();
            if(shareImage != null && shareImage.hasBitmap()){
                linkIcon.setImageBitmap(shareImage.getBitmap());
            }else{
                //logo
                linkIcon.setImageResource(R.drawable.icon_share_ssj_logo);
            }
        }
        return sharePage;
    }

    /**
     * 加载分享图片
     */
    @SuppressLint("CheckResult")
    public void loadShareBitmap() {
        // Decodes on the io scheduler and delivers on the main thread. If loadImage returns null,
        // RxJava 2 turns the null item into an error, which is logged and leaves shareBitmap null.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap bitmap = sharService.loadImage();
                emitter.onNext(bitmap);
                emitter.onComplete();
            }
        }).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                shareBitmap = bitmap;
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.logCaught("", "trans", "ReportSharePreviewActiv", throwable);
            }
        });
    }

    /**
     * 上传图片获取链接
     */
    public void uploadAndShare(final ShareType type,final String title,final ShareListenerAdapter shareListener) {
        Observable.create(new ObservableOnSubscribe<IndexedText>() {
            @Override
            public void subscribe(ObservableEmitter<IndexedText> emitter) throws Exception {
                // Defaults to index 1 with the generic res_id_5 text; only a non-empty URL
                // switches it to 0, meaning ready to share.
                IndexedText indexedText = new IndexedText();
                indexedText.index = 1;
                indexedText.text = BaseApplication.application.getString(
                        com.beltezo.trans.R.string.ReportSharePresenter_res_id_5);
                // 如果没有分享URL，那么就先上传文件，获取URL，最后分享
                if (TextUtils.isEmpty(mShareUrl)) {
                    try {
                        // uploadImage returns null for failures it only logs, so those cases keep
                        // index 1 and the default text.
                        mShareUrl = sharService.uploadImage();
                        if (!TextUtils.isEmpty(mShareUrl)) {
                            LogHelper.logDebug("ReportSharePreviewActiv", "Share url: " + mShareUrl);
                            indexedText.index = 0;
                        }
                    } catch (NetworkException e) {
                        LogHelper.logCaught("", "trans", "ReportSharePreviewActiv", e);
                        indexedText.index = 1;
                        indexedText.text = BaseApplication.application.getString(
                                com.beltezo.trans.R.string.ReportSharePresenter_res_id_6);
                    } catch (ReportShareService.UploadFileFailException e) {
                        LogHelper.logCaught("", "trans", "ReportSharePreviewActiv", e);
                        indexedText.index = 1;
                        indexedText.text = e.getMessage();
                    } catch (Exception e) {
                        LogHelper.logCaught("", "trans", "ReportSharePreviewActiv", e);
                        indexedText.index = 1;
                        indexedText.text = e.getMessage();
                    }
                }

                emitter.onNext(indexedText);
                emitter.onComplete();
            }
        }).subscribeOn(SchedulerProvider.io()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new Observer<IndexedText>() {
            @Override
            public void onSubscribe(Disposable d) {
                progressDialog = ProgressDialog2.createWithMessage(mContext, getString(com.beltezo.trans.R.string.ReportShareActivity_res_id_6));
            }

            @Override
            public void onNext(IndexedText indexedText) {
                // Index 0 shares with the new URL; any other index shows the prepared message as a
                // toast.
                if(indexedText.index == 0){
                    shareWebPage(type,title,shareListener);

                }else{
                    ToastUtils.show(indexedText.text);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Dismisses only a dialog that is still showing on an activity that is not
                // finishing.
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void setupPlatforms() {
        super.setupPlatforms();

        // Must come before loadShareBitmap and buildSharePage, since both call sharService.
        sharService = new ReportShareService();
        loadShareBitmap();
        shareTitle = getIntent().getStringExtra("shareTitle");
        // Builds a page only to fill the preview, and the result is discarded; with WEIXIN_FRIEND,
        // no platform suffix is added.
        buildSharePage(ShareType.WEIXIN_FRIEND,shareTitle,true);
    }
}

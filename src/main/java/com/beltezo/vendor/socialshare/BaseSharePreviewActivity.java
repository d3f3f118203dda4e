/*
 * Base activity for a share preview screen with two tabs: a link preview and a long image cut from
 * a screenshot. Each tab shows a horizontal list of share targets named by string keys. Tapping a
 * target either saves the screenshot after a storage permission check or passes a ShareType to
 * shareCurrentContent. That method shares the screenshot as an image on the long-image tab, or
 * otherwise delegates to shareLinkContent. The screenshot and long image bitmaps are built lazily,
 * reused across tab switches and recycled in onDestroy along with pending subscriptions. Here
 * createScreenshotBitmap returns null and shareLinkContent does nothing; a subclass can override
 * them, and setupPlatforms, to supply real content.
 */
package com.beltezo.vendor.socialshare;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenlanix.lib.base.R;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.ShareContentImage;
import com.zenlanix.sharelib.core.param.ShareImage;
import com.beltezo.base.ui.BaseActivity;
import com.beltezo.utils.BitmapSaveUtilKtKt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.BaseApplication;
import io.reactivex.disposables.Disposable;
import unnamed.LogHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import unnamed.ContextDimensionsKt;
import unnamed.StoragePermissions;
import unnamed.SchedulerProvider;
import com.jakewharton.rxbinding2.view.RxView;
import unnamed.PackageGate;
import unnamed.ShareHelper;
import unnamed.Schedulers;
import unnamed.ProgressDialog2;
import unnamed.ThrowingConsumer;
import unnamed.StringArrayCallback;
import unnamed.QrCodeUtils;
import unnamed.ToastUtils;

public class BaseSharePreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab toggles; their checked state decides which tab is active and is read by onClick and
     * shareCurrentContent.
     */
    public CheckedTextView linkButton;
    public CheckedTextView longImageButton;
    public ImageView previewImage;
    public ImageView linkIcon;
    public TextView linkTitle;
    public TextView linkContent;
    /**
     * Holds the platform key strings; each fill method replaces its whole data set.
     */
    public BaseQuickAdapter platformAdapter;
    public LinearLayout contentLayout;
    public LinearLayout buttonContainer;
    public View linkPreviewLayout;
    public View imagePreviewLayout;

    /**
     * 截屏生成的bitmap
     */
    public Bitmap screenshotBitmap;

    /**
     * 长图的bitmap
     */
    public Bitmap longImageBitmap;

    public Disposable disposable;

    /**
     * Subscription of the long image job, disposed in onDestroy so its result is not delivered to
     * a destroyed screen.
     */
    public Disposable longImageDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, or they return null.
        setContentView(R.layout.activity_share_preview);
        contentLayout = findViewById(R.id.share_preview_content);
        previewImage = findViewById(R.id.share_preview_img);
        linkPreviewLayout = findViewById(R.id.link_share_preview_layout);
        imagePreviewLayout = findViewById(R.id.img_share_preview_layout);
        // Fills linkIcon, linkTitle and linkContent, which shareImage later reads for the image
        // share's title and text.
        initLinkPreviewViews();
        RecyclerView recyclerView = findViewById(R.id.share_preview_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts empty; setupPlatforms at the end of onCreate supplies the first list, which needs
        // the adapter to exist first.
        platformAdapter = new PlatformAdapter(R.layout.share_preview_platforms, new ArrayList<>());
        recyclerView.setAdapter(platformAdapter);

        linkButton = findViewById(R.id.btn_show_link);
        linkButton.setOnClickListener(this);
        // The link tab starts checked, matching the default list from setupPlatforms, so a first
        // tap on it does nothing in onClick.
        linkButton.setChecked(true); // 默认链接分享页面
        longImageButton = findViewById(R.id.btn_show_long_img);
        longImageButton.setOnClickListener(this);
        buttonContainer = findViewById(R.id.btn_container);
        findViewById(R.id.btn_close).setOnClickListener(this);

        setupPlatforms();
    }

    /**
     * 配置微信、微博等分享平台小图标,默认是配置连接，如果有的页面需要展示图片分享则复写此方法
     */
    public void setupPlatforms() {
        fillLinkPlatforms();
    }

    /**
     * 初始化链接预览的图标、标题和摘要控件
     */
    public void initLinkPreviewViews() {
        linkIcon = findViewById(R.id.link_share_preview_icon);
        linkTitle = findViewById(R.id.link_share_preview_title);
        linkContent = findViewById(R.id.link_share_preview_content);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each subscription is disposed only if it is set and still active.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        if (longImageDisposable != null && !longImageDisposable.isDisposed()) {
            longImageDisposable.dispose();
        }

        // recycle frees the pixel memory; setting the field to null makes later null checks treat
        // the bitmap as absent.
        if (screenshotBitmap != null && !screenshotBitmap.isRecycled()) {
            screenshotBitmap.recycle();
            screenshotBitmap = null;
        }

        if (longImageBitmap != null && !longImageBitmap.isRecycled()) {
            longImageBitmap.recycle();
            longImageBitmap = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_show_link) {
            // Tapping the already active tab returns early, so the list is not rebuilt and the
            // long image job is not started again.
            if (linkButton.isChecked()) {
                return;
            }
            showLinkPreview();
        } else if (view.getId() == R.id.btn_show_long_img) {
            if (longImageButton.isChecked()) {
                return;
            }
            generateLongImagePreview();
        } else if (view.getId() == R.id.btn_close) {
            // Close behaves like the back key.
            onBackPressed();
        }
    }


    /**
     * 切换到"链接"的tab
     */
    public void showLinkPreview() {
        // Unchecks the image tab and checks the link tab, so exactly one tab stays checked.
        longImageButton.setChecked(false);
        linkButton.setChecked(true);
        // INVISIBLE keeps the image area's space in the layout, whereas showLongImageTab hides the
        // link area with GONE.
        imagePreviewLayout.setVisibility(View.INVISIBLE);
        linkPreviewLayout.setVisibility(View.VISIBLE);
        fillLinkPlatforms();
    }


    /**
     * 生成长图预览
     */
    public void generateLongImagePreview() {
        // Always called with true, so the image area is visible while the bitmap is still being
        // prepared.
        showLongImageTab(true);
        final ProgressDialog2 progressDialog = new ProgressDialog2(this);
        progressDialog.setMessage(BaseApplication.application.getString(R.string.screenshot_share_creating_long_image));
        // The user cannot dismiss the dialog; it closes in both the success and the error
        // consumer.
        progressDialog.setCancelable(false);
        longImageDisposable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) {
                // The screenshot is built once and then reused by later long image, save and share
                // calls.
                if (screenshotBitmap == null) {
                    screenshotBitmap = createScreenshotBitmap();
                }
                // Also built once, so switching back to this tab later shows the existing bitmap
                // without cropping again.
                if (longImageBitmap == null) {
                    int screenWidth = ContextDimensionsKt.getScreenShortSide(BaseApplication.application);
                    int screenHeight = ContextDimensionsKt.getScreenLongSide(BaseApplication.application);
                    int topPadding = ContextDimensionsKt.dipToPx(getActivityForBitmap(BaseSharePreviewActivity.this), 30.0F);
                    // Crops from the top-left corner to at most one screen. Width is the lesser of
                    // the short screen side and the screenshot width; height is the lesser of the
                    // long side minus 30dp and the screenshot height. E.g. a 1080x2340 screen at
                    // density 3 gives topPadding 90, so a 1080x5000 screenshot becomes 1080x2250,
                    // while a 1080x1200 one keeps its 1200 height.
                    longImageBitmap = Bitmap.createBitmap(screenshotBitmap, 0, 0,
                            Math.min(screenWidth, screenshotBitmap.getWidth()),
                            Math.min(screenHeight - topPadding, screenshotBitmap.getHeight()), null, false);
                }
                emitter.onNext(longImageBitmap);
            }
        }).subscribeOn(Schedulers.getIo()).doOnSubscribe(new ThrowingConsumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                progressDialog.show();
            }
        }).subscribeOn(SchedulerProvider.getMainScheduler())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        // observeOn delivers the result on the main scheduler, so the ImageView
                        // can be updated here; the dialog is dismissed whether or not a bitmap
                        // arrived.
                        if (bitmap != null) {
                            previewImage.setImageBitmap(bitmap);
                        }
                        progressDialog.dismiss();
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        progressDialog.dismiss();
                        // Failures are only logged; the long image tab stays selected with no new
                        // image.
                        LogHelper.logCaught("", "base", "BaseSharePreviewAct", throwable);
                    }
                });
    }

    /**
     * 切到"长图"的tab
     */
    public void showLongImageTab(final boolean createLongImageSuccess) {
        linkButton.setChecked(false);
        longImageButton.setChecked(true);
        linkPreviewLayout.setVisibility(View.GONE);
        // false would leave the image area INVISIBLE, keeping its space but showing nothing.
        imagePreviewLayout.setVisibility(createLongImageSuccess ? View.VISIBLE : View.INVISIBLE);
        fillImagePlatforms();
    }

    public void fillLinkPlatforms() {
        List<String> platformNames = new ArrayList<>();
        // Which social keys appear depends on the two PackageGate flags; list order is display
        // order.
        if (PackageGate.isInSupportedPackages()) {
            platformNames.add("weixin");
            platformNames.add("pyq");
        }
        if (PackageGate.isRestrictedForAdFeature()) {
            platformNames.add("qq");
            platformNames.add("qzone");
            platformNames.add("sina_weibo");
        }
        platformNames.add("bbs");
        platformNames.add("message");
        // "link" exists only in this list; the image list has "save" in its place.
        platformNames.add("link");
        platformAdapter.setNewData(platformNames);
    }

    /**
     * Makes the same flag checks as fillLinkPlatforms, so both tabs offer the same social targets.
     */
    public void fillImagePlatforms() {
        List<String> platformNames = new ArrayList<>();
        if (PackageGate.isInSupportedPackages()) {
            platformNames.add("weixin");
            platformNames.add("pyq");
        }
        if (PackageGate.isRestrictedForAdFeature()) {
            platformNames.add("qq");
            platformNames.add("qzone");
            platformNames.add("sina_weibo");
        }
        platformNames.add("bbs");
        platformNames.add("save");
        platformAdapter.setNewData(platformNames);
    }

    /**
     * 根据指定的平台生成图片分享内容
     */
    public void shareImage(Bitmap bitmap, ShareType shareType) {
        // Wraps the bitmap as an image share and reuses the link preview's title and summary text
        // as its title and content.
        ShareContentImage shareContent = new ShareContentImage();
        ShareImage shareImage = new ShareImage(bitmap);
        shareContent.setShareImage(shareImage);
        String title = linkTitle.getText().toString();
        String content = linkContent.getText().toString();
        shareContent.setTitle(title);
        shareContent.setContent(content);
        // Each outcome only shows a toast; nothing else depends on the result.
        ShareHelper.shareWithContent(this, shareType.getPlatformType(), shareContent, new MyMoneyShareListener() {
            @Override
            public void onSuccess(String platformType) {
                ToastUtils.showToast(R.string.social_share_success);
            }

            @Override
            public void onCancel(String platformType) {
                ToastUtils.showToast(R.string.social_share_cancel);
            }

            @Override
            public void onError(String platformType, ShareException error) {
                ToastUtils.showToast(R.string.social_share_error);
            }
        });
    }

    /**
     * Returns whatever QrCodeUtils.createQrCode builds from the given string.
     */
    public Bitmap loadBitmapFromPath(@NonNull String path) {
        return QrCodeUtils.createQrCode(path);
    }



    /**
     * 保存截图到本地
     */
    public final void saveScreenshotToGallery() {
        // Any exception while building or saving the screenshot ends in the failure toast instead
        // of propagating.
        try {
            if (screenshotBitmap == null) {
                screenshotBitmap = createScreenshotBitmap();
            }
            // Writes the full screenshot as PNG, not the cropped long image.
            BitmapSaveUtilKtKt.saveBitmapToAlbumDefaultName(this, screenshotBitmap, Bitmap.CompressFormat.PNG, 100);
            ToastUtils.showToast(R.string.screenshot_share_save_to_gallery_success);
        } catch (Exception e) {
            LogHelper.logThrowable("base", "BaseSharePreviewAct", "", e);
            ToastUtils.showToast(R.string.screenshot_share_save_to_gallery_fail);
        }
    }

    /**
     * 分享当前内容到指定分享平台
     */
    public void shareCurrentContent(ShareType shareType) {
        // The full screenshot is shared, not the cropped longImageBitmap; with no screenshot yet,
        // even the long image tab falls back to the link share.
        if (longImageButton.isChecked() && screenshotBitmap != null) {
            shareImage(screenshotBitmap, shareType);
        } else {
            shareLinkContent(shareType);
        }
    }

    /**
     * Inner, non-static class, so its click handlers can call the activity's methods.
     */
    public class PlatformAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public PlatformAdapter(int layoutId, @Nullable List<String> datas) {
            super(layoutId, datas);
        }

        @Override
        public void convert(BaseViewHolder helper, final String platform) {
            // Keys without a case keep -1 for both resources.
            int drawableId = -1;
            int platformNameId = -1;
            switch (platform) {
                case "weixin":
                    drawableId = R.drawable.share_preview_weixin;
                    platformNameId = R.string.quick_dialog_title_wechat;
                    break;
                case "pyq":
                    drawableId = R.drawable.share_preview_moment;
                    platformNameId = R.string.quick_dialog_title_wechat_friend;
                    break;
                case "qq":
                    drawableId = R.drawable.share_preview_qq;
                    platformNameId = R.string.quick_dialog_title_qq;
                    break;
                case "qzone":
                    drawableId = R.drawable.share_preview_qzone;
                    platformNameId = R.string.quick_dialog_title_qzone;
                    break;
                case "sina_weibo":
                    drawableId = R.drawable.share_preview_weibo;
                    platformNameId = R.string.quick_dialog_title_weibo;
                    break;
                case "bbs":
                    drawableId = R.drawable.share_preview_bbs;
                    platformNameId = R.string.quick_dialog_title_bbs;
                    break;
                case "message":
                    drawableId = R.drawable.share_preview_sms;
                    platformNameId = R.string.quick_dialog_title_sms;
                    break;
                case "save":
                    drawableId = R.drawable.share_preview_save;
                    platformNameId = R.string.quick_dialog_title_save;
                    break;
                case "link":
                    drawableId = R.drawable.share_preview_copy;
                    platformNameId = R.string.quick_dialog_title_copy_link;
                    break;
            }
            helper.setImageResource(R.id.iv_share_platform, drawableId).
                    setText(R.id.tv_share_platform, platformNameId);
            // The first item gets 30dp on both sides and every other item 30dp on its end only,
            // giving a 30dp lead-in and 30dp gaps between icons.
            if (helper.getLayoutPosition() == 0) {
                helper.getView(R.id.share_platform_layout).setPadding(ContextDimensionsKt.dipToPx(getActivityForPaddingStart(BaseSharePreviewActivity.this), 30.0F), 0, ContextDimensionsKt.dipToPx(getActivityForPaddingEnd(BaseSharePreviewActivity.this), 30.0F), 0);
            } else {
                helper.getView(R.id.share_platform_layout).setPadding(0, 0, ContextDimensionsKt.dipToPx(getActivityForPaddingOther(BaseSharePreviewActivity.this), 30.0F), 0);
            }
            // throttleFirst passes the first tap and drops further taps for the next 2 seconds,
            // which prevents duplicate shares or saves.
            RxView.clicks(helper.getView(R.id.iv_share_platform)).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new ThrowingConsumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // "save" needs write storage permission first, and a denial only shows a
                    // toast. Every other key becomes a ShareType through ShareType.getShareType.
                    if ("save".equals(platform)) {
                        StoragePermissions.requestWriteStorageLegacy(BaseSharePreviewActivity.this,
                                new StringArrayCallback() {
                                    @Override
                                    public void onSucceed(@NonNull String[] permissions) {
                                        doSaveScreenshot(BaseSharePreviewActivity.this);
                                    }

                                    @Override
                                    public void onFailed(@NonNull String[] permissions) {
                                        ToastUtils.showToast(BaseApplication.getString(R.string.permission_request_no_storage_desc));
                                    }
                                });
                    } else {
                        shareCurrentContent(ShareType.getShareType(platform));
                    }
                }
            });
        }
    }

    /**
     * The base version returns null; a subclass can override it to supply the screenshot used by
     * the long image, save and image share paths.
     */
    @Nullable
    public Bitmap createScreenshotBitmap() {
        return null;
    }

    /**
     * No-op here; shareCurrentContent calls it for every share that is not an image share.
     */
    public void shareLinkContent(ShareType shareType) {
    }

    /**
     * This and the three helpers below return the activity's mContext, used as the context for
     * dp-to-px conversion.
     */
    public static AppCompatActivity getActivityForPaddingStart(BaseSharePreviewActivity activity) {
        return activity.mContext;
    }

    public static AppCompatActivity getActivityForPaddingEnd(BaseSharePreviewActivity activity) {
        return activity.mContext;
    }

    public static AppCompatActivity getActivityForPaddingOther(BaseSharePreviewActivity activity) {
        return activity.mContext;
    }

    public static AppCompatActivity getActivityForBitmap(BaseSharePreviewActivity activity) {
        return activity.mContext;
    }

    /**
     * Static bridge the permission callback uses to call saveScreenshotToGallery.
     */
    public static void doSaveScreenshot(BaseSharePreviewActivity activity) {
        activity.saveScreenshotToGallery();
    }
}

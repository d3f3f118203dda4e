/*
 * Runs a share-preview screen for an account-book template. setupPlatforms inflates the preview
 * layout and takes the TemplateDetail from the intent, or loads it through RequestTemplateTask
 * when a numeric templateId extra is given; populateViews then fills the views. populateViews also
 * starts a preview-only RequestShareUrlTask, which caches shareUrl and qrUrl on the activity for
 * later shares and for the screenshot. A link share goes through shareByUrlOrRequest: it reuses
 * the cached link, fetches one if none is cached, or for Weibo shortens it through ShareCallback,
 * which keeps the short link in sinaShareUrl. createScreenshotBitmap puts the QR image into
 * qrCodeView and captures the full scroll view content.
 */
package com.beltezo.biz.main.templatemarket.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableKt;

import coil.request.ImageRequest;
import coil.size.Scale;

import com.zenlanix.lib.base.R;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;
import com.zenlanix.sharelib.core.param.ShareImage;
import com.beltezo.book.templatemarket.model.AccountBookTemplate;
import com.beltezo.book.templatemarket.model.AccountBookTemplateShareResult;
import com.beltezo.book.templatemarket.model.TemplateDetail;
import com.beltezo.book.templatemarket.model.TemplateVo;
import com.beltezo.common.url.URLConfig;
import com.beltezo.http.ApiError;
import com.beltezo.vendor.http.Networker;
import com.beltezo.vendor.socialshare.BaseSharePreviewActivity;
import com.beltezo.vendor.socialshare.MyMoneyShareListener;
import com.beltezo.vendor.socialshare.ShareType;
import com.beltezo.vendor.socialshare.SocialShareHelper;
import com.beltezo.widget.TemplateTagRecycleView;
import com.beltezo.widget.imageview.CircleImageView;
import com.ixterio.worker.IOAsyncTask;
import com.ixterio.worker.UniqueAsyncTask;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.ActivityUtil;
import unnamed.ApiUrlConfig;
import unnamed.ContextDimensionsKt;
import unnamed.CollectionUtilsKt;
import unnamed.DrawableCallbacks;
import unnamed.ImageLoaderProvider;
import unnamed.ImageUtils;
import coil.target.Target;
import unnamed.LogHelper;
import unnamed.ProgressDialog2;
import unnamed.ScreenshotUtils;
import unnamed.ShareApi;
import unnamed.ShareHelper;
import unnamed.SharePlatform;
import unnamed.SuiteBgHelper;
import unnamed.TemplateListService;
import unnamed.ToastUtils;

/**
 * @description 账本模板截图分享，
 *
 */
public class TemplateSharePreviewActivity extends BaseSharePreviewActivity {

    /**
     * Views inside the inflated preview layout, looked up in setupPlatforms. qrCodeView is the
     * exception: it is looked up only in populateViews, after addTemplateConfigs has run.
     */
    public ScrollView contentScrollView;
    public ImageView qrCodeView;
    public TextView templateNameView;
    public TextView authorNameView;
    public CircleImageView authorHeadView;
    public TextView templateDescView;
    public LinearLayout bodyLayout;

    //预览图片链接
    public List<String> imageUrls;
    /**
     * Short-URL callback for Weibo shares. It is created once in setupPlatforms and holds the
     * activity only weakly.
     */
    public ShareCallback shareCallback;
    /**
     * Template being shown and shared, taken from the intent extra or set by RequestTemplateTask.
     * It must be non-null before populateViews runs, and before buildSharePage runs for any
     * platform other than Weibo.
     */
    public TemplateDetail templateDetail;

    /**
     * Raw templateId extra. When present it must be digits only, and it replaces templateId.
     */
    public String templateIdParam;
    public String templateId;
    /**
     * Share link and QR image URL cached by RequestShareUrlTask.onPostExecute. While shareUrl is
     * empty, every link share fetches both again.
     */
    public String shareUrl;
    /**
     * Short link cached after the first successful Weibo shortening, so later Weibo shares skip
     * the shortening call.
     */
    public String sinaShareUrl;
    public String qrUrl;


    /**
     * The QR image is set only when qrUrl is non-empty and loadBitmapFromPath returns a bitmap;
     * otherwise qrCodeView keeps its current content.
     */
    @Override
    public Bitmap createScreenshotBitmap() {
        //加载二维码图片
        if (!TextUtils.isEmpty(qrUrl)) {
            Bitmap bitmap = loadBitmapFromPath(qrUrl);
            if (bitmap != null) {
                qrCodeView.setImageBitmap(bitmap);
            }
        }

        // Exact width from contentLayout with an unspecified height lets the scroll view's child
        // measure at its full length instead of the visible height; layout then applies that size
        // before the capture.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(contentLayout.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentScrollView.measure(widthMeasureSpec, heightMeasureSpec);
        contentScrollView.layout(0, 0, contentScrollView.getMeasuredWidth(), contentScrollView.getMeasuredHeight());
        return ScreenshotUtils.captureScrollViewContent(contentScrollView);
    }

    /**
     * Every link share from the base class goes through the cache-or-fetch logic below.
     */
    @Override
    public void shareLinkContent(ShareType shareType) {
        shareByUrlOrRequest(shareType);
    }

    public final void doShare(final ShareType shareType, String url) {
        // forPreview is false, so building the page leaves the on-screen link preview untouched.
        // The listener only reports the outcome as toasts.
        final ShareContentWebPage shareContentWebPage = buildSharePage(shareType, url, false);
        ShareHelper.shareWithContent(TemplateSharePreviewActivity.this, shareType.getPlatformType(), shareContentWebPage,
                new MyMoneyShareListener() {
                    @Override
                    public boolean onPrepare(String text, BaseShareContent shareContent, SharePlatform platform) {
                        return true;
                    }

                    @Override
                    public void onSuccess(String platformId) {
                        // Copy-link and SMS show a different message from the generic success
                        // text; both of those branches use the same string.
                        if (shareType != ShareType.COPYLINK && shareType != ShareType.SMS) {
                            String shareSuccessTip = getString(R.string.social_share_success);
                            ToastUtils.show(shareSuccessTip);
                        } else {
                            if (shareType == ShareType.COPYLINK) {
                                ToastUtils.show(getString(com.beltezo.R.string.mymoney_common_res_id_236));
                            } else {
                                ToastUtils.show(getString(com.beltezo.R.string.mymoney_common_res_id_236));
                            }
                        }
                    }

                    @Override
                    public void onCancel(String platformId) {
                        String shareCancelTip = getString(R.string.social_share_cancel);
                        ToastUtils.show(shareCancelTip);
                    }

                    @Override
                    public void onError(String platformId, ShareException e) {
                        // Uses the exception's own message when it has one, and the generic
                        // share-error text otherwise.
                        String errorMsg = e.getMessage();
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = getString(R.string.social_share_error);
                            ToastUtils.show(errorMsg);
                        } else {
                            ToastUtils.show(errorMsg);
                        }
                    }
                });
    }

    public final void shareByUrlOrRequest(ShareType shareType) {
        // With a cached shareUrl, platforms other than Weibo share it at once. Weibo uses
        // sinaShareUrl if an earlier shortening succeeded, and otherwise shortens shareUrl and
        // continues in ShareCallback.onSuccess2. Without a cached link, the task fetches one and
        // then finishes the share itself.
        if (!TextUtils.isEmpty(shareUrl)) {
            if (shareType != ShareType.SINA_WEIBO) {
                doShare(shareType, shareUrl);
            } else {
                if (!TextUtils.isEmpty(sinaShareUrl)) {
                    doShare(shareType, sinaShareUrl);
                } else {
                    //微博分享时转换短链接
                    SocialShareHelper.shortenUrlAsync(shareUrl, shareCallback);
                }
            }
        } else {
            // previewOnly false makes onPostExecute go on to share after caching the URLs,
            // including the Weibo shortening step.
            RequestShareUrlTask requestShareUrlTask = new RequestShareUrlTask(TemplateSharePreviewActivity.this, templateId, false);
            requestShareUrlTask.execute(shareType);
        }
    }

    /**
     * Fetches the share link and QR URL for templateId off the main thread. The activity is held
     * weakly, and results are dropped if it is no longer valid. In preview mode the task only
     * caches the URLs; otherwise it also shares to the platform passed to execute.
     */
    public static final class RequestShareUrlTask extends IOAsyncTask<ShareType, Void, AccountBookTemplateShareResult> {

        public WeakReference<TemplateSharePreviewActivity> activityRef;
        public String templateId;
        public boolean previewOnly;
        public ShareType shareType;
        public ProgressDialog2 progressDialog;
        /**
         * Suggested message from a failed request. It is set on the worker thread and shown in
         * onPostExecute.
         */
        public String errorMessage;

        public RequestShareUrlTask(TemplateSharePreviewActivity activity, String templateId, boolean previewOnly) {
            activityRef = new WeakReference<>(activity);
            this.templateId = templateId;
            this.previewOnly = previewOnly;
        }

        @Override
        public AccountBookTemplateShareResult doInBackground(ShareType... params) {
            // Only the first platform passed to execute is used; it is kept for onPostExecute.
            shareType = params[0];
            ShareApi shareApi = Networker.createService(URLConfig.shareMirrorUrl, ShareApi.class);
            AccountBookTemplateShareResult shareResultPage = null;
            try {
                // An ApiError leaves the result null, which onPostExecute treats as a failure.
                shareResultPage = shareApi.shareMarketTemplate(templateId, "bookDetail").execute();
            } catch (ApiError e) {
                LogHelper.error("", "MyMoney", "TemplateSharePreviewAct", e);
                errorMessage = e.getSuggestedMessage();
            }

            return shareResultPage;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // No dialog is created if the activity is already gone; onPostExecute checks for a
            // null dialog before dismissing.
            if (activityRef.get() == null) {
                return;
            }
            progressDialog = new ProgressDialog2(activityRef.get());
            // Preview fetches and real shares show different progress messages.
            if (previewOnly) {
                progressDialog.setMessage(activityRef.get().getString(R.string.base_share_preview_progress_dialog_tip));
            } else {
                progressDialog.setMessage(activityRef.get().getString(com.beltezo.bookop.R.string.MultiAccountPresenter_res_id_1_5));
            }

            progressDialog.show();
        }

        @Override
        public void onPostExecute(AccountBookTemplateShareResult accountBookTemplateShareResult) {
            // The dialog is dismissed before the validity check, so it is closed even when the
            // result is discarded.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            TemplateSharePreviewActivity activity = activityRef.get();
            if (!ActivityUtil.isActivityValid(activity)) {
                return;
            }

            // A null result or an empty link ends here, showing the server's suggested message if
            // there is one. Previously cached URLs are left as they were.
            if (accountBookTemplateShareResult == null || TextUtils.isEmpty(accountBookTemplateShareResult.getShareUrl())) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(errorMessage);
                }
                return;
            }

            //模板分享链接
            activity.shareUrl = accountBookTemplateShareResult.getShareUrl();
            //模板二维码
            activity.qrUrl = accountBookTemplateShareResult.getQrUrl();
            // A preview fetch stops here. It has only cached the link and QR URL for later shares
            // and for the screenshot.
            if (previewOnly) {
                return;
            }

            // Weibo gets the shortened link through ShareCallback instead of the raw link.
            if (shareType == ShareType.SINA_WEIBO) {
                SocialShareHelper.shortenUrlAsync(accountBookTemplateShareResult.getShareUrl(), activity.shareCallback);
            } else {
                activity.doShare(shareType, accountBookTemplateShareResult.getShareUrl());
            }

        }
    }

    /**
     * Receives the shortened link for Weibo shares. On failure it only shows the message. On
     * success it shares, then caches the short link so later Weibo shares reuse it.
     */
    public static class ShareCallback implements SocialShareHelper.ShortUrlCallback {

        public WeakReference<TemplateSharePreviewActivity> activityRef;

        public ShareCallback(TemplateSharePreviewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFailure(String msg) {
            ToastUtils.show(msg);
        }

        @Override
        public void onSuccess2(String shortUrl) {
            TemplateSharePreviewActivity activity = activityRef.get();
            if (!ActivityUtil.isActivityValid(activity)) {
                return;
            }

            // Sharing and caching both happen only while the activity is still valid.
            activity.doShare(ShareType.SINA_WEIBO, shortUrl);
            activity.sinaShareUrl = shortUrl;
        }
    }

    /**
     * 构建分享页面
     *
     * @return 分享页面对象
     */
    public ShareContentWebPage buildSharePage(final ShareType shareType, String shareUrl, boolean forPreview) {
        // Builds the title, content, target URL and thumbnail from the views and templateDetail.
        // The title uses a default book name when templateNameView is empty. The target URL stays
        // unset when shareUrl is empty, as in the preview call from populateViews. With forPreview
        // true the result is also shown in the link preview views.
        ShareContentWebPage shareContentPage = new ShareContentWebPage();
        String bookName;
        if (!TextUtils.isEmpty(templateNameView.getText())) {
            bookName = templateNameView.getText().toString();
        } else {
            bookName = "账本模板";
        }
        String title = getString(com.beltezo.R.string.TemplateMarketDetailActivity_res_id_19, bookName);
        String content = templateDescView.getText().toString().trim();
        shareContentPage.setTitle(title);
        shareContentPage.setContent(content);
        if (!TextUtils.isEmpty(shareUrl)) {
            shareContentPage.setTargetUrl(shareUrl);
        }

        // The thumbnail URL defaults to the logo URL and is replaced by the first preview image
        // when imageUrls has any entry. Only the Weibo branch reads it.
        String thumb = ApiUrlConfig.getInstance().getLogoUrl();
        if (imageUrls != null && imageUrls.size() > 0) {
            thumb = imageUrls.get(0);
        }

        final ShareImage shareImage = new ShareImage();

        //新浪微博：可用的远程图片直接使用，否则使用本地图标
        if (shareType.equals(ShareType.SINA_WEIBO)) {
            // Weibo gets a URL only for a link starting with http, which includes https, and not
            // naming the default share icon. Anything else, including an empty thumb, falls back
            // to the bundled logo resource.
            if (!TextUtils.isEmpty(thumb) && thumb.startsWith("http") && !thumb.contains("icon_for_share_default.png")) {
                shareImage.setImageUrl(thumb);
            } else {
                shareImage.setImageResId(R.drawable.icon_share_ssj_logo);
            }
        } else {
            // Other platforms use the template cover. A bundled cover drawable is used when there
            // is no cover thumbnail; otherwise a remote thumbnail is loaded asynchronously.
            TemplateVo template = templateDetail.template;
            if (null != template) {
                if (TextUtils.isEmpty(template.templateCoverThumbnail)) {
                    //分享图片为本地
                    Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), SuiteBgHelper.getDrawableIdOrDefault(template.accountBookCover));
                    //清除图片透明
                    Bitmap resizedBmp = ImageUtils.flattenAlpha(iconBitmap);
                    // This bitmap is attached synchronously, so it is already on the page when
                    // buildSharePage returns.
                    shareImage.setBitmap(resizedBmp);
                } else {
                    //如果是远程图片，就加载该尺寸的缩略图
                    ImageRequest imageRequest = new ImageRequest.Builder(activity)
                            .data(template.templateCoverThumbnail)
                            .scale(Scale.FILL)
                            .size(ContextDimensionsKt.dimensionToPx(activity, 72f), ContextDimensionsKt.dimensionToPx(activity, 96f))
                            .target(new Target() {
                                // The start placeholder and the success result both go through
                                // showThumb, so a later call overwrites the earlier image. These
                                // callbacks can run after buildSharePage has returned the page.
                                @Override
                                public void onStart(@NonNull Drawable placeholder) {
                                    showThumb(placeholder);
                                }

                                // toBitmapOrNull returns null when the drawable cannot be
                                // rendered at its intrinsic size; the logo resource is used then,
                                // as for no drawable.
                                private void showThumb(@Nullable Drawable drawable) {
                                    Bitmap thumbmap = drawable != null ? DrawableKt.toBitmapOrNull(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null) : null;
                                    if (thumbmap != null) {
                                        shareImage.setBitmap(ImageUtils.flattenAlpha(thumbmap));
                                    } else {
                                        shareImage.setImageResId(R.drawable.icon_share_ssj_logo);
                                    }
                                }

                                @Override
                                public void onError(Drawable error) {
                                    DrawableCallbacks.onDrawableFailed(this, error);
                                }

                                @Override
                                public void onSuccess(@Nullable Drawable result) {
                                    showThumb(result);
                                }
                            })
                            .build();
                    // Enqueued without waiting. The 72 by 96 dimension values are converted to
                    // pixels, and Scale.FILL fills that box.
                    ImageLoaderProvider.getImageLoader(activity).enqueue(imageRequest);
                }
            } else {
                // With no template, the bundled logo is used.
                shareImage.setImageResId(R.drawable.icon_share_ssj_logo);
            }
        }
        shareContentPage.setThumb(shareImage);

        // Only the call from populateViews passes true; doShare passes false.
        if (forPreview) {
            //更新分享预览界面
            linkTitle.setText(shareContentPage.getTitle());
            linkContent.setText(shareContentPage.getContent());
            // The preview icon uses the same precedence as the share thumbnail: remote URL first,
            // then bitmap, then the bundled logo.
            if (shareImage.hasImageUrl()) {
                ImageRequest imageRequest = new ImageRequest.Builder(linkIcon.getContext())
                        .data(shareImage.getImageUrl())
                        .target(linkIcon)
                        .build();
                ImageLoaderProvider.getImageLoader(linkIcon.getContext()).enqueue(imageRequest);
            } else if (shareImage.hasBitmap()) {
                linkIcon.setImageBitmap(shareImage.getBitmap());
            } else {
                linkIcon.setImageResource(R.drawable.icon_share_ssj_logo);
            }
        }


        return shareContentPage;
    }

    @Override
    public void setupPlatforms() {
        // Intent extras: template_data supplies a ready TemplateDetail and detail_template_id its
        // id. A non-empty templateId extra replaces the id and makes the detail load from the
        // network before populateViews runs.
        super.setupPlatforms();

        View moduleView = View.inflate(this, com.beltezo.R.layout.template_market_share_preview_layout, null);
        contentScrollView = moduleView.findViewById(com.beltezo.R.id.sv_content);
        templateNameView = moduleView.findViewById(com.beltezo.R.id.tv_template_name);
        authorNameView = moduleView.findViewById(com.beltezo.R.id.tv_author_name);
        authorHeadView = moduleView.findViewById(com.beltezo.R.id.iv_author_head);
        templateDescView = moduleView.findViewById(com.beltezo.R.id.tv_template_dec);
        bodyLayout = moduleView.findViewById(com.beltezo.R.id.ll_template_body);
        // Created before any share can start, so shareByUrlOrRequest always has a callback to pass
        // on.
        shareCallback = new ShareCallback(TemplateSharePreviewActivity.this);

        TemplateDetail templateDetail = getIntent().getParcelableExtra("template_data");
        templateId = getIntent().getStringExtra("detail_template_id");
        this.templateDetail = templateDetail;

        //支持 templateId 传递
        templateIdParam = getIntent().getStringExtra("templateId");
        if (!TextUtils.isEmpty(templateIdParam)) {
            // For example, "123" goes on to the load while "12a" closes the screen with a message.
            // An empty extra skips this check and populates from the intent's detail directly.
            if (!TextUtils.isDigitsOnly(templateIdParam)) {
                ToastUtils.show("账本模板不存在");
                finish();
                return;
            }
            templateId = templateIdParam;

            RequestTemplateTask requestTemplateTask = new RequestTemplateTask(this, templateId);
            requestTemplateTask.execute();
        } else {
            populateViews();
        }
    }

    /**
     * Loads the template detail by id off the main thread. The screen then closes when the detail
     * or its template is missing; otherwise the detail is stored and populateViews runs.
     */
    public static final class RequestTemplateTask extends IOAsyncTask<Void, Void, TemplateDetail> {

        public WeakReference<TemplateSharePreviewActivity> activityRef;
        public String templateId;
        public ProgressDialog2 progressDialog;

        public RequestTemplateTask(TemplateSharePreviewActivity activity, String templateId) {
            activityRef = new WeakReference<>(activity);
            this.templateId = templateId;
        }

        @Override
        public TemplateDetail doInBackground(Void... voids) {
            TemplateListService templateListService = new TemplateListService();
            return templateListService.getTemplateDetail(templateId);
        }

        @Override
        public void onPreExecute() {
            // Without an activity no dialog is shown, and onPostExecute skips dismissing a null
            // dialog.
            if (activityRef.get() == null) {
                return;
            }
            progressDialog = new ProgressDialog2(activityRef.get());
            progressDialog.setMessage("正在加载数据");
            progressDialog.show();
        }

        @Override
        public void onPostExecute(TemplateDetail templateDetail) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            TemplateSharePreviewActivity activity = activityRef.get();
            if (!ActivityUtil.isActivityValid(activity)) {
                return;
            }
            // A detail without its template counts as missing, because populateViews reads
            // template fields directly.
            if (templateDetail == null || templateDetail.template == null) {
                ToastUtils.show("账本模板不存在");
                activity.finish();
            } else {
                activity.templateDetail = templateDetail;
                activity.populateViews();
            }
        }
    }

    public final void populateViews() {
        //预先请求分享链接和二维码
        UniqueAsyncTask<ShareType, Void, AccountBookTemplateShareResult> requestShareUrlTask = new RequestShareUrlTask(TemplateSharePreviewActivity.this, templateId, true);
        requestShareUrlTask.execute(ShareType.WEIXIN_FRIEND);

        // Title and description set here are later read back by buildSharePage for the share title
        // and content.
        templateNameView.setText(templateDetail.template.title);
        templateDescView.setText(templateDetail.template.simpleMemo);
        authorNameView.setText(templateDetail.author);

        //作者头像
        if (!TextUtils.isEmpty(templateDetail.authorAvatar)) {
            // Placeholder and error both use the default avatar. Hardware bitmaps are disabled, as
            // for the preview photos. A null result leaves the current drawable in place.
            ImageRequest imageRequest = new ImageRequest.Builder(authorHeadView.getContext())
                    .data(templateDetail.authorAvatar)
                    .allowHardware(false)
                    .placeholder(com.beltezo.R.drawable.template_market_avatar_default)
                    .error(com.beltezo.R.drawable.template_market_avatar_default)
                    .target(new Target() {

                        @Override
                        public void onStart(@NonNull Drawable placeholder) {
                            authorHeadView.setImageDrawable(placeholder);
                        }

                        @Override
                        public void onError(@Nullable Drawable error) {
                            if (error != null) {
                                authorHeadView.setImageDrawable(error);
                            }
                        }

                        @Override
                        public void onSuccess(@Nullable Drawable result) {
                            if (result != null) {
                                authorHeadView.setImageDrawable(result);
                            }
                        }
                    })
                    .build();
            ImageLoaderProvider.getImageLoader(authorHeadView.getContext()).enqueue(imageRequest);
        }

        // addTemplateConfigs appends the QR area last, and qrCodeView is looked up only after it
        // has run.
        addTemplateConfigs(templateDetail.templateConfigList);

        //二维码
        qrCodeView = contentScrollView.findViewById(com.beltezo.R.id.iv_qr_code);

        // 预览图设置
        final ImageView leftPhotoView = contentScrollView.findViewById(com.beltezo.R.id.iv_photo_left);
        final ImageView rightPhotoView = contentScrollView.findViewById(com.beltezo.R.id.iv_photo_right);
        List<String> imageUrlList = templateDetail.imageUrlList;
        // Kept for buildSharePage, which uses the first entry as the Weibo thumbnail.
        imageUrls = imageUrlList;

        // The first URL goes to the left photo and the second, when the list has two or more, to
        // the right. Further entries are ignored, and an empty URL leaves its view unloaded.
        if (CollectionUtilsKt.isNotEmptyCollection(imageUrlList)) {
            String imageLeftUrl = imageUrlList.get(0);
            if (!TextUtils.isEmpty(imageLeftUrl)) {
                ImageRequest imageRequest = new ImageRequest.Builder(leftPhotoView.getContext())
                        .data(imageLeftUrl)
                        .allowHardware(false)
                        .target(new Target() {
                            @Override
                            public void onStart(@NonNull Drawable placeholder) {
                                leftPhotoView.setImageDrawable(placeholder);
                            }

                            @Override
                            public void onError(@Nullable Drawable error) {
                                DrawableCallbacks.onDrawableFailed(this, error);
                            }

                            @Override
                            public void onSuccess(@Nullable Drawable result) {
                                leftPhotoView.setImageDrawable(result);
                            }
                        })
                        .build();
                ImageLoaderProvider.getImageLoader(leftPhotoView.getContext()).enqueue(imageRequest);
            }

            if (imageUrlList.size() >= 2) {
                String imageRightUrl = imageUrlList.get(1);
                if (!TextUtils.isEmpty(imageRightUrl)) {
                    ImageRequest imageRequest = new ImageRequest.Builder(rightPhotoView.getContext())
                            .data(imageRightUrl)
                            .allowHardware(false)
                            .target(new Target() {
                                @Override
                                public void onStart(@NonNull Drawable placeholder) {
                                    rightPhotoView.setImageDrawable(placeholder);
                                }

                                @Override
                                public void onError(@Nullable Drawable error) {
                                    DrawableCallbacks.onDrawableFailed(this, error);
                                }

                                @Override
                                public void onSuccess(@Nullable Drawable result) {
                                    rightPhotoView.setImageDrawable(result);
                                }
                            })
                            .build();
                    ImageLoaderProvider.getImageLoader(rightPhotoView.getContext()).enqueue(imageRequest);
                }
            }
        }

        // forPreview true with no URL fills the link preview without a target link. The page
        // returned here is discarded.
        buildSharePage(ShareType.WEIXIN_FRIEND, null, true);
    }

    public final void addTemplateConfigs(List<AccountBookTemplate.TemplateConfig> templateConfigList) {
        // For each config it appends a 0.5 dip divider indented 16 dip on the left, a single-line
        // title, and a tag list when the config has tags. A null or empty list adds no rows.
        if (CollectionUtilsKt.isNotEmptyCollection(templateConfigList)) {
            for (AccountBookTemplate.TemplateConfig templateConfig : templateConfigList) {
                //分割线
                LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ContextDimensionsKt.dipToPx(activity, 0.5f));
                viewLayoutParams.setMargins(ContextDimensionsKt.dipToPx(activity, 16f), 0, 0, 0);
                View view = new View(activity);
                view.setLayoutParams(viewLayoutParams);
                view.setBackgroundColor(activity.getResources().getColor(R.color.new_color_line_cl4));
                bodyLayout.addView(view);

                //title
                LinearLayout.LayoutParams titileLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titileLayoutParams.setMargins(ContextDimensionsKt.dipToPx(activity, 16f), ContextDimensionsKt.dipToPx(activity, 24f), ContextDimensionsKt.dipToPx(activity, 16f), ContextDimensionsKt.dipToPx(activity, 16f));
                TextView titleView = new TextView(activity);
                titleView.setLayoutParams(titileLayoutParams);
                titleView.setText(templateConfig.getName());
                titleView.setTextColor(activity.getResources().getColor(com.beltezo.R.color.template_market_black_80));
                // The title is 16 sp.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                titleView.setSingleLine(true);
                bodyLayout.addView(titleView);

                //tag
                List<AccountBookTemplate.TemplateConfigTag> templateConfigTagList = templateConfig.getConfigTags();
                // Configs with no tags get only the divider and the title.
                if (templateConfigTagList != null && !templateConfigTagList.isEmpty()) {
                    LinearLayout.LayoutParams tagLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tagLayoutParams.setMargins(ContextDimensionsKt.dipToPx(activity, 16f), 0, ContextDimensionsKt.dipToPx(activity, 16f), ContextDimensionsKt.dipToPx(activity, 16f));
                    TemplateTagRecycleView templateTagRecycleView = new TemplateTagRecycleView(activity);
                    templateTagRecycleView.setLayoutParams(tagLayoutParams);
                    templateTagRecycleView.setData(templateConfigTagList);
                    bodyLayout.addView(templateTagRecycleView);
                }
            }
        }

        //二维码区域
        View qrAreaView = LayoutInflater.from(this).inflate(R.layout.layout_screenshot_share_qr, null);
        // Inflated without a parent, so the root's own layout params are not kept, and addView
        // gives it LinearLayout defaults. It is appended in every case, after all config rows.
        bodyLayout.addView(qrAreaView);
    }
}

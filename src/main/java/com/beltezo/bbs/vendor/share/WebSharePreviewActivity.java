/*
 * Previews and shares a web page, either as a link card or as one long image. setupPlatforms reads
 * a RequestShareInfo and the allowed share ways from the launching Intent, hosts the page in a
 * ForumDetailFragment, and hides the tabs that the ways rule out. For image shares, the fragment's
 * WebView is captured and a QR code panel built from shareInfo is stacked below it. Link shares
 * build platform content from the same shareInfo. Several methods dereference shareInfo without a
 * null check, so setupPlatforms must run first.
 */
package com.beltezo.bbs.vendor.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanix.lib.base.R;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.beltezo.bbs.biz.forum.fragment.ForumDetailFragment;
import com.beltezo.model.RequestShareInfo;
import com.beltezo.vendor.socialshare.BaseSharePreviewActivity;
import com.beltezo.vendor.socialshare.MyMoneyShareListener;
import com.beltezo.vendor.socialshare.ShareType;

import java.util.ArrayList;
import java.util.List;

import coil.request.ImageRequest;
import unnamed.BaseApplication;
import unnamed.CollectionUtilsKt;
import unnamed.ContextDimensionsKt;
import unnamed.ImageLoaderProvider;
import unnamed.ImageUtils;
import unnamed.LogHelper;
import unnamed.ProgressDialog2;
import unnamed.QrCodeUtils;
import unnamed.ScreenshotUtils;
import unnamed.ShareContentBuilder;
import unnamed.ShareHelper;
import unnamed.ToastUtils;

public class WebSharePreviewActivity extends BaseSharePreviewActivity {
    /**
     * Hosts the preview page, and its WebView is what createScreenshotBitmap captures; it stays
     * null until loadPreviewPage runs.
     */
    public ForumDetailFragment detailFragment;
    /**
     * Read from the Intent in setupPlatforms; it supplies the link card text, preview URL, QR data
     * and the server's platform list.
     */
    public RequestShareInfo shareInfo;
    /**
     * Shown while the preview page loads and dismissed by the delayed task in loadPreviewPage.
     */
    public ProgressDialog2 progressDialog;

    @Override
    public void shareCurrentContent(ShareType type) {
        // The checked state of the long image tab picks the mode: a composed screenshot is shared
        // as an image, otherwise the link content is shared.
        if (longImageButton.isChecked()) {
            try {
                screenshotBitmap = createScreenshotBitmap();
                // A null result means the capture failed and was already logged inside
                // createScreenshotBitmap, so nothing is shared and no toast appears.
                if (screenshotBitmap != null) {
                    shareImage(screenshotBitmap, type);
                }
            } catch (Exception e) {
                LogHelper.logThrowable("bbs", "WebSharePreviewActivity", "", e);
                ToastUtils.showRes(R.string.base_share_preview_long_img_error);
            }
        } else {
            shareLinkContent(type);
        }
    }

    @Override
    public Bitmap createScreenshotBitmap() {
        try {
            // A full-page capture depends on enableSlowWholeDocumentDraw, called in
            // setupPlatforms, which lets a WebView draw content outside its visible area.
            Bitmap bitmap1 = ScreenshotUtils.captureWebView(detailFragment.getWebView());

            // The QR panel is sized against the capture width so the two stack flush; it is null
            // when the QR data is missing or the panel measures to zero width.
            Bitmap bitmap2 = createQrBitmap(bitmap1.getWidth());
            int bitmap2Height = bitmap2 == null ? 0 : bitmap2.getHeight();

            // Output height is the page height plus the panel height, so a 1080x5000 capture with
            // a 1080x400 panel gives 1080x5400; without a panel it is the page size alone.
            Bitmap outputBitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight() + bitmap2Height, Bitmap.Config.ARGB_8888);
            // Tags the bitmap with the screen density so later drawing treats its pixels as
            // screen-resolution pixels.
            outputBitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
            Canvas canvas = new Canvas(outputBitmap);
            Paint paint = new Paint();
            canvas.drawBitmap(bitmap1, 0, 0, paint);
            if (bitmap2 != null) {
                // The panel starts at the page capture's bottom edge, directly under it.
                canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight(), paint);
            }
            return outputBitmap;
        } catch (Exception e) {
            LogHelper.logThrowable("bbs", "WebSharePreviewActivity", "", e);
        }

        return null;
    }

    @Override
    public void shareLinkContent(ShareType type) {
        // The base behaviour runs first, then shareToPlatform dispatches content built from
        // shareInfo.
        super.shareLinkContent(type);
        shareToPlatform(type);
    }

    /**
     * 构建分享图片平台List
     */
    @Override
    public void fillImagePlatforms() {
        // The server-provided list wins when it has at least one image-capable entry; otherwise
        // the base class's default list is used, and that includes the case of a null shareInfo.
        if (shareInfo != null && CollectionUtilsKt.isNotEmptyCollection(shareInfo.shareTypeList)) {
            List<String> shareTypeList = filterBasicShareTypes(shareInfo.shareTypeList);
            if (!shareTypeList.isEmpty()) {
                platformAdapter.setNewData(shareTypeList);
                return;
            }
        }
        super.fillImagePlatforms();
    }

    /**
     * 构建分享链接平台List
     */
    @Override
    public void fillLinkPlatforms() {
        // Same precedence as fillImagePlatforms, using the wider link-capable filter.
        if (shareInfo != null && CollectionUtilsKt.isNotEmptyCollection(shareInfo.shareTypeList)) {
            List<String> shareTypeList = filterExtendedShareTypes(shareInfo.shareTypeList);
            if (!shareTypeList.isEmpty()) {
                platformAdapter.setNewData(shareTypeList);
                return;
            }
        }

        super.fillLinkPlatforms();
    }

    @Override
    public void generateLongImagePreview() {
        showLongImageTab(true);
    }

    public final void shareToPlatform(ShareType shareType) {
        // Content is built per target type from shareInfo; the listener only reports the outcome
        // as a toast.
        BaseShareContent shareContent = ShareContentBuilder.build(shareInfo, shareType);
        MyMoneyShareListener listener = new MyMoneyShareListener() {
            @Override
            public void onCancel(String platformName) {
                ToastUtils.showText(BaseApplication.application.getString(R.string.social_share_cancel));
            }

            @Override
            public void onError(String platformName, ShareException t) {
                String errorMsg = t.getMessage();
                // Falls back to the generic error string when the exception carries no message.
                if (TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showText(BaseApplication.application.getString(R.string.social_share_error));
                } else {
                    ToastUtils.showText(errorMsg);
                }
            }

            @Override
            public void onSuccess(String platformName) {
                // The copy_link platform gets a copy-specific success text, and every other
                // platform shares one generic text.
                if ("copy_link".equals(platformName)) {
                    ToastUtils.showText(BaseApplication.application.getString(R.string.base_share_preview_copy_success));
                } else {
                    ToastUtils.showText(BaseApplication.application.getString(R.string.social_share_success));
                }

            }
        };
        ShareHelper.shareWithContent(this, shareType.getPlatformType(), shareContent, listener);
    }

    /**
     * 构建二维码Bitmap，按截图宽度缩放
     */
    public final Bitmap createQrBitmap(int maxWidth) {
        // Both the URL and the caption are required; if either is missing there is no panel and
        // the page is shared alone.
        if (TextUtils.isEmpty(shareInfo.qrUrl) || TextUtils.isEmpty(shareInfo.qrText)) {
            return null;
        }

        View qrView = getLayoutInflater().inflate(R.layout.layout_screenshot_share_qr, null);
        ImageView imageView = qrView.findViewById(R.id.iv_qr_code);
        if (!TextUtils.isEmpty(shareInfo.qrUrl)) {
            Bitmap qrBitmap = QrCodeUtils.createQrCode(shareInfo.qrUrl);
            // If QR generation returns null, the ImageView is left without a bitmap, while the
            // caption is still drawn.
            if (qrBitmap != null) {
                imageView.setImageBitmap(qrBitmap);
            }
        }
        TextView textView = qrView.findViewById(R.id.tv_qr_code);
        // Literal backslash-n sequences in the caption become real line breaks.
        textView.setText(shareInfo.qrText.replace("\\n", "\n"));
        // The width is measured at exactly the screen's short side and the height is left
        // unconstrained, so the panel takes whatever height its content needs.
        qrView.measure(View.MeasureSpec.makeMeasureSpec(ContextDimensionsKt.getScreenShortSide(this), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A view inflated without a parent is never laid out by the system, so measure and layout
        // must be done by hand before draw.
        qrView.layout(0, 0, qrView.getMeasuredWidth(), qrView.getMeasuredHeight());
        // A zero width would make Bitmap.createBitmap throw, so the method returns no panel
        // instead.
        if (qrView.getMeasuredWidth() <= 0) {
            return null;
        }
        Bitmap returnedBitmap = Bitmap.createBitmap(qrView.getMeasuredWidth(), qrView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        qrView.draw(canvas);

        // ImageUtils.scaleToFit receives the capture width and the laid-out height as its bounds.
        return ImageUtils.scaleToFit(returnedBitmap, maxWidth, qrView.getHeight());
    }

    /**
     * Keeps only entries that name an image-capable platform, in input order with duplicates kept;
     * for example, [weixin, bbs, save] gives [weixin, save]. An empty result makes
     * fillImagePlatforms fall back to its defaults.
     */
    public final List<String> filterBasicShareTypes(List<String> picturePlatforms) {
        final String weixin = "weixin";
        final String pyq = "pyq";
        final String weibo = "sina_weibo";
        final String qq = "qq";
        final String qzone = "qzone";
        final String save = "save";

        List<String> shareTypeList = new ArrayList<>();
        for (String shareType : picturePlatforms) {
            switch (shareType) {
                case weixin:
                    shareTypeList.add(weixin);
                    break;
                case pyq:
                    shareTypeList.add(pyq);
                    break;
                case weibo:
                    shareTypeList.add(weibo);
                    break;
                case qq:
                    shareTypeList.add(qq);
                    break;
                case qzone:
                    shareTypeList.add(qzone);
                    break;
                case save:
                    shareTypeList.add(save);
                    break;
                default:
                    break;
            }
        }
        return shareTypeList;
    }

    /**
     * Link-sharing variant of the filter: it also accepts bbs, link and message but drops save, so
     * [weixin, bbs, save] gives [weixin, bbs].
     */
    public final List<String> filterExtendedShareTypes(List<String> picturePlatforms) {
        final String weixin = "weixin";
        final String pyq = "pyq";
        final String weibo = "sina_weibo";
        final String qq = "qq";
        final String qzone = "qzone";
        final String bbs = "bbs";
        final String link = "link";
        final String msg = "message";

        List<String> shareTypeList = new ArrayList<>();
        for (String shareType : picturePlatforms) {
            switch (shareType) {
                case weixin:
                    shareTypeList.add(weixin);
                    break;
                case pyq:
                    shareTypeList.add(pyq);
                    break;
                case weibo:
                    shareTypeList.add(weibo);
                    break;
                case qq:
                    shareTypeList.add(qq);
                    break;
                case bbs:
                    shareTypeList.add(bbs);
                    break;
                case link:
                    shareTypeList.add(link);
                    break;
                case qzone:
                    shareTypeList.add(qzone);
                    break;
                case msg:
                    shareTypeList.add(msg);
                    break;
                default:
                    break;
            }
        }
        return shareTypeList;
    }

    public void loadPreviewPage() {
        Bundle bundle = new Bundle();
        // The fragment loads its page from this url argument.
        bundle.putString("url", shareInfo.previewUrl);

        detailFragment = new ForumDetailFragment();
        detailFragment.setArguments(bundle);
        detailFragment.navigationMode = -1;

        // Using replace rather than add keeps a single preview fragment in web_container if this
        // runs again.
        getSupportFragmentManager().beginTransaction().replace(R.id.web_container, detailFragment).commit();

        progressDialog = new ProgressDialog2(activity);
        progressDialog.setMessage(getString(R.string.base_share_preview_progress_dialog_tip));
        progressDialog.show();
        //延迟生成预览图
        imagePreviewLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The preview is built only if the long image tab is still checked when the delay
                // ends.
                if (getPictureCheckBox(WebSharePreviewActivity.this).isChecked()) {
                    generateLongImagePreview();
                }
                getProgressDialog(WebSharePreviewActivity.this).dismiss();
            }
        }, 2000);
    }

    @Override
    public void setupPlatforms() {
        // Android requires this before any WebView is created, which is why it comes ahead of
        // loadPreviewPage.
        WebView.enableSlowWholeDocumentDraw();

        // Both extras are used without null checks, so the launching Intent must supply them.
        shareInfo = (RequestShareInfo) getIntent().getSerializableExtra("web_share_info");
        List<String> shareWays = getIntent().getStringArrayListExtra("web_share_way");
        // Must be found before loadPreviewPage, whose delayed task is posted on this view.
        imagePreviewLayout = findViewById(R.id.web_share_preview_layout);

        loadPreviewPage();

        linkTitle.setText(shareInfo.title);
        linkContent.setText(shareInfo.content);
        if (!TextUtils.isEmpty(shareInfo.img)) {
            ImageLoaderProvider.get(this).enqueue(new ImageRequest.Builder(this).data(shareInfo.img).target(linkIcon).build());
        } else {
            linkIcon.setImageResource(R.drawable.icon_share_ssj_logo);
        }

        // Base setup runs after the link card is filled and before visibility is adjusted, so the
        // hiding below overrides what the base shows.
        super.setupPlatforms();
        // An empty ways list leaves every tab as the base class set it.
        if (!shareWays.isEmpty()) {
            boolean hasUrl = false;
            // Without url, both the link tab and its card are hidden.
            if (!shareWays.contains("url")) {
                linkButton.setVisibility(View.GONE);
                linkPreviewLayout.setVisibility(View.GONE);
            } else {
                hasUrl = true;
            }
            if (!shareWays.contains("picture")) {
                longImageButton.setVisibility(View.GONE);
                // INVISIBLE rather than GONE, so the image preview still keeps its layout space.
                imagePreviewLayout.setVisibility(View.INVISIBLE);
            } else if (!hasUrl) {
                showLongImageTab(false);
            }

            // A single way leaves nothing to switch between, so both tab buttons are hidden; for
            // example, [url] shows only the link card.
            if (shareWays.size() <= 1) {
                linkButton.setVisibility(View.GONE);
                longImageButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static accessors that let the anonymous Runnable in loadPreviewPage reach the dialog and the
     * long image tab.
     */
    public static ProgressDialog2 getProgressDialog(WebSharePreviewActivity activity) {
        return activity.progressDialog;
    }

    public static CheckedTextView getPictureCheckBox(WebSharePreviewActivity activity) {
        return activity.longImageButton;
    }
}

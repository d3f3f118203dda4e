/*
 * Shows a link preview for sharing one account book's transactions over a date range, then sends
 * it to the chosen social platform. onCreate reads the book and the begin and end dates from the
 * intent and asks SharePreviewPresenter to load the preview. The presenter answers through the
 * ImportView callbacks, which store a custom title and content, the share URL, share code, image
 * key and thumbnail in fields. The build methods later read those fields to assemble per-platform
 * title, text, thumbnail and target URL. For WEIXIN_FRIEND, a mini-program card replaces the web
 * page when remote config enables it.
 */
package com.beltezo.biz.setting.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.param.ShareContentMiniProgram;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;
import com.zenlanix.sharelib.core.param.ShareImage;
import com.beltezo.R;
import com.beltezo.helper.AccBookThumbnailHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.socialshare.BaseSharePreviewActivity;
import com.beltezo.vendor.socialshare.MiniProgramConfig;
import com.beltezo.vendor.socialshare.MiniProgramHelper;
import com.beltezo.vendor.socialshare.MyMoneyShareListener;
import com.beltezo.vendor.socialshare.ShareType;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BaseApplication;
import unnamed.DateUtil;
import unnamed.ImportView;
import unnamed.ImageUtils;
import unnamed.LogHelper;
import unnamed.ProgressDialog2;
import com.beltezo.biz.share.data.TransShareContentInfo;
import unnamed.ShareHelper;
import unnamed.SharePreviewPresenter;
import unnamed.SuiteBgHelper;
import unnamed.TransactionListBuilder;
import unnamed.ToastUtils;

public class TransactionSharePreviewActivity extends BaseSharePreviewActivity implements ImportView {

    /**
     * Resolved once, when the class is initialized, so BaseApplication.application must already be
     * set by then. Used as a format with three arguments: book name, begin date, end date.
     */
    public static final String titleFormat = BaseApplication.application.getString(R.string.TransactionShareActivity_res_id_0);
    /**
     * Set in onCreate. Every build method dereferences this field and the two dates without null
     * checks, which holds only because onCreate finishes early when any of them is missing.
     */
    public AccountBookVo accountBook;
    public Calendar beginDate;
    public Calendar endDate;
    /**
     * Filled by showPreview. buildWebPage falls back to a bundled default icon while this is still
     * null.
     */
    public Bitmap thumbnail;
    public String customTitle;
    public String customContent;

    public SharePreviewPresenter previewLoader;
    public String shareUrl;
    public String shareCode;
    public String imageKey;
    public ProgressDialog2 progressDialog;

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        accountBook = intent.getParcelableExtra("accountBook");
        beginDate = (Calendar) intent.getSerializableExtra("begin_date");
        endDate = (Calendar) intent.getSerializableExtra("end_date");
        // Any missing extra closes the screen before the presenter is created. onDestroy therefore
        // has to null-check previewLoader.
        if (accountBook == null || beginDate == null || endDate == null) {
            finish();
            return;
        } else {
            previewLoader = new SharePreviewPresenter(this);
            // Loading is asynchronous. The share fields below stay null until showResult and
            // showPreview are called back.
            previewLoader.loadSharePreviewWithLink(beginDate.getTimeInMillis(), endDate.getTimeInMillis(), accountBook);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (previewLoader != null) {
            // Disposed here so that pending loads don't call back into a destroyed activity's
            // views.
            previewLoader.dispose();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void setStep(int max) {
    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void showMessage(String message) {
        // The text stored here takes priority in buildTitle over every per-platform title.
        customTitle = message;
    }

    @Override
    public void showError(String error) {
        // The text stored here takes priority in buildContent over every per-platform text.
        customContent = error;
    }

    @Override
    public void showResult(TransShareContentInfo result) {
        shareUrl = result.getShareWebUrl();
        shareCode = result.getShareCode();
        imageKey = result.getQrUrl();
        // The toast is the only reaction here. With an empty URL, buildWebPage simply leaves the
        // target URL unset.
        if (TextUtils.isEmpty(shareUrl)) {
            ToastUtils.showToast(com.zenlanix.lib.base.R.string.base_share_preview_load_info_error);
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog2(context);
            progressDialog.setMessage(getString(com.zenlanix.lib.base.R.string.base_share_preview_progress_dialog_tip));
            progressDialog.show();
        } else {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    @Override
    public void showProgress() {
        progressDialog.dismiss();
        ToastUtils.showToast(com.zenlanix.lib.base.R.string.base_share_preview_load_error);
    }

    @Override
    public void showPreview(TransactionListBuilder result) {
        progressDialog.dismiss();
        // Prefers the book's own thumbnail. If none comes back, it decodes the suite's fallback
        // drawable.
        Bitmap bitmap = AccBookThumbnailHelper.getAccountBookThumb(context, accountBook);
        if (bitmap == null) {
            int drawableId = SuiteBgHelper.getSuiteDrawableFallback(accountBook);
            bitmap = BitmapFactory.decodeResource(getResources(), drawableId);
        }
        // Kept so that buildWebPage can reuse it as the share thumbnail without decoding it again.
        thumbnail = bitmap;
        linkIcon.setImageBitmap(bitmap);
        // The visible preview always uses the WEIXIN_FRIEND wording, whatever platform is picked
        // later.
        linkTitle.setText(buildTitle(ShareType.WEIXIN_FRIEND));
        linkContent.setText(buildContent(ShareType.WEIXIN_FRIEND));
    }

    @Override
    public Bitmap createScreenshotBitmap() {
        try {
            // Renders the shareable image from the key stored by showResult. Any exception is
            // logged and null is returned in its place.
            return previewLoader.renderPreview(imageKey);
        } catch (Exception e) {
            LogHelper.logThrowable("MyMoney", "TransactionSharePreview", "", e);
        }
        return null;
    }

    @Override
    public void shareLinkContent(final ShareType shareType) {
        // The superclass runs first. The content below is then built from the fields filled by the
        // presenter callbacks.
        super.shareLinkContent(shareType);
        ShareContentWebPage webPage = buildWebPage(shareType);
        BaseShareContent shareContent = webPage;
        switch (shareType) {
            case WEIXIN_FRIEND:
                MiniProgramConfig.MiniProgram miniProgram = MiniProgramHelper.getTransactionsMiniProgram();
                // Status 1 together with a non-empty id switches to the mini-program card.
                // Otherwise the plain web page built above is shared.
                if (miniProgram != null && miniProgram.status == 1 && !TextUtils.isEmpty(miniProgram.miniProgramId)) {
                    //开启分享小程序
                    ShareContentMiniProgram shareContentMiniProgram = new ShareContentMiniProgram();
                    shareContentMiniProgram.setTitle(webPage.getTitle());
                    shareContentMiniProgram.setContent(webPage.getContent());
                    shareContentMiniProgram.setTargetUrl(webPage.getTargetUrl());
                    shareContentMiniProgram.setThumb(webPage.getThumb());
                    shareContentMiniProgram.setUserName(miniProgram.miniProgramId);
                    // The configured path is joined directly to the query text, so it must already
                    // end with its own separator. For example, path "p/x?" and code "abc" give
                    // "p/x?shareCode=abc&filterType=timeSpanTrans&shareFrom=MiniProgram".
                    shareContentMiniProgram.setPath(
                            miniProgram.miniProgramPath + "shareCode=" + shareCode + "&filterType=timeSpanTrans&shareFrom=MiniProgram");
                    shareContentMiniProgram.setType(miniProgram.type);
                    shareContent = shareContentMiniProgram;
                }
                break;
        }
        ShareHelper.shareWithContent(this, shareType.getPlatformType(), shareContent, new MyMoneyShareListener() {
            @Override
            public void onCancel(String platform) {
                ToastUtils.showToast(getString(com.zenlanix.lib.base.R.string.social_share_cancel));
            }

            @Override
            public void onError(String platform, ShareException error) {
                // Shows the platform's own error message when there is one, and the generic error
                // string otherwise.
                String message = error.getMessage();
                if (TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(getString(com.zenlanix.lib.base.R.string.social_share_error));
                } else {
                    ToastUtils.showToast(message);
                }
            }

            @Override
            public void onSuccess(String platform) {
                // "copy_link" gets its own success text; every other platform gets the generic
                // success toast.
                if ("copy_link".equals(platform)) {
                    ToastUtils.showToast(BaseApplication.application
                            .getString(com.zenlanix.lib.base.R.string.base_share_preview_copy_success));
                } else {
                    ToastUtils.showToast(getString(com.zenlanix.lib.base.R.string.social_share_success));
                }
            }
        });
    }

    public final ShareContentWebPage buildWebPage(ShareType shareType) {
        ShareContentWebPage webPageObj = new ShareContentWebPage();
        // With an empty book name no title is set. buildContent still runs, and it does not check
        // the name.
        if (!TextUtils.isEmpty(accountBook.getAccountBookName())) {
            webPageObj.setTitle(buildTitle(shareType));
        }
        webPageObj.setContent(buildContent(shareType));
        if (!TextUtils.isEmpty(shareUrl)) {
            // The URL first has its sf parameter set to the platform type. buildCheckPageUrl then
            // adds or strips the check-page flag. The target URL is set only if both steps leave a
            // non-empty string.
            String urlWithShareFrom = replaceShareFrom(shareUrl, shareType.getType());
            if (!TextUtils.isEmpty(urlWithShareFrom)) {
                String urlWithCheckPage = buildCheckPageUrl(shareType, urlWithShareFrom);
                webPageObj.setTargetUrl(urlWithCheckPage);
            }
        }
        Bitmap bitmap = thumbnail;
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_accbook_share_default);
        }
        // The thumbnail is passed through ImageUtils.flattenAlpha before being wrapped as the
        // share image.
        webPageObj.setThumb(new ShareImage(ImageUtils.flattenAlpha(bitmap)));
        if (shareType == ShareType.SINA_WEIBO) {
            webPageObj.setSuffix(getString(R.string.mymoney_common_res_id_340));
        }
        return webPageObj;
    }

    /**
     * Builds the time-span suffix from a year prefix, the 1-based begin month and the whole-day
     * count between the two dates. The prefix is picked by comparing the begin year with the
     * current year: last year, this year, or any other year, which also appends the year number.
     */
    public final String buildTimeSpanText() {
        int currentYear = DateUtil.getYear(System.currentTimeMillis());
        int year = beginDate.get(Calendar.YEAR);
        int month = beginDate.get(Calendar.MONTH) + 1;
        long beginTime = DateUtil.getDayStart(beginDate.get(Calendar.YEAR), beginDate.get(Calendar.MONTH),
                beginDate.get(Calendar.DAY_OF_MONTH));
        long endTime = DateUtil.getDayStart(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH),
                endDate.get(Calendar.DAY_OF_MONTH));
        // The division truncates the difference between day starts. For example, a begin date of
        // March 5 and an end date of March 12 give 7.
        long dayDiff = (endTime - beginTime) / (24 * 60 * 60 * 1000);
        final StringBuilder builder = new StringBuilder();
        if (year == currentYear - 1) {
            builder.append(getString(R.string.TransactionShareActivity_res_id_28));
        } else if (year == currentYear) {
            builder.append(getString(R.string.TransactionShareActivity_res_id_29));
        } else {
            builder.append(getString(R.string.TransactionShareActivity_res_id_30));
            builder.append(year);
            builder.append(getString(R.string.mymoney_common_res_id_334));
        }
        builder.append(month)
                .append(getString(R.string.TransactionShareActivity_res_id_32))
                .append(dayDiff)
                .append(getString(R.string.TransactionShareActivity_res_id_33));

        return builder.toString();
    }

    public final String buildContent(ShareType shareType) {
        String content;
        // A custom content from the presenter wins outright, and no platform formatting is
        // applied.
        if (!TextUtils.isEmpty(customContent)) {
            return customContent;
        }
        String formatStr = titleFormat;
        String fmtTitle = accountBook.getAccountBookName();
        switch (shareType) {
            case WEIXIN_FRIEND:
            case WEIXIN_TIMELINE:
            case QZONE:
            case SINA_WEIBO:
                // These four platforms get the full format: book name plus formatted begin and end
                // dates. Every other type gets only a prefix string, the name and a closing "》".
                content = String.format(formatStr, accountBook.getAccountBookName(), DateUtil.formatDate(beginDate.getTime()),
                        DateUtil.formatDate(endDate.getTime()));
                break;
            default:
                content = getString(R.string.TransactionShareActivity_res_id_27) + fmtTitle + "》";
                break;
        }
        return content;
    }

    /**
     * For QQ, "&opt=checkpage" is appended once and not duplicated when it is already present. For
     * example, "u?sf=qq" becomes "u?sf=qq&opt=checkpage". Every other platform has all occurrences
     * removed.
     */
    public final String buildCheckPageUrl(ShareType shareType, String urlWithShareFrom) {
        String returnUrl;
        switch (shareType) {
            case QQ:
                if (!urlWithShareFrom.contains("&opt=checkpage")) {
                    returnUrl = urlWithShareFrom + "&opt=checkpage";
                } else {
                    returnUrl = urlWithShareFrom;
                }
                break;
            default:
                returnUrl = urlWithShareFrom.replaceAll("&opt=checkpage", "");
                break;
        }
        return returnUrl;
    }

    public final String buildTitle(ShareType shareType) {
        // A custom title is returned without the time-span suffix that every built title gets.
        if (!TextUtils.isEmpty(customTitle)) {
            return customTitle;
        }
        String fmtTitle = accountBook.getAccountBookName();
        // Default wording for types not named in the switch. BBS uses the bare book name instead.
        String title = getString(R.string.TransactionShareActivity_res_id_23) + fmtTitle + "]";
        switch (shareType) {
            case WEIXIN_FRIEND:
            case WEIXIN_TIMELINE:
                title = getString(R.string.TransactionShareActivity_res_id_24) + fmtTitle + "》";
                break;
            case QQ:
                title = getString(R.string.TransactionShareActivity_res_id_25) + fmtTitle + getString(R.string.TransactionShareActivity_res_id_26);
                break;
            case BBS:
                title = fmtTitle;
                break;
        }
        title += buildTimeSpanText();
        return title;
    }

    /**
     * Replaces every "sf=" followed by letters with "sf=" plus the platform type. For example,
     * "a?sf=old&x=1" with "qq" becomes "a?sf=qq&x=1". When nothing matches, the url argument is
     * returned unchanged.
     */
    public final String replaceShareFrom(String url, String shareFrom) {
        Pattern pattern = Pattern.compile("sf=[a-zA-Z]*");
        Matcher matcher = pattern.matcher(shareUrl);
        boolean result = matcher.find();
        if (result) {
            StringBuffer sb = new StringBuffer();
            while (result) {
                matcher.appendReplacement(sb, "sf=" + shareFrom);
                result = matcher.find();
            }
            matcher.appendTail(sb);
            url = sb.toString();
        }
        return url;
    }
}

package unnamed;


import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.beltezo.trans.R;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.param.ShareContentMiniProgram;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;
import com.zenlanix.sharelib.core.param.ShareImage;
import com.beltezo.common.url.URLConfig;
import com.beltezo.model.AccountBookVo;
import com.beltezo.vendor.socialshare.MiniProgramConfig;
import com.beltezo.vendor.socialshare.MiniProgramHelper;
import com.beltezo.vendor.socialshare.MyMoneyShareListener;
import com.beltezo.vendor.socialshare.ShareType;
import com.beltezo.vendor.socialshare.SocialShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Account book sharing. A snapshot record is created on the server, the cover thumbnail is
 * uploaded, and the page is then sent to the chosen platform.
 */
public class AccountBookShareHelper {
    /**
     * web链接分享
     * @param context 上下文对象
     * @param shareType 分享类型
     * @param shareWebPage 分享内容
     * @param shareUrl 分享地址
     * @param shareCode 分享码
     * @param info 账簿分享信息配置
     * @param thumbnail 新浪微博分享使用的缩略图
     */
    public static void doShare(final Context context, final ShareType shareType, ShareContentWebPage shareWebPage, String shareUrl, final String shareCode, final AccountBookShareContent info, Bitmap thumbnail) {
        // shareContent is what is finally sent. It starts as the web page and may later be swapped
        // for a mini program card.
        BaseShareContent shareContent = shareWebPage;
        if (shareWebPage == null) {
            shareWebPage = new ShareContentWebPage();
            shareWebPage.setTitle(info.getTitle());
            shareContent = shareWebPage;
            // Timeline uses the title as content. Other platforms use the subtitle, or a formatted
            // string with the book id when the subtitle is empty.
            String content = shareType == ShareType.WEIXIN_TIMELINE ? info.getTitle() : TextUtils.isEmpty(info.getSubtitle()) ? AppContextHolder.context.getString(R.string.TransShare_res_id_4, new Object[]{Integer.valueOf(info.getId())}) : info.getSubtitle();
            shareWebPage.setContent(content);
        }
        // When shareUrl is empty, the page keeps whatever target URL it already had.
        if (!TextUtils.isEmpty(shareUrl)) {
            shareUrl = replaceShareFrom(shareUrl, shareType.getType());
            if (!TextUtils.isEmpty(shareUrl)) {
                shareWebPage.setTargetUrl(adjustShareUrl(shareType, shareUrl));
            }
        }
        // Weibo uses the caller's thumbnail, which can be null. Every other platform reads info's
        // cover, so info must be non-null even when a page is passed in.
        if (shareType == ShareType.SINA_WEIBO) {
            shareWebPage.setThumb(new ShareImage(thumbnail));
        } else {
            Bitmap cover = info.getThumbnail();
            if (cover == null) {
                cover = BitmapFactory.decodeResource(context.getResources(), com.zenlanix.sharelib.R.drawable.default_share_image);
            }
            shareWebPage.setThumb(new ShareImage(ImageUtils.flattenAlpha(cover)));
        }
        // This block must stay after the thumb step, because it copies title, content, URL and
        // thumb from the finished page. The mini program card is used only for WeChat friends, and
        // only when the config has status 1 and a non-empty id.
        if (shareType == ShareType.WEIXIN_FRIEND) {
            MiniProgramConfig.MiniProgram miniProgram = MiniProgramHelper.getTransactionsMiniProgram();
            if (miniProgram != null && miniProgram.status == 1 && !TextUtils.isEmpty(miniProgram.miniProgramId)) {
                ShareContentMiniProgram miniProgramContent = new ShareContentMiniProgram();
                miniProgramContent.setTitle(shareWebPage.getTitle());
                miniProgramContent.setContent(shareWebPage.getContent());
                miniProgramContent.setTargetUrl(shareWebPage.getTargetUrl());
                miniProgramContent.setThumb(shareWebPage.getThumb());
                miniProgramContent.setUserName(miniProgram.miniProgramId);
                // miniProgramPath is used as given with no separator added, so a path ending in
                // "?" yields "?shareCode=...". A null shareCode becomes the text "null".
                miniProgramContent.setPath(miniProgram.miniProgramPath + "shareCode=" + shareCode + "&filterType=superSpanTrans&shareFrom=MiniProgram");
                miniProgramContent.setType(miniProgram.type);
                shareContent = miniProgramContent;
            }
        }
        // Throws ClassCastException unless context is an Activity.
        ShareHelper.shareWithContent((Activity) context, shareType.getPlatformType(), shareContent, new MyMoneyShareListener() {
            @Override
            public void onError(String platformType, ShareException exception) {
                String errorMsg = exception.getMessage();
                // Copy-link has its own messages and ignores the exception text.
                if (shareType == ShareType.COPYLINK) {
                    ToastUtils.show(AppContextHolder.context.getString(R.string.TransShare_res_id_8));
                } else if (TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show(AppContextHolder.context.getString(com.zenlanix.lib.base.R.string.social_share_error));
                } else {
                    ToastUtils.show(errorMsg);
                }
            }

            @Override
            public void onSuccess(String platformType) {
                EventTracker6.logClickWithExtra("流水_分享成功", shareType.getName());
                if (shareType == ShareType.COPYLINK) {
                    ToastUtils.show(AppContextHolder.context.getString(R.string.TransShare_res_id_6));
                } else {
                    ToastUtils.show(AppContextHolder.context.getString(com.zenlanix.lib.base.R.string.social_share_success));
                }
            }

            @Override
            public void onCancel(String platformType) {
                if (shareType == ShareType.COPYLINK) {
                    ToastUtils.show(AppContextHolder.context.getString(R.string.TransShare_res_id_9));
                } else {
                    ToastUtils.show(AppContextHolder.context.getString(com.zenlanix.lib.base.R.string.social_share_cancel));
                }
            }
        });
    }

    /**
     * 调整分享链接
     * @param shareType 分享类型
     * @param shareUrl 分享链接
     * @return 调整后的分享链接
     */
    public static String adjustShareUrl(ShareType shareType, String shareUrl) {
        // QQ and SMS get "&opt=checkpage" appended once and never twice, e.g. "s?id=1" becomes
        // "s?id=1&opt=checkpage". All other platforms have every occurrence removed; the pattern
        // has no regex metacharacters, so it matches literally.
        switch (shareType) {
            case QQ: case SMS: {
                if (!shareUrl.contains("&opt=checkpage")) {
                    shareUrl = shareUrl + "&opt=checkpage";
                }
                break;
            }
            default: shareUrl = shareUrl.replaceAll("&opt=checkpage", "");
        }
        return shareUrl;
    }

    /**
     * 缩略图在本地缓存的路径
     * @return 缩略图文件路径
     */
    public static String getThumbnailPath() {
        return thumbnailFilePath();
    }

    /**
     * Creates the directory on each call. The file name is fixed, so each compressed thumbnail
     * overwrites the last one.
     */
    public static String thumbnailFilePath() {
        String dir = PhotoFileManager.THUMB_DIR;
        FileUtils3.forceMkdir(new File(dir));
        return dir + "share_thumbnail_photo.png";
    }

    /**
     * 根据分享渠道，替换分享链接sf字段
     * @param shareUrl 分享链接
     * @param shareFrom 分享平台
     * @return 替换后的分享链接
     */
    public static String replaceShareFrom(String shareUrl, String shareFrom) {
        // Matches "sf=" followed by letters only, with no word boundary, and rewrites every
        // occurrence. For example, "a?sf=qq&b=1" with "weixin" gives "a?sf=weixin&b=1". A URL with
        // no sf is returned unchanged, and no sf is added.
        Matcher matcher = Pattern.compile("sf=[a-zA-Z]*").matcher(shareUrl);
        if (matcher.find()) {
            return matcher.replaceAll("sf=" + shareFrom);
        }
        return shareUrl;
    }

    /**
     * Response keys are stored under unrelated setters: share_url goes to code, share_code to
     * bankName, snapshot_url to cardNo and snapshot_key to phone. transfer_page_url goes to idNo,
     * or null when the key is absent. Missing keys become "" through optString.
     */
    public static ExtraFields createShareRecord(AccountBookShareContent accountBookShareContent, AccountBookVo accountBookVo, ShareType shareType) {
        try {
            List<HttpClientHelper.NameValuePair> headerParams = new ArrayList<>();
            headerParams.add(new HttpClientHelper.NameValuePair("content-type", "application/json "));
            headerParams.add(new HttpClientHelper.NameValuePair("Authorization", AppPreferences.getZenlanixAuthorization()));
            headerParams.add(new HttpClientHelper.NameValuePair("Minor-Version", "1"));
            // The description must be JSON object text. This, network failures and an unparsable
            // response all end in the catch and return null.
            JSONObject json = new JSONObject(accountBookShareContent.getDescription());
            json.put("accountbook_name", accountBookVo.getAccountBookName());
            json.put("accoccasionId", String.valueOf(accountBookVo.getOccasion()));
            json.put("accountbook_type", accountBookVo.getAccountBookTemplate());
            json.put("sync_url", URLConfig.syncUrl);
            json.put("sync_version", SdkVersions.getMaxSupportedVersion());
            json.put("share_from", shareType.getType());
            String reponse = HttpClient.post(ApiUrlConfig.getInstance().getSnapshotsUrl(accountBookVo.getSyncAccountBookID()), headerParams, json.toString());
            JSONObject responseJson = new JSONObject(reponse);
            ExtraFields extraFields = new ExtraFields();
            extraFields.setCode(responseJson.optString("share_url"));
            extraFields.setBankName(responseJson.optString("share_code"));
            extraFields.setCardNo(responseJson.optString("snapshot_url"));
            extraFields.setPhone(responseJson.optString("snapshot_key"));
            extraFields.setIdNo(responseJson.has("transfer_page_url") ?
                    responseJson.optString("transfer_page_url") :  null);
            return extraFields;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs on the io scheduler, and the result is only logged.
     */
    public static void uploadImage(AccountBookShareContent accountBookShareContent, final String shareCode) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> observableEmitter) throws Exception {
                try {
                    String filePath = accountBookShareContent.getCoverName();
                    File img = null;
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    if (bitmap != null) {
                        String compressPath = getThumbnailPath();
                        if (ImageCompressUtil.compressBitmapToFile(bitmap, compressPath, 300)) {
                            img = new File(compressPath);
                        }
                    }

                    // When the cover cannot be decoded or compressed, the emitter gets no signal
                    // and nothing is logged.
                    if (img != null) {
                        List<HttpClientHelper.NameValuePair> headerParams = new ArrayList<>();
                        headerParams.add(new HttpClientHelper.NameValuePair("Authorization", AppPreferences.getZenlanixAuthorization()));
                        headerParams.add(new HttpClientHelper.NameValuePair("Minor-Version", "1"));
                        observableEmitter.onNext(HttpClientHelper.getInstance().uploadFile(ApiUrlConfig.getInstance().getSnapshotCoversUrl(shareCode), img, "file", headerParams, null));
                        observableEmitter.onComplete();
                    }
                } catch (Exception e) {
                    // Errors are delivered only while the subscription is still live.
                    if (!observableEmitter.isDisposed()) {
                        observableEmitter.onError(e);
                    }
                }

            }
        }).subscribeOn(SchedulerProvider.getIo()).subscribe(new ThrowingConsumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                LogHelper.logDebug("TransShareHelper", "图片上传结果：" + result);
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.logCaught("", "trans", "TransShareHelper", throwable);
            }
        });
    }

    /**
     * Shows a non-cancelable dialog while the record is created off the main thread. Every outcome
     * dismisses it.
     */
    @SuppressLint({"CheckResult"})
    public static void shareAccountBook(final Context context, final AccountBookVo accountBookVo, final ShareType shareType, final ShareContentWebPage shareWebPage, ShareDataProvider shareDataProvider) {
        final ProgressDialog2 dialog = new ProgressDialog2(context);
        dialog.setMessage(AppContextHolder.context.getString(R.string.TransShare_res_id_0));
        dialog.setCancelable(false);
        // The share info is read once on the calling thread and reused by the upload and the
        // share.
        final AccountBookShareContent finalAccountBookVo = shareDataProvider.createShareInfo();
        Observable.create(new ObservableOnSubscribe<ExtraFields>() {
            @Override
            public void subscribe(ObservableEmitter<ExtraFields> observableEmitter) throws Exception {
                ExtraFields record = AccountBookShareHelper.createShareRecord(finalAccountBookVo, accountBookVo, shareType);
                if (record != null) {
                    observableEmitter.onNext(record);
                    observableEmitter.onComplete();
                    return;
                }
                // A null record becomes a bare Throwable, so the error consumer dismisses the
                // dialog and shows the generic error.
                observableEmitter.onError(new Throwable());
            }
        }).subscribeOn(SchedulerProvider.getIo()).doOnSubscribe(new ThrowingConsumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<ExtraFields>() {
            @Override
            public void accept(ExtraFields extraFields) throws Exception {
                dialog.dismiss();
                if (extraFields != null) {
                    String code = extraFields.getCode();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.show(AppContextHolder.context.getString(R.string.TransShare_res_id_1));
                    } else {
                        // The thumbnail upload is started but not awaited before sharing.
                        AccountBookShareHelper.uploadShareThumbnail(finalAccountBookVo, extraFields.getBankName());
                        // Weibo goes through URL shortening and a provider bitmap. Other platforms
                        // share at once, passing the share code the mini program path needs.
                        if (shareType == ShareType.SINA_WEIBO) {
                            AccountBookShareHelper.shareWithProvider(context, shareType, shareWebPage, code, finalAccountBookVo, shareDataProvider);
                        } else {
                            AccountBookShareHelper.shareWebPage(context, shareType, shareWebPage, code, extraFields.getBankName(), finalAccountBookVo, null);
                        }
                    }
                } else {
                    ToastUtils.show(AppContextHolder.context.getString(R.string.TransShare_res_id_2));
                }
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.logCaught("", "trans", "TransShareHelper", throwable);
                dialog.dismiss();
                ToastUtils.show(AppContextHolder.context.getString(com.zenlanix.lib.base.R.string.social_share_error));
            }
        });
    }

    public static void shareWebPage(Context context, ShareType shareType, ShareContentWebPage shareWebPage, String shareUrl, String shareCode, AccountBookShareContent accountBookVo, Bitmap thumbnail) {
        doShare(context, shareType, shareWebPage, shareUrl, shareCode, accountBookVo, thumbnail);
    }

    public static void shareFromUrl(final Context context, final ShareType shareType, final ShareContentWebPage shareWebPage, final String shareUrl, final AccountBookShareContent accountBookVo, final ShareDataProvider shareDataProvider) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> observableEmitter) throws Exception {
                // Shortening is a network call, so it runs on io and the share continues on the
                // main thread.
                observableEmitter.onNext(SocialShareHelper.shortenUrl(URLConfig.appApiUrl, shareUrl));
                observableEmitter.onComplete();
            }
        }).subscribeOn(SchedulerProvider.getIo()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                Bitmap bitmap = result == null ? shareDataProvider.createPreviewBitmap(result) : shareDataProvider.createPreviewBitmap(shareUrl);
                shareWebPage(context, shareType, shareWebPage, shareUrl, null, accountBookVo, bitmap);
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.logCaught("", "trans", "TransShareHelper", throwable);
                // If shortening fails, the page is still shared, without a thumbnail.
                shareWebPage(context, shareType, shareWebPage, shareUrl, null, accountBookVo, null);
            }
        });
    }

    public static void shareWithProvider(Context context, ShareType shareType, ShareContentWebPage shareWebPage, String shareUrl, AccountBookShareContent accountBookVo, ShareDataProvider shareDataProvider) {
        shareFromUrl(context, shareType, shareWebPage, shareUrl, accountBookVo, shareDataProvider);
    }

    public static void uploadShareThumbnail(AccountBookShareContent accountBookVo, String shareCode) {
        uploadImage(accountBookVo, shareCode);
    }
}

/*
 * Shares a transaction list to social platforms and uploads a snapshot image for it.
 * shareAccountBook is the full flow: on an io thread it posts the book and share parameters to the
 * server. Back on the main thread it starts uploadShareImage in the background and passes the
 * returned share URL and share code to shareToPlatform, either directly or, for Weibo, after
 * shareWebPageWithCallback has asked the callback for a share bitmap. shareToPlatform fills in a
 * default title, description and image, rewrites the sf and opt=checkpage URL parameters, may
 * replace the web page with a WeChat mini program card, and reports the outcome with toasts. Both
 * network steps report failure through a null result or a logged error rather than throwing to the
 * caller.
 */
package com.beltezo.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zenlanix.sharelib.core.SocialManager;
import com.zenlanix.sharelib.core.error.ShareException;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.zenlanix.sharelib.core.param.ShareContentMiniProgram;
import com.zenlanix.sharelib.core.param.ShareContentWebPage;
import com.zenlanix.sharelib.core.param.ShareImage;
import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.biz.analytis.ZenlanixLogEvents;
import com.beltezo.biz.share.callback.ShareInfoCallback;
import com.beltezo.biz.share.data.TransShareInfo;
import com.beltezo.biz.share.data.TransShareResult;
import com.beltezo.common.SyncVersionManager;
import com.beltezo.common.url.GlobalConfigSetting;
import com.beltezo.common.url.URLConfig;
import com.beltezo.data.preference.MymoneyPreferences;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;
import com.beltezo.utils.BitmapUtil;
import unnamed.ImageCompressUtil;
import unnamed.PhotoFileManager;
import unnamed.HttpClientHelper;
import com.beltezo.vendor.socialshare.MiniProgramConfig;
import com.beltezo.vendor.socialshare.MiniProgramHelper;
import com.beltezo.vendor.socialshare.MyMoneyShareListener;
import com.beltezo.vendor.socialshare.ShareType;
import com.beltezo.vendor.socialshare.SocialShareHelper;
import com.ixterio.android.extensions.io.FileUtils;
import com.ixterio.ui.dialog.SuiProgressDialog;
import com.ixterio.ui.toast.SuiToast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TransShareHelper {
    private static final String TAG = "TransShareHelper";

    /**
     * Delegates to shareToPlatform. shareAccountBook calls it for non-Weibo types with the server
     * share URL as sf, the share code and a null bitmap, which only the Weibo branch would read.
     */
    public static void shareTransInfo(Context context, ShareType shareType,
                                      ShareContentWebPage shareContentWebPage, String sf, String shareCode, TransShareInfo transShareInfo, Bitmap bitmap) {
        shareToPlatform(context, shareType, shareContentWebPage, sf, shareCode, transShareInfo, bitmap);
    }

    /**
     * Delegates to shareWebPageWithCallback; shareAccountBook uses it only for Weibo, so the
     * callback can render the image that Weibo shares.
     */
    public static void shareWithCallback(Context context, ShareType shareType, ShareContentWebPage shareContentWebPage,
                                         String shareCode, TransShareInfo transShareInfo, ShareInfoCallback callback) {
        shareWebPageWithCallback(context, shareType, shareContentWebPage, shareCode, transShareInfo, callback);
    }

    /**
     * Delegates to uploadShareImage, which returns at once while the upload runs on an io thread.
     */
    public static void uploadSnapshot(TransShareInfo shareInfo, String snapShotUrlKey) {
        uploadShareImage(shareInfo, snapShotUrlKey);
    }

    /**
     * context is cast to Activity when sharing, so callers must pass an Activity. transShareInfo
     * is read whenever no page is given or the type is not Weibo.
     */
    public static void shareToPlatform(final Context context, final ShareType shareType, ShareContentWebPage shareContentWebPage,
                                       final String sf, final String shareCode, final TransShareInfo transShareInfo, Bitmap _bitmap) {
        // 如果设置了sf，则优先设置sf的值
        if (shareContentWebPage == null) {
            // A generated page gets no URL unless sf is non-empty below. For WeChat timeline the
            // description repeats the title; other types use the info's description or, when that
            // is empty, a string formatted with the transaction count.
            shareContentWebPage = new ShareContentWebPage();
            shareContentWebPage.setTitle(transShareInfo.getTitle());
            shareContentWebPage.setDescription(shareType == ShareType.WEIXIN_TIMELINE ? transShareInfo.getTitle() : TextUtils.isEmpty(transShareInfo.getDescription())
                    ? BaseApplication.context.getString(R.string.TransShare_res_id_4, transShareInfo.getTransCount()) : transShareInfo.getDescription());
        }

        // The rewritten URL overrides any URL already in a caller-supplied page. Example, assuming
        // getType() gives "qq" for QQ: sf "a?sf=web" becomes "a?sf=qq" and then
        // "a?sf=qq&opt=checkpage".
        if (!TextUtils.isEmpty(sf)) {
            String adjustSf = replaceSourceFrom(sf, shareType.getType());
            if (!TextUtils.isEmpty(adjustSf)) {
                shareContentWebPage.setUrl(adjustCheckPageOption(shareType, adjustSf));
            }
        }

        // Weibo takes the caller's bitmap as is, which may be null. Other types use the info
        // thumbnail or, when there is none, the share library's default image, scaled down by
        // scaleThumbnail.
        if (shareType == ShareType.SINA_WEIBO) {
            shareContentWebPage.setImage(new ShareImage(_bitmap));
        } else {
            Bitmap bitmap = transShareInfo.getThumbnail();
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), com.zenlanix.sharelib.R.drawable.default_share_image);
            }
            bitmap = BitmapUtil.scaleThumbnail(bitmap);
            shareContentWebPage.setImage(new ShareImage(bitmap));
        }

        BaseShareContent shareContent = shareContentWebPage;

        // 如果转发微信好友的话，直接分享小程序
        if (shareType == ShareType.WEIXIN_FRIEND) {
            // A WeChat friend share becomes a mini program card only when the config exists, has
            // status 1 and has a non-empty id; otherwise the web page built above is shared. The
            // card copies the page's title, description, URL and image.
            MiniProgramConfig.MiniProgram mp = MiniProgramHelper.getMiniProgram();
            if (mp != null && mp.status == 1 && !TextUtils.isEmpty(mp.miniProgramId)) {
                ShareContentMiniProgram miniProgramContent = new ShareContentMiniProgram();
                miniProgramContent.setTitle(shareContentWebPage.getTitle());
                miniProgramContent.setDescription(shareContentWebPage.getDescription());
                miniProgramContent.setUrl(shareContentWebPage.getUrl());
                miniProgramContent.setThumbImage(shareContentWebPage.getImage());
                miniProgramContent.setMiniProgramId(mp.miniProgramId);
                // The query text is appended straight after miniProgramPath, so the configured
                // path must already end with the character that starts a parameter; a null
                // shareCode becomes the literal text "null".
                miniProgramContent.setPath(mp.miniProgramPath + "shareCode=" + shareCode + "&filterType=superSpanTrans&shareFrom=MiniProgram");
                miniProgramContent.setMiniProgramType(mp.type);
                shareContent = miniProgramContent;
            }
        }

        //分享
        SocialManager.share((Activity) context, shareType.getPlatformType(), shareContent, new MyMoneyShareListener() {
            @Override
            public void onSuccess(String platformName) {
                // Logs an analytics event with the type name; a copied link gets its own toast
                // instead of the generic success text.
                ZenlanixLogEvents.logEvent("流水_分享成功", shareType.getName());
                if (shareType == ShareType.COPYLINK) {
                    SuiToast.show(BaseApplication.context.getString(R.string.TransShare_res_id_6));
                } else {
                    SuiToast.show(BaseApplication.context.getString(com.zenlanix.lib.base.R.string.social_share_success));
                }
            }

            @Override
            public void onCancel(String platformName) {
                if (shareType == ShareType.COPYLINK) {
                    SuiToast.show(BaseApplication.context.getString(R.string.TransShare_res_id_9));
                } else {
                    SuiToast.show(BaseApplication.context.getString(com.zenlanix.lib.base.R.string.social_share_cancel));
                }
            }

            @Override
            public void onError(String platformName, ShareException shareException) {
                // For types other than copy-link, a non-empty exception message is shown to the
                // user verbatim, and an empty one falls back to the generic error string.
                String errorMsg = shareException.getMessage();
                if (shareType == ShareType.COPYLINK) {
                    SuiToast.show(BaseApplication.context.getString(R.string.TransShare_res_id_8));
                } else {
                    if (TextUtils.isEmpty(errorMsg)) {
                        SuiToast.show(BaseApplication.context.getString(com.zenlanix.lib.base.R.string.social_share_error));
                    } else {
                        SuiToast.show(errorMsg);
                    }
                }
            }
        });
    }

    /**
     * SMS and QQ get "&opt=checkpage" appended once, and the contains check stops it from being
     * doubled. Every other type strips all occurrences, so "a?sf=qq&opt=checkpage" shared to
     * WeChat becomes "a?sf=qq". The "&" prefix assumes the URL already has a query string.
     */
    public static String adjustCheckPageOption(ShareType shareType, String shareUrl) {
        switch (shareType) {
            case SMS:
            case QQ:
                if (!shareUrl.contains("&opt=checkpage")) {
                    return shareUrl + "&opt=checkpage";
                }
                return shareUrl;
            default:
                return shareUrl.replaceAll("&opt=checkpage", "");
        }
    }

    /**
     * Creates the export directory on each call and joins it to a fixed file name with no
     * separator added, so every thumbnail is written to the same file.
     */
    public static String getThumbnailFilePath() {
        String targetPath = PhotoFileManager.EXPORT_DIR;
        FileUtils.mkdirs(new File(targetPath));
        return targetPath + "share_thumbnail_photo.png";
    }

    /**
     * Rewrites every "sf=" followed by ASCII letters to use sourceFrom; with "qq", "sf=web2" gives
     * "sf=qq2", because the digit is not matched. URLs without a match come back unchanged.
     * sourceFrom is used as a Matcher replacement, so "$" or "\" in it are interpreted.
     */
    public static String replaceSourceFrom(String rawUrl, String sourceFrom) {
        Pattern p = Pattern.compile("sf=[a-zA-Z]*");
        Matcher m = p.matcher(rawUrl);
        if (m.find()) {
            return m.replaceAll("sf=" + sourceFrom);
        } else {
            return rawUrl;
        }
    }

    /**
     * Blocking HTTP POST, so it must run off the main thread; shareAccountBook runs it on
     * Schedulers.io. The JSON body starts from the info's share parameters and adds book name,
     * occasion id, type, sync URL and version, and share_from. Any exception, such as invalid JSON
     * from getShareParams or from the response, turns into a null return.
     */
    public static TransShareResult requestShareResult(TransShareInfo shareInfo, AccountBookVo accountBookVo, ShareType shareType){
        try {
            List<HttpClientHelper.NameValuePair> headers = new ArrayList<HttpClientHelper.NameValuePair>();
            headers.add(new HttpClientHelper.NameValuePair("content-type", "application/json "));
            headers.add(new HttpClientHelper.NameValuePair("Authorization", MymoneyPreferences.getAuthorizationHeader()));
            headers.add(new HttpClientHelper.NameValuePair("Minor-Version", "1"));

            JSONObject jsonObject = new JSONObject(shareInfo.getShareParams());
            jsonObject.put("accountbook_name", accountBookVo.getName());
            jsonObject.put("accoccasionId", String.valueOf(accountBookVo.getOccasionId()));
            jsonObject.put("accountbook_type", accountBookVo.getBookType());
            jsonObject.put("sync_url", URLConfig.syncUrl);
            jsonObject.put("sync_version", SyncVersionManager.getSyncVersion());
            jsonObject.put("share_from", shareType.getType());
            String shareParam = jsonObject.toString();
            String url = GlobalConfigSetting.getInstance().getTransShareUrl(accountBookVo.getBookId());
            String result = RESTFulHttpHelper.postJson(url, headers, shareParam);
            jsonObject = new JSONObject(result);
            TransShareResult shareResult = new TransShareResult();
            // Missing fields become empty strings through optString, except transfer_page_url,
            // which stays null when absent so callers can tell it apart from an empty value.
            shareResult.setShareUrl(jsonObject.optString("share_url"));
            shareResult.setShareCode(jsonObject.optString("share_code"));
            shareResult.setSnapshotUrl(jsonObject.optString("snapshot_url"));
            shareResult.setSnapshotKey(jsonObject.optString("snapshot_key"));
            shareResult.setTransferPageUrl(jsonObject.has("transfer_page_url") ? jsonObject.optString("transfer_page_url") : null);
            return shareResult;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shows a non-cancelable progress dialog while the share request runs on an io thread, then
     * dismisses it on the main thread and dispatches the share. The callback supplies the share
     * info and, for Weibo, the bitmap.
     */
    @SuppressLint("CheckResult")
    public static void shareAccountBook(final Context context, final AccountBookVo accountBookVo, final ShareType shareType, final ShareContentWebPage shareContentWebPage, final ShareInfoCallback callback) {
        final SuiProgressDialog progressDialog = new SuiProgressDialog(context);
        progressDialog.setMessage(BaseApplication.context.getString(R.string.TransShare_res_id_0));
        progressDialog.setCancelable(false);
        // The share info is read once on the calling thread, before any work is scheduled.
        final TransShareInfo shareInfo = callback.getShareInfo();
        Observable.create(new ObservableOnSubscribe<TransShareResult>() {
            @Override
            public void subscribe(ObservableEmitter<TransShareResult> emitter) throws Exception {
                TransShareResult shareResult = requestShareResult(shareInfo, accountBookVo, shareType);
                if (shareResult != null) {
                    emitter.onNext(shareResult);
                    emitter.onComplete();
                } else {
                    // A null result is signalled as an error, so the error consumer logs it and
                    // shows the generic share-error toast.
                    emitter.onError(new Throwable());
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TransShareResult>() {
                    @Override
                    public void accept(TransShareResult shareResult) throws Exception {
                        progressDialog.dismiss();
                        if (shareResult != null) {
                            // Despite its name this holds the share URL. When it is empty, a
                            // failure toast is shown and nothing is uploaded or shared.
                            String shareCode = shareResult.getShareUrl();
                            if (TextUtils.isEmpty(shareCode)) {
                                SuiToast.show(BaseApplication.context.getString(R.string.TransShare_res_id_1));
                            } else {
                                // 上传快照
                                uploadSnapshot(shareInfo, shareResult.getShareCode());
                                // 处理分享
                                if (shareType == ShareType.SINA_WEIBO) {
                                    // The share URL travels as the shareCode argument and later
                                    // becomes sf in shareToPlatform.
                                    shareWithCallback(context, shareType, shareContentWebPage, shareCode, shareInfo, callback);
                                } else {
                                    // The share URL goes in as sf, so its sf parameter is
                                    // rewritten for this platform, and the share code feeds the
                                    // mini program path.
                                    shareTransInfo(context, shareType, shareContentWebPage, shareCode, shareResult.getShareCode(), shareInfo, null);
                                }
                            }
                        } else {
                            SuiToast.show(BaseApplication.context.getString(R.string.TransShare_res_id_2));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        TLog.error("", "trans", TAG, throwable);
                        progressDialog.dismiss();
                        SuiToast.show(BaseApplication.context.getString(com.zenlanix.lib.base.R.string.social_share_error));
                    }
                });
    }

    /**
     * Builds the share URL from shareHost and shareCode on an io thread. Then, on the main thread,
     * it asks the callback for a bitmap and shares with it.
     */
    public static void shareWebPageWithCallback(final Context context, final ShareType shareType, final ShareContentWebPage shareContentWebPage,
                                               final String shareCode, final TransShareInfo transShareInfo, final ShareInfoCallback callback) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String key = SocialShareHelper.buildShareUrl(URLConfig.shareHost, shareCode);
                emitter.onNext(key);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String key) throws Exception {
                        Bitmap bitmap = null;
                        // The built key only decides the argument: a null key is passed through,
                        // otherwise createShareBitmap receives shareCode rather than the key.
                        if (key == null) {
                            bitmap = callback.createShareBitmap(key);
                        } else {
                            bitmap = callback.createShareBitmap(shareCode);
                        }

                        // The share-code argument is null here, so a WeChat friend mini program
                        // path would carry "null"; shareAccountBook sends only Weibo through this
                        // route.
                        shareTransInfo(context, shareType, shareContentWebPage, shareCode, null, transShareInfo, bitmap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        TLog.error("", "trans", TAG, throwable);
                        // On failure the share still goes ahead, but without a bitmap, so Weibo
                        // receives a ShareImage wrapping null.
                        shareTransInfo(context, shareType, shareContentWebPage, shareCode, null, transShareInfo, null);
                    }
                });
    }

    /**
     * Decodes the image at getImagePath, compresses it into the shared thumbnail file with 300
     * passed to compressToFile, and uploads that file with the authorization header to the
     * snapshot URL for shareKey.
     */
    public static void uploadShareImage(final TransShareInfo _shareInfo, final String shareKey) {
        Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        try {
                            File tempFile = null;
                            Bitmap bitmap = BitmapFactory.decodeFile(_shareInfo.getImagePath());
                            if (bitmap != null) {
                                String thumbnailFilePath = getShareThumbnailPath();
                                if (ImageCompressUtil.compressToFile(bitmap, thumbnailFilePath, 300)) {
                                    tempFile = new File(thumbnailFilePath);
                                }
                            }
                            // If decoding returns null or compression returns false, nothing is
                            // emitted and the stream does not complete, so neither consumer below
                            // runs and the skip leaves no log.
                            if (tempFile != null) {
                                List<HttpClientHelper.NameValuePair> data = new ArrayList<HttpClientHelper.NameValuePair>();
                                data.add(new HttpClientHelper.NameValuePair("Authorization", MymoneyPreferences.getAuthorizationHeader()));
                                data.add(new HttpClientHelper.NameValuePair("Minor-Version", "1"));
                                String result = RESTFulHttpHelper.uploadFile(GlobalConfigSetting.getInstance().getSnapshotUploadUrl(shareKey),
                                        data, null, tempFile);
                                emitter.onNext(result);
                                emitter.onComplete();
                            }
                        } catch (Exception e) {
                            // Once the subscriber has disposed, onError would go to RxJavaPlugins'
                            // global error handler, so it is skipped.
                            if (!emitter.isDisposed()) {
                                emitter.onError(e);
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        TLog.info(TAG, "图片上传结果：" + result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        TLog.error("", "trans", TAG, throwable);
                    }
                });
    }

    /**
     * Returns the same fixed path as getThumbnailFilePath, so each compressed upload overwrites
     * the previous file.
     */
    public static String getShareThumbnailPath() {
        return getThumbnailFilePath();
    }

}

/*
 * Turns a scanned or image-decoded QR string into an action on the view: a configured route, an
 * account sync, an invite, a store join, an in-app deep link, or a warning or prompt for other
 * links, with non-URL text passed to onCreateBook. Camera results enter through setTitle. Picked
 * images go through onActivityResult, decodeImageFromIntent and decodeQrFromPath, whose background
 * decode feeds its text back into setTitle. Invite codes are resolved by RequestBookMasterInfoTask
 * and store joins by a reactive request, and both report back through the same view. lastCode
 * keeps the last routed scan so that a login result can resume the sync with it.
 */
package com.beltezo.biz.personalcenter.qrcode.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.beltezo.R;
import com.beltezo.api.BizStaffApi;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.biz.main.accountbook.multiaccount.data.BookMasterInfo;
import com.beltezo.book.bookinvite.MainAccountBookManager;
import com.beltezo.util.AESEncryptUtil;
import com.beltezo.vendor.router.DeepLinkRoute;
import com.beltezo.vendor.router.MRouter;
import com.beltezo.vendor.router.compat.LaunchInfo;
import com.ixterio.worker.IOAsyncTask;

import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

import unnamed.BaseApplication;
import unnamed.ImagePicker;
import unnamed.LogHelper;
import unnamed.SchedulerProvider;
import unnamed.ErrorMessage;
import unnamed.JoinResult;
import unnamed.EventBus;
import unnamed.BarcodeResult;
import unnamed.CurrentUser;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import unnamed.WidgetManager;
import unnamed.PhoneValidator;
import unnamed.LauncherContract;
import unnamed.AccountBookCallback;
import unnamed.ThrowingConsumer;
import unnamed.QrCodeUtils;
import unnamed.ToastUtils;

/**
 * 扫描结果的解析逻辑
 */
public class QRCodeScanPresenter implements LauncherContract {
    /**
     * View
     */
    public AccountBookCallback view;

    public Context context;

    /**
     * Primary and secondary address prefixes, filled by initUrls in the constructor. setTitle
     * sends scans that start with either prefix to onLoadBook, but only when the primary prefix is
     * non-empty.
     */
    public String primaryUrl = "";
    public String secondaryUrl = "";

    /**
     * 最近一次扫描结果
     */
    public String lastCode;

    /**
     * true，直接将二维码数据交给调用页面处理<br>
     * false，由本Presenter对二维码进行处理
     */
    public boolean returnResult;

    /**
     * The URL prefixes are read here, when the presenter is built.
     */
    public QRCodeScanPresenter(Context context, AccountBookCallback view, boolean returnResult) {
        this.context = context;
        this.view = view;
        this.returnResult = returnResult;
        initUrls();
    }

    @Override
    public void start() {
        view.onRefresh();
    }

    @Override
    public void setTitle(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if(returnResult){
            view.onDelete(code);
            return;
        }
        lastCode = code;

        // The config is fetched on every scan and matched against the whole string. An entry with
        // a non-empty restful route takes precedence over every other branch, and one with an
        // empty route falls through.
        Map<String, QRCodeConfig.ConfigItem> configItemMap = QRCodeConfig.getConfigItems();
        if (configItemMap != null && configItemMap.containsKey(code)) {
            QRCodeConfig.ConfigItem item = configItemMap.get(code);
            if (item != null && !TextUtils.isEmpty(item.restful)) {
                MRouter.get().build(Uri.parse(item.restful)).navigation();
                return;
            }
        }
        if (PhoneValidator.isUrl(code)) {
            if (code.contains("api/qrcode_forward.do?type=1&uuid=")) {
                view.onSync(code);
            } else if (code.contains("public-vue/launch-app/#/pages/index?from=")) {
                view.onSelectBook(code);
            } else if (!code.startsWith(CurrentUser.getInstance().host)
                    && !code.startsWith(CurrentUser.getInstance().host.replace("https", "http"))) {
                if (!TextUtils.isEmpty(primaryUrl)
                        && (code.startsWith(primaryUrl) || code.startsWith(secondaryUrl))) {
                    view.onLoadBook(code);
                } else if (code.contains("inviteCode") && (code.contains("invite_code.do"))) {
                    // Invite links of this form carry the code in the inviteCode query parameter,
                    // and the code is resolved on the server.
                    handleInviteCode(code);
                    return;
                }else if(code.contains("pages/invite")){
                    handleInviteLink(code);
                }else if (code.toLowerCase().contains("joinstore")) {
                    joinStore(code);
                    return;
                } else {
                    try {
                        URL url = new URL(code);
                        // Links whose host is a deep-link host go to the in-app router. Only a
                        // lost route acts, by showing a toast, and the other callbacks do nothing.
                        if(DeepLinkRoute.isEqualsRouteHost(url.getHost())){
                            MRouter.get().build(Uri.parse(code)).navigation(context, new NavigationCallback() {
                                @Override
                                public void onFound(Postcard suggestion) {

                                }

                                @Override
                                public void onInterrupt(Postcard suggestion) {

                                }

                                @Override
                                public void onArrival(Postcard suggestion) {

                                }

                                @Override
                                public void onLost(Postcard suggestion) {
                                    ToastUtils.show("该链接暂不支持跳转，请尝试升级APP到最新版本");
                                }
                            });
                        }else{
                            // Links on other hosts are tried as launch links. If none can be
                            // built, links on an internal domain get onWarning and all remaining
                            // links get onPrompt.
                            LaunchInfo launchInfo = LaunchInfo.buildLaunchInfo(code);
                            if (launchInfo != null) {
                                view.onLaunch(launchInfo);
                            } else {
                                if (isInternalHost(url.getHost())) {
                                    view.onWarning(code);
                                } else {
                                    view.onPrompt(code);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A string that passed isUrl but that java.net.URL cannot parse, or any
                        // failure while routing it, ends here.
                        view.onPrompt(code);
                    }
                }
            } else {
                // Links on the current user's own host reach here.
                view.onWarning(code);
            }
        } else {
            // Text that is not a URL is passed to the view as it is.
            view.onCreateBook(code);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes, and unknown request
        // codes do nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // 选取图片
                decodeImageFromIntent(data);
                break;
            case 2:
                // 登录
                handleLoginResult(data);
                break;
        }
    }

    public final void handleInviteLink(String link) {
        String url = link.replace("/#/", "/");
        Uri originUri = Uri.parse(url);
        String inviteCode = originUri.getQueryParameter("code");
        view.showToast8(inviteCode);
    }

    /**
     * A missing or empty code returns silently. A non-empty roleId selects the retail join; a
     * non-numeric roleId sends no request and is reported as a failed join.
     */
    public final void joinStore(String link) {
        Uri uri = Uri.parse(link);
        String inviteCode = uri.getQueryParameter("code");
        if (inviteCode == null || inviteCode.isEmpty()) {
            return;
        }
        String roleId = uri.getQueryParameter("roleId");
        long retailRoleId;
        try {
            retailRoleId = TextUtils.isEmpty(roleId) ? 0L : Long.parseLong(roleId);
        } catch (NumberFormatException e) {
            view.onResult(true, "店铺加入失败");
            return;
        }
        // A progress message is shown, the request runs on the IO scheduler, and both callbacks
        // run on the main scheduler, each reporting through onResult. With roleId "12" the retail
        // join is called with 12. With no roleId, the plain join is used.
        view.onShare("正在加入店铺");
        BizStaffApi api = BizStaffApi.Companion.create();
        (TextUtils.isEmpty(roleId) ? api.joinStore(inviteCode)
                : api.joinRetailStore(inviteCode, retailRoleId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<JoinResult>() {
                    @Override
                    public void accept(JoinResult result) throws Exception {
                        view.onResult(true, "店铺加入成功");
                        Bundle bundle = new Bundle();
                        bundle.putLong("extra.bookId",result.getBookId());
                        // On success the joined book's id is broadcast under extra.bookId to
                        // subscribers of this event.
                        EventBus.post("beauty_book_join_success",bundle);
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // Falls back to the generic failure text when no message can be derived
                        // from the error.
                        String errorMsg = ErrorMessage.fromThrowable(error);
                        if (errorMsg == null) {
                            errorMsg = "店铺加入失败";
                        }
                        view.onResult(true, errorMsg);
                    }
                });
    }

    /**
     * The inviteCode query parameter is handed to the background task, which looks up the inviting
     * book.
     */
    public final void handleInviteCode(String link) {
        Uri originUri = Uri.parse(link);
        String inviteCode = originUri.getQueryParameter("inviteCode");
        new RequestBookMasterInfoTask().execute(inviteCode);
    }

    public final void handleLoginResult(Intent data) {
        // Only a successful login resumes the flow, using the scan saved in lastCode. A missing
        // extra counts as failure.
        if (data.getBooleanExtra("loginSuccess", false)) {
            //登录成功，继续同步流程
            view.onSync(lastCode);
        }
    }

    /**
     * 判断host是否属于内部域名
     *
     * @param host
     * @return
     */
    public final boolean isInternalHost(String host) {
        // Matches by suffix, so both "pay.finapp.example" and "finapp.example" count as internal.
        return (host.endsWith("mainapp.example") || host.endsWith("ledgerco.example") || host.endsWith("ledgerco-net.example")
                || host.endsWith("ledgerco-cn.example") || host.endsWith("creditapp.example") || host.endsWith("finapp.example"));
    }

    /**
     * 获取主域名和备用域名
     */
    public final void initUrls() {
        primaryUrl = WidgetManager.urlProvider().getUrl(0);
        secondaryUrl = WidgetManager.urlProvider().getUrl(1);
    }

    /**
     * 根据image的Intent来获取Path
     */
    public final void decodeImageFromIntent(Intent data) {
        if (data == null) {
            return;
        }

        // Only the first picked image is decoded.
        final Uri uri = ImagePicker.getFirstUri(data);

        Cursor cursor = BaseApplication.application.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            String uriStr = uri.toString();
            if (uriStr.startsWith("file://")) {
                uriStr = uriStr.replace("file://", "");
                if (!TextUtils.isEmpty(uriStr)) {
                    decodeQrFromPath(uriStr);
                }
            }
            return;
        }

        try {
            // Reads the path from the DATA column of the first row. getColumnIndexOrThrow throws
            // IllegalArgumentException when the provider lacks that column, and that selects the
            // fallback below.
            int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String photoPath = cursor.getString(index);
            if (!TextUtils.isEmpty(photoPath)) {
                decodeQrFromPath(photoPath);
            }
        } catch (IllegalArgumentException e) {
            LogHelper.logCaught("", "MyMoney", "QRCodeScanPresenter", e);

            //获取图片路径
            String[] imgs = {MediaStore.Images.Media.DATA};
            Cursor cursor1 = BaseApplication.application.getContentResolver().query(uri, null, null, null, null);
            cursor1.moveToFirst();
            String imgNumber = cursor1.getString(0);
            // The fallback takes the first column of the first row and keeps the text after its
            // last colon as a media id, so "image:42" gives "42". That id is then looked up among
            // external images to get the path.
            String[] imgNos = {imgNumber.substring(imgNumber.lastIndexOf(':') + 1)};
            cursor1.close();
            Cursor cursor2 = BaseApplication.application.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, "_id = ? ", imgNos, null);
            if (cursor2 != null) {
                try {
                    int columnIndex = cursor2.getColumnIndex(imgs[0]);
                    cursor2.moveToFirst();
                    String photoPath = cursor2.getString(columnIndex);
                    if (!TextUtils.isEmpty(photoPath)) {
                        decodeQrFromPath(photoPath);
                    }
                } catch (Exception e1) {
                    LogHelper.logCaught("", "MyMoney", "QRCodeScanPresenter", e1);

                } finally {
                    cursor2.close();
                }
            }

        } finally {
            // The first cursor is closed on every path through the try, the fallback included.
            cursor.close();
        }
    }

    public final void decodeQrFromPath(final String path) {
        // An empty path shows the failure message without starting a decode.
        if (TextUtils.isEmpty(path)) {
            view.onRename(BaseApplication.application.getString(R.string.QRCodeScanPresenter_res_id_0));
            return;
        }

        new AsyncBackgroundTask<Void, Void, String>() {
            public byte[] yuvData;
            public int width;
            public int height;

            @Override
            public void onPreExecute() {
                view.onShare(BaseApplication.application.getString(R.string.QRCodeScanPresenter_res_id_1));
            }

            // Tries three decodes in turn and returns the first hit: the helper's direct decode of
            // the file, then the image sampled to 256 by 256 and converted to YUV, then a fresh
            // 512 by 512 sample. Results from the YUV passes go through fixGb2312Charset, and the
            // direct result is returned as it is.
            @Override
            public String doInBackground(Void... params) {
                String str = QrCodeUtils.decodeQrFromPath(path);
                if (!TextUtils.isEmpty(str)) {
                    return str;
                }

                // yuvData starts null for each task, so this sampling runs whenever the direct
                // decode fails. A bitmap that cannot be loaded ends the task with null before the
                // larger retry.
                if (yuvData == null && !TextUtils.isEmpty(path)) {
                    Bitmap bitmap = QrCodeUtils.loadSampledBitmap(path, 256, 256);
                    if (bitmap == null) {
                        return null;
                    }


                    yuvData = QrCodeUtils.bitmapToYuv(bitmap.getWidth(), bitmap.getHeight(), bitmap);
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                }

                // Empty data or a zero size skips the decode instead of passing it an empty frame.
                if (yuvData != null && yuvData.length != 0 && width != 0 && height != 0) {
                    BarcodeResult result = QrCodeUtils.decodeQrResult(yuvData, width, height);
                    if (result != null) {
                        return QrCodeUtils.fixGb2312Charset(result.getText());
                    }
                }

                //使用更大的采样尺寸重试
                yuvData = null;
                if (!TextUtils.isEmpty(path)) {
                    Bitmap bitmap = QrCodeUtils.loadSampledBitmap(path, 512, 512);
                    yuvData = QrCodeUtils.bitmapToYuv(bitmap.getWidth(), bitmap.getHeight(), bitmap);
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                }

                if (yuvData != null && yuvData.length != 0 && width != 0 && height != 0) {
                    BarcodeResult result = QrCodeUtils.decodeQrResult(yuvData, width, height);
                    if (result != null) {
                        return QrCodeUtils.fixGb2312Charset(result.getText());
                    }
                }
                return null;
            }


            @Override
            public void onPostExecute(String result) {
                // The dialog is dismissed for either outcome. Decoded text goes through setTitle,
                // so image scans follow the same routing and returnResult handling as camera
                // scans.
                view.dismissDialog();

                if (TextUtils.isEmpty(result)) {
                    view.onRename(BaseApplication.application.getString(R.string.QRCodeScanPresenter_res_id_2));
                } else {
                    setTitle(result);
                }
            }
        }.execute();

    }

    /**
     * 请求服务器获取 {@link BookMasterInfo}
     */
    public class RequestBookMasterInfoTask extends IOAsyncTask<String, Void, BookMasterInfo> {
        /**
         * Set in doInBackground and read in onPostExecute. They stay null when the request or the
         * outer parse fails.
         */
        public String resCode;
        public String resMsg;
        public String resMsgDecrypt;

        @Override
        public void onPreExecute() {
            view.onShare(BaseApplication.application.getString(R.string.QRCodeScanPresenter_res_id_3));
        }

        @Override
        public BookMasterInfo doInBackground(String... params) {
            try {
                MainAccountBookManager manager = MainAccountBookManager.getInstance();
                // The response holds resCode and an encrypted resMsg. The decrypted text must be a
                // JSON object with all five fields, because getString throws on any missing one
                // and the task then yields null.
                String responseStr = manager.fetchBookMasterInfo(params[0]);
                JSONObject root = new JSONObject(responseStr);
                resCode = root.getString("resCode");
                resMsg = root.getString("resMsg");
                resMsgDecrypt = AESEncryptUtil.decryptAESStr(resMsg, 0);

                root = new JSONObject(resMsgDecrypt);
                BookMasterInfo bookMasterInfo = new BookMasterInfo();
                bookMasterInfo.setAccountBookName(root.getString("accountBookName"));
                bookMasterInfo.setIcon(root.getString("icon"));
                bookMasterInfo.setInvitationCode(root.getString("invitationCode"));
                bookMasterInfo.setInviterAccount(root.getString("inviterAccount"));
                bookMasterInfo.setNickName(root.getString("nickName"));
                return bookMasterInfo;

            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "QRCodeScanPresenter", e);
                return null;
            }
        }

        @Override
        public void onPostExecute(BookMasterInfo info) {
            view.dismissDialog();

            // The info is shown only when parsing succeeded, resCode is present and not "1", and
            // resMsg is present. Every other case goes to onError with no message.
            if (info != null && !TextUtils.isEmpty(resCode) && !"1".equals(resCode) && !TextUtils.isEmpty(resMsg)) {

                view.onMasterInfoLoaded(info);

            } else {
                view.onError(null);
            }
        }
    }
}

/*
 * Process-wide entry point that checks a download request, fills in defaults, and hands it to a
 * bound download service, relaying the service's status messages to one listener.
 * downloadWithListener validates and stores the request and listener. It then either binds the
 * service, whose connection callback starts the stored request, or starts the request at once when
 * already bound. The service reports back through the weak handler, and handleMessage maps message
 * codes to listener callbacks. The request and listener fields hold only the latest call, so each
 * new call replaces what later callbacks see.
 */
package com.beltezo.vendor.download;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.zenlanix.lib.base.R;

import java.io.File;

import unnamed.BaseApplication;
import unnamed.ChannelManager;
import unnamed.CropPaths;
import unnamed.LogHelper;
import unnamed.WeakHandlerCallback;
import unnamed.NetworkUtils2;
import unnamed.StoragePaths;
import unnamed.WeakHandler;

/**
 * @Description 下载管理器
 *
 */
public class DownloadManager implements WeakHandlerCallback {

    /**
     * Its callback is this manager; it is passed to the service so background download code can
     * post status messages back here.
     */
    public WeakHandler handler = new WeakHandler(this);

    public DownloadManagerListener listener;

    public DownloadRequest request;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager to
     * other threads.
     */
    public static volatile DownloadManager instance;

    /**
     * Fallback title and ticker text, read from resources when the class loads, so
     * BaseApplication.application must already be set by then.
     */
    public static final String defaultTitle = BaseApplication.application.getString(R.string.base_common_res_id_44);
    /**
     * Null until the connection callback reports a binding, and again after disconnection; this
     * null state decides whether a download call binds or starts directly.
     */
    public DownloadService service;


    public DownloadManager() {
    }

    /**
     * Gets download manager instance.
     */
    public static DownloadManager getInstance() {
        // The first check lets the common path skip the lock; the second, inside the lock, stops
        // two racing threads from both creating an instance.
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }

        return instance;
    }

    /**
     * validate the request and use default save dir if download folder is null
     */
    public final void validateRequest(DownloadRequest request) throws DownloadException {
        if (request == null) {
            throw new IllegalArgumentException("request is null");
        }

        // Network and storage are checked before anything on the request, so a missing URL on an
        // offline device reports the network error, not the argument error.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            throw new DownloadException(BaseApplication.application.getString(R.string.network_msg_unavailable_try_again));
        }

        if (!CropPaths.isStorageAvailable()) {
            throw new DownloadException(BaseApplication.application.getString(R.string.DownloadManager_res_id_2));
        }

        // Only an empty save path is filled. The app's download folder is used if it exists or can
        // be created; otherwise the public Downloads directory is used, and that step throws if it
        // is absent.
        if (TextUtils.isEmpty(request.getSavePath())) {
            String path = StoragePaths.downloadPath;
            LogHelper.logMessage("", "base", "DownloadManager", "init(), path: " + path);

            File savePath = new File(path);
            if (!savePath.exists()) {
                if (savePath.mkdirs()) {
                    request.setSavePath(path);
                    LogHelper.logMessage("", "base", "DownloadManager", "init, create download folder successfully");
                } else {
                    LogHelper.logDetailed("", "base", "DownloadManager", "init, failed to create download folder");
                    useDefaultSaveDir(request);
                }
            } else {
                request.setSavePath(path);
            }

        }

        if (TextUtils.isEmpty(request.getUrl())) {
            throw new IllegalArgumentException("You must set the download URL");
        }

        if (TextUtils.isEmpty(request.getSavePath())) {
            throw new IllegalArgumentException("You must set the save path for downloaded file");
        }

        // An icon of 0 counts as unset and gets the platform download icon.
        if (request.getIcon() == 0) {
            request.setIcon(android.R.drawable.stat_sys_download);
        }

        // Ticker and title each fall back to defaultTitle when null or empty.
        if (TextUtils.isEmpty(request.getTickerText())) {
            request.setTickerText(defaultTitle);
        }

        if (TextUtils.isEmpty(request.getTitle())) {
            request.setTitle(defaultTitle);
        }
    }


    /**
     * On binding, the binder yields the service instance, which then starts the request stored by
     * downloadWithListener; the cast expects the bound service to return a DownloadBinder.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownloadService.DownloadBinder downService = (DownloadService.DownloadBinder) service;
            DownloadManager.this.service = downService.getService();
            startPendingDownload();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes the next download call bind again.
            DownloadManager.this.service = null;
        }

    };

    /**
     * use default save dir
     */
    public final void useDefaultSaveDir(DownloadRequest request) throws DownloadException {
        // The public Downloads directory is not created here, so if it is missing, validation ends
        // with an exception.
        File defaultSavePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // if the default save path can not use, throw an exception
        if (!defaultSavePath.exists()) {
            throw new DownloadException(BaseApplication.application.getString(R.string.DownloadManager_res_id_3));
        }
        request.setSavePath(defaultSavePath.getAbsolutePath());
    }

    /**
     * 启动应用宝下载
     *
     * @param context    上下文
     * @param versionCode 版本编号
     */
    public boolean openYybDetail(Context context, int versionCode) {
        // Returns false and starts nothing unless ChannelManager.is3gqqChannel() is true.
        if (!ChannelManager.is3gqqChannel()) {
            return false;
        }

        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // The deep link carries this app's package and the given version; for example,
            // versionCode 120 yields versioncode=120. Setting the package limits resolution to
            // that one store app.
            intent.setData(Uri.parse("tmast://appdetails?pname=com.beltezo&versioncode="
                    + versionCode + "&oplist=1;3&via=ANDROIDSSJ.YYB.UPDATE"));
            intent.setPackage("com.tencent.android.qqdownloader");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogHelper.logDetailed("", "base", "DownloadManager", "未安装应用宝");
            return false;
        }
    }

    /**
     * Start the pending request on the bound download service.
     */
    public final void startPendingDownload() {
        // Does nothing while unbound; the connection callback calls this again once binding
        // completes.
        if (service != null) {
            service.startDownload(request, handler);
        }
    }

    /**
     * 下载文件
     *
     * @param request DownloadRequest
     * @throws DownloadException
     */
    public void download(DownloadRequest request) throws DownloadException {
        // No listener means handleMessage drops every status message.
        downloadWithListener(request, null);
    }

    /**
     * 监听下载文件
     *
     * @param request  DownloadRequest
     * @param listener DownloadManagerListener
     * @throws DownloadException
     */
    public void downloadWithListener(DownloadRequest request, DownloadManagerListener listener) throws DownloadException {
        // Validation runs first, so a rejected request never replaces the stored request or
        // listener.
        validateRequest(request);
        this.request = request;
        this.listener = listener;

        // BIND_AUTO_CREATE creates the service if needed; the intent is limited to this app's
        // package.
        if (service == null) {
            Intent intent = new Intent("com.beltezo.vender.download.IDownloadService");
            intent.setPackage(BaseApplication.application.getPackageName());
            BaseApplication.application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            startPendingDownload();
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Codes: 1 success, 2 start, 3 progress, 4 failure. Each expects a DownloadInfo in obj,
        // and other codes are ignored.
        switch (message.what) {
            case 1:
                if (listener != null) {
                    listener.onSuccess((DownloadInfo) message.obj);
                }
                break;
            case 2:
                if (listener != null) {
                    listener.onStart((DownloadInfo) message.obj);
                }
                break;
            case 3:
                if (listener != null) {
                    listener.onProgress((DownloadInfo) message.obj);
                }
                break;
            case 4:
                if (listener != null) {
                    listener.onFailure((DownloadInfo) message.obj);
                }
                break;
        }
    }

    public interface DownloadManagerListener {
        void onStart(DownloadInfo downloadInfo);

        void onProgress(DownloadInfo downloadInfo);

        void onSuccess(DownloadInfo downloadInfo);

        void onFailure(DownloadInfo downloadInfo);
    }

    /**
     * Its callbacks all do nothing, for callers that must pass a listener but need no events.
     */
    public static class NoOpDownloadListener implements DownloadManagerListener {
        @Override
        public void onStart(DownloadInfo downloadInfo) {

        }

        @Override
        public void onProgress(DownloadInfo downloadInfo) {

        }

        @Override
        public void onSuccess(DownloadInfo downloadInfo) {

        }

        @Override
        public void onFailure(DownloadInfo downloadInfo) {

        }
    }

}

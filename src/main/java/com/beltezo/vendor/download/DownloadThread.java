/*
 * Downloads one URL to a file and reports each stage two ways: to an optional TaskInfoListener and
 * as a Message to an optional WeakHandler. execute2 creates the DownloadInfo, signals start, runs
 * downloadFile, then marks the info complete with the save result and signals the finish.
 * downloadFile resolves the file name, builds the target path, and streams the response body to
 * disk through saveDownloadFile. A ProgressInterceptor reports bytes read as progress along the
 * way. saveDirectory holds the directory until prepareOutputStream replaces it with the full file
 * path.
 */
package com.beltezo.vendor.download;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.beltezo.vendor.http.Networker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

import unnamed.LogHelper;
import unnamed.WeakHandler;
import unnamed.ProgressInterceptor;
import unnamed.UpdateListener;
import unnamed.DateUtil;
import unnamed.FileNameUtil;

@SuppressLint("CustomSuperClassError")
public final class DownloadThread extends DownloadTask2 {
    public String url;
    public String saveDirectory;
    public String saveFileName;
    /**
     * Holds the request's auto-open flag; execute2 copies it into the DownloadInfo.
     */
    public boolean showNotification;
    /**
     * Receives the start, progress, complete and fail messages; when it is null, every send method
     * returns without posting.
     */
    public WeakHandler handler;

    /**
     * Optional callback set through setListener; when it is null, the listener calls are skipped.
     */
    public DownloadTask2.TaskInfoListener listener;

    public DownloadThread(DownloadRequest request, WeakHandler taskHandler) {
        this(request.getUrl(), request.getSavePath(), request.getSaveFileName(), request.isAutoOpen());
        handler = taskHandler;
    }

    public DownloadThread(String url, String saveDirectory,
                          String saveFileName, boolean autoOpen) {
        this.url = url;
        this.saveDirectory = saveDirectory;
        this.saveFileName = saveFileName;
        showNotification = autoOpen;
    }

    /**
     * Posts what 2 with the info as obj; sendStartMessage uses 1, sendCompleteMessage 3 and
     * sendFailMessage 4.
     */
    public void sendProgressMessage(DownloadInfo downloadInfo) {
        if (null == handler) {
            return;
        }

        Message msg = Message.obtain(handler, 2);
        msg.obj = downloadInfo;
        msg.sendToTarget();
    }

    public void sendCompleteMessage(DownloadInfo downloadInfo) {
        if (null == handler) {
            return;
        }

        Message msg = Message.obtain(handler, 3);
        msg.obj = downloadInfo;
        msg.sendToTarget();
    }

    public void sendStartMessage(DownloadInfo downloadInfo) {
        if (null == handler) {
            return;
        }

        Message msg = Message.obtain(handler, 1);
        msg.obj = downloadInfo;
        msg.sendToTarget();
    }

    public void sendFailMessage(DownloadInfo info) {
        if (null == handler) {
            return;
        }

        Message msg = Message.obtain(handler, 4);
        msg.obj = info;
        msg.sendToTarget();
    }

    public void setListener(TaskInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void execute2() {
        // One info object is shared by every callback and message of this run, so receivers see
        // its later changes.
        final DownloadInfo info = new DownloadInfo();
        info.setCurProgress(0);
        info.setAutoOpen(showNotification);

        notifyStart(info);

        boolean saved = downloadFile(info);

        // Complete is set even on failure; the success flag carries the result, and notifyFinished
        // uses it to choose a complete or a fail message.
        info.setDownloadComplete(true);
        info.setDownloadSuccess(saved);

        notifyFinished(info);

        if (saved) {
            LogHelper.logMessage("", "base", "DownloadThread", "download successfully, will exit doWork now");
        } else {
            LogHelper.logMessage("", "base", "DownloadThread", "download failed, will exit doWork now");
        }
    }

    @WorkerThread
    public boolean downloadFile(final DownloadInfo info) {
        // Returns before any network or file work, but execute2 has already sent the start signal.
        if (null == url) {
            LogHelper.logDetailed("", "base", "DownloadThread", "URL parameter is null");
            return false;
        }

        prepareSaveFileName(url);

        try {
            Request request = new Request.Builder().url(url).build();
            // Must run after prepareSaveFileName, since it builds the path from saveFileName and
            // may rename it.
            prepareOutputStream();

            // saveDirectory is now the full file path, so info receives the final path and the
            // possibly adjusted name.
            info.setSaveFilePath(saveDirectory);
            info.setSaveFileName(saveFileName);

            Response response = Networker.getHttpClient().newBuilder().addInterceptor(new ProgressInterceptor(new UpdateListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    // Each network callback overwrites both values, cutting the longs down to int,
                    // and reports progress to the listener and the handler.
                    info.setMaxProgress((int) contentLength);
                    info.setCurProgress((int) bytesRead);

                    updateProgress(DownloadThread.this, info);
                }
            })).build().newCall(request).execute();

            if (response.isSuccessful()) {
                // Get file length
                long contentLen = response.body().contentLength();

                LogHelper.logMessage("", "base", "DownloadThread", "contentLen = " + contentLen);

                // Sets max from the body length before the stream is read; OkHttp gives -1 when
                // the length is unknown.
                info.setMaxProgress((int) contentLen);

                InputStream stream = response.body().byteStream();
                // saveDownloadFile closes the body stream in its finally block.
                return saveDownloadFile(stream);
            }
            // A response without a 2xx code is closed, and the method ends with false.
            response.close();
        } catch (IOException e) {
            LogHelper.logCaught("", "base", "DownloadThread", e);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "DownloadThread", e);
        }

        return false;
    }

    /**
     * The listener gets onComplete for both outcomes; the handler gets a complete or a fail
     * message depending on isDownloadSuccess.
     */
    public final void notifyFinished(DownloadInfo info) {
        if (null != listener) {
            listener.onComplete(info);
        }

        if (info.isDownloadSuccess()) {
            sendCompleteMessage(info);
        } else {
            sendFailMessage(info);
        }
    }

    /**
     * Progress reaches the listener through onStart, the same callback used for the start signal.
     */
    public final void notifyProgress(DownloadInfo info) {
        if (null != listener) {
            listener.onStart(info);
        }

        sendProgressMessage(info);
    }

    public final void notifyStart(DownloadInfo info) {
        if (null != listener) {
            listener.onStart(info);
        }

        sendStartMessage(info);
    }

    public static void updateProgress(DownloadThread downloadThread, final DownloadInfo downloadInfo) {
        downloadThread.notifyProgress(downloadInfo);
    }

    public final void prepareSaveFileName(String url) {
        // A name given by the request is kept; otherwise the last URL path segment is used, so a
        // path ending in /files/app.apk gives app.apk.
        if (!TextUtils.isEmpty(saveFileName)) {
            return;
        }

        Uri uri = Uri.parse(url);
        saveFileName = uri.getLastPathSegment();

        LogHelper.logMessage("", "base", "DownloadThread", "prepareSaveFileName, url: " + url + ", uri: " + uri + ", saveFileName is set to: " + saveFileName);
    }

    public final void prepareOutputStream() {
        String endSlash;

        // Adds a slash unless the directory already ends in one: "dl" and "dl/" both give
        // "dl/app.apk".
        if (!saveDirectory.matches(".+/$")) {
            endSlash = "/";
        } else {
            endSlash = "";
        }

        String finalSavePath = saveDirectory + endSlash + saveFileName;

        LogHelper.logMessage("", "base", "DownloadThread", "prepareOutputStream, finalSavePath is: " + finalSavePath);

        File fileSaved = new File(finalSavePath);

        // An existing file is not overwritten: a time bucket from DateUtil goes before the
        // extension, so app.apk becomes app_<bucket>.apk.
        if (fileSaved.exists()) {
            String originFileName = FileNameUtil.getNameWithoutExtension(saveFileName);
            originFileName += "_" + DateUtil.getTimeBucket();

            String extFileName = FileNameUtil.getExtension(saveFileName);
            if (extFileName != null) {
                originFileName += extFileName;
            }

            saveFileName = originFileName;
            finalSavePath = saveDirectory + endSlash + saveFileName;

            LogHelper.logMessage("", "base", "DownloadThread", "prepareOutputStream, saveFileName is adjusted to: " + saveFileName + ", finalSavePath is: " + finalSavePath);
        } else {
            // Missing parent directories are created only on this branch.
            File parentdir = fileSaved.getParentFile();
            if (null != parentdir && !parentdir.exists()) {
                parentdir.mkdirs();
            }
        }

        // From here on, saveDirectory is the file path that saveDownloadFile opens.
        saveDirectory = finalSavePath;
    }

    /**
     * Copies the stream in 4 KB chunks and checks cancelled before each write. It returns false on
     * cancellation or on any exception, and an IOException from close in finally propagates to the
     * caller.
     */
    public final boolean saveDownloadFile(final InputStream stream) throws IOException {
        boolean backupSucceeded = true;

        byte[] buf = new byte[4096];
        int read;
        OutputStream output = null;

        try {
            output = new FileOutputStream(saveDirectory);

            while ((read = stream.read(buf)) != -1) {
                if (cancelled) {
                    backupSucceeded = false;
                    break;
                }

                output.write(buf, 0, read);
            }

            output.flush();

            // Also covers a cancel that arrived during the last read; the partial file is then
            // deleted.
            if (cancelled) {
                // If download was cancelled, delete the partially downloaded file
                File file = new File(saveDirectory);
                if (file.exists()) {
                    file.delete();
                }

                LogHelper.logMessage("", "base", "DownloadThread", "saveDownloadFile, download cancelled");

                backupSucceeded = false;
            } else {
                LogHelper.logMessage("", "base", "DownloadThread", "saveDownloadFile, download completed");
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "DownloadThread", e);

            backupSucceeded = false;
        } finally {
            if (output != null) {
                output.close();
            }
            if (stream != null) {
                stream.close();
            }

            LogHelper.logMessage("", "base", "DownloadThread", "Output stream and input stream is closed");
        }

        return backupSucceeded;
    }
}

package com.beltezo.vendor.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.beltezo.vendor.http.Networker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import unnamed.DownloadListener;

/**
 * Downloads one URL into a folder (the file is named after the URL's last path segment) on its own
 * thread; the listener hears start, progress (at most every 100 ms), error and completion on the
 * main thread. After cancel() nothing more is reported.
 */
public class DownloadTask {
    private final String url;
    private final DownloadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile long totalSize;
    private volatile long downloadedSize;
    private volatile Call call;
    private File file;

    public DownloadTask(String url, String saveDir, DownloadListener listener) {
        this.url = url;
        this.listener = listener;
        String name = Uri.parse(url).getLastPathSegment();
        this.file = new File(saveDir, TextUtils.isEmpty(name) ? "download" : name);
    }

    public void execute() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(DownloadTask.this);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "DownloadTask").start();
    }

    public void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public File getFile() {
        return file;
    }

    private void download() {
        final Runnable progress = new Runnable() {
            @Override
            public void run() {
                listener.onProgress(DownloadTask.this);
            }
        };
        try {
            call = Networker.getHttpClient().newCall(new Request.Builder().url(url).build());
            Response response = call.execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                response.close();
                throw new IOException("download failed, HTTP " + response.code() + ": " + url);
            }
            totalSize = body.contentLength();
            long lastReport = 0L;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    downloadedSize += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= 100L) {
                        lastReport = now;
                        post(progress);
                    }
                }
            } finally {
                response.close();
            }
            post(progress);
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(DownloadTask.this);
                }
            });
        } catch (final Exception e) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(DownloadTask.this, e);
                }
            });
        }
    }

    private void post(final Runnable r) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    r.run();
                }
            }
        });
    }
}

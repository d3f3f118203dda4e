package unnamed;

import com.beltezo.vendor.download.DownloadTask;

/**
 * What a DownloadTask tells its caller, on the main thread: started, more bytes arrived, failed
 * (the cause, may be null), finished (the file is in place).
 */
public interface DownloadListener {
    void onStart(DownloadTask task);

    void onProgress(DownloadTask task);

    void onError(DownloadTask task, Throwable throwable);

    void onComplete(DownloadTask task);
}

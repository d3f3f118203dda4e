/*
 * Resolves a local cache path for a shared URL, reports a file that already exists there straight
 * to the callback, and otherwise hands the URL and path to the subclass's downloadFile. Each early
 * exit calls onFailed with the original URL, and a null callback is skipped.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.zenlanix.sharelib.core.error.ShareException;

import java.io.File;

/**
 * 分享下载器基类，提供缓存文件处理
 */
public abstract class AbstractShareDownloader implements ShareService {
    @Override
    public final void share(Context context, String url, String md5, ShareCallback callback) throws ShareException {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailed(url);
            }
            return;
        }

        // Null or empty means resolveCachePath rejected its arguments or could not create the
        // directory.
        String targetFile = resolveCachePath(context, url, md5);
        if (TextUtils.isEmpty(targetFile)) {
            if (callback != null) {
                callback.onFailed(url);
            }
            return;
        }

        File file = new File(targetFile);
        if (file.exists()) {
            if (callback != null) {
                callback.onSuccess(file.getAbsolutePath());
            }
            return;
        }

        downloadFile(url, targetFile, callback);
    }

    /**
     * 下载文件的具体实现
     */
    public abstract void downloadFile(String url, String targetFile, ShareCallback callback);

    /**
     * 计算缓存文件路径
     */
    public String resolveCachePath(Context context, String url, String md5) throws ShareException {
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            return null;
        }

        File dirFile = new File(md5);
        // The name is the decimal form of the URL's hashCode, so it can start with a minus sign.
        String name = String.valueOf(url.hashCode());

        File file = new File(dirFile, name);
        if (file.exists()) {
            return file.getAbsolutePath();
        }

        // A path is returned even when the file does not exist yet, as long as its directory
        // exists or was created.
        if (!dirFile.exists()) {
            if (!dirFile.mkdirs()) {
                return null;
            }
        }

        return file.getAbsolutePath();
    }
}

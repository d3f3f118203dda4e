package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one share file (an image the share needs) to its cache path on its own thread, and
 * tells the callback: onStart, then onSuccess with the file's path or onFailed with the url.
 */
public class DownloadTask extends Thread {
    private final String url;
    private final String filePath;
    private final ShareService.ShareCallback callback;

    public DownloadTask(String url, String filePath, ShareService.ShareCallback callback) {
        this.url = url;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onStart();
        }
        File target = new File(filePath);
        File part = new File(filePath + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(target)) {
                throw new java.io.IOException("cannot write " + filePath);
            }
            if (callback != null) {
                callback.onSuccess(target.getAbsolutePath());
            }
        } catch (Exception e) {
            part.delete();
            if (callback != null) {
                callback.onFailed(url);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

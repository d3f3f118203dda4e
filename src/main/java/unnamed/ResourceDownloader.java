/*
 * Downloads URLs with OkHttp into an LRU disk cache keyed by the MD5 hex of the URL plus ".1", and
 * returns the cached File when one exists. init must run first: it builds the client and diskCache
 * that every lookup and download reads, and it does nothing once a client exists. downloadFile
 * streams the body into a ".tmp" file and then renames it into place. openStream skips the cache
 * entirely.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.ByteString;

/**
 * 文件下载器
 */

public class ResourceDownloader {
    /**
     * Shared instance whose fields stay null until init runs. Calling downloadFile or
     * getCachedFile before that throws NullPointerException on diskCache.
     */
    public static final ResourceDownloader INSTANCE = new ResourceDownloader();
    public OkHttpClient httpClient;
    public String cacheDir;
    public LruDiskCache diskCache;

    public static ResourceDownloader getInstance() {
        return INSTANCE;
    }

    public File downloadFile(String url) throws IOException {
        InputStream inputStream = null;
        File tempFile = null;
        FileOutputStream fos = null;
        byte[] buffer = null;
        // The key derivation must match getCachedFile, or a file stored here would never be found
        // as cached.
        String fileName = ByteString.encodeUtf8(url).md5().hex() + ".1";
        File file = diskCache.get(fileName);
        if (file != null && file.exists()) {
            return file;
        }

        try {
            Request request = new Request.Builder().url(url).build();
            Response response = httpClient.newCall(request).execute();
            // Non-2xx responses are reported as null, not as an exception.
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }

            // cacheDir ends in "/", so the concatenation lands inside it. The ".tmp" suffix keeps
            // a partly written file from matching the cache key.
            tempFile = new File(cacheDir + fileName + ".tmp");
            if (!BitmapUtils.ensureParentDir(tempFile)) {
                response.close();
                return null;
            }

            fos = new FileOutputStream(tempFile);
            inputStream = response.body().byteStream();
            if (inputStream != null) {
                buffer = BufferPool.obtain();
                int n = -1;
                while ((n = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, n);
                }
            } else {
                return null;
            }
        } finally {
            // The finally block runs on every exit from the try, including the early null returns,
            // so the pooled buffer and both streams are released each time.
            BufferPool.release(buffer);
            BitmapUtils.closeQuietly(inputStream);
            BitmapUtils.closeQuietly(fos);
        }

        if (tempFile != null) {
            file = new File(cacheDir + fileName);
            // Clears any file already at the final path before the rename moves the fresh download
            // there.
            if (file.exists()) {
                file.delete();
            }
            boolean renameRst = tempFile.renameTo(file);
            if (renameRst) {
                // The cache is told about the file only after the rename succeeds.
                diskCache.put(file);
                return file;
            }
        }
        return null;
    }

    /**
     * Catches every Exception, including runtime ones, logs it and returns null, so callers see a
     * failure only as a null result.
     */
    public File downloadFileQuietly(String url) {
        try {
            return downloadFile(url);
        } catch (Exception e) {
            DelegatingLogger.getInstance().logError("SkateClient", e);
        }
        return null;
    }

    public File getCachedFile(String url) {
        String fileName = ByteString.encodeUtf8(url).md5().hex() + ".1";
        File file = diskCache.get(fileName);
        if (file != null && file.exists()) {
            return file;
        }
        return null;
    }

    /**
     * The caller owns the returned stream and must close it to release the response. A failed
     * status throws an IOException that carries the HTTP code.
     */
    public InputStream openStream(String url) throws IOException {
        Request.Builder requestBuilder = new Request.Builder().url(url);
        Response response = httpClient.newCall(requestBuilder.build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("request failed, " + response.code());
        }
        return response.body().byteStream();
    }

    public boolean isCached(String url) {
        File file = getCachedFile(url);
        return file != null;
    }

    public void init(final String userAgent, long cacheSize) {
        // This guard makes later calls no-ops, so a second call cannot change the user agent or
        // cache size.
        if (httpClient == null) {
            if (cacheSize <= 0) {
                // 200 * 1024 * 1024 = 209,715,200 bytes, used when the caller passes zero or a
                // negative size.
                cacheSize = 200 * 1024 * 1024;
            }
            cacheDir = BitmapUtils.getCacheRoot() + "/skate/source/";
            diskCache = new LruDiskCache(cacheDir, cacheSize);
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS);
            // The network interceptor overwrites the User-Agent header on every request, but only
            // when a non-empty agent was given.
            if (!TextUtils.isEmpty(userAgent)) {
                httpClientBuilder.addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(@NonNull Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        Request requestWithUserAgent = originalRequest
                                .newBuilder()
                                .header("User-Agent", userAgent)
                                .build();
                        return chain.proceed(requestWithUserAgent);
                    }
                });
            }
            httpClient = httpClientBuilder.build();
        }
    }
}

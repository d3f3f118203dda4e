package com.ixterio.skate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import okio.ByteString;
import unnamed.BitmapUtils;

/**
 * The image loader's static entry points that callers use: a blocking decode, a look-up in the
 * source-file cache that the loader's downloader (ResourceDownloader, "SkateClient") fills, and
 * the release of what a target holds.
 */
public final class Skate {

    private Skate() {
    }

    /**
     * Releases the loads bound to the target (a dialog, view or page). Loads are bound to targets
     * only by Engine's request table, which this build does not compile yet (Engine and Loader
     * wait on Request2, DataSource, DiskCache, ImageFormats), so no target holds any load here.
     */
    public static void release(Object target, int flags) {
    }

    /** Decodes the image at a local path, or the cached source of a URL; null when there is none. */
    public static Bitmap load(String path) {
        if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
            File cached = getCachedFile(path);
            return cached == null ? null : BitmapFactory.decodeFile(cached.getPath());
        }
        return BitmapFactory.decodeFile(path);
    }

    /** The downloaded source file of the URL, named as the downloader names it, or null. */
    public static File getCachedFile(String url) {
        String fileName = ByteString.encodeUtf8(url).md5().hex() + ".1";
        File file = new File(BitmapUtils.getCacheDirPath() + "/skate/source/", fileName);
        return file.exists() ? file : null;
    }
}

package unnamed;

import android.os.Environment;

import com.tencent.mmkv.MMKV;

import java.io.File;

/**
 * The app's folders under its storage root (CropPaths.ROOT_DIR). Folder paths here end with a
 * separator, so names are joined by plain concatenation; getMediaDirPath has none.
 */
public final class StoragePaths {
    public static final String ROOT_DIR = CropPaths.ROOT_DIR + File.separator;
    public static final String rootPath = ROOT_DIR;
    public static final String ROOT = ROOT_DIR;
    public static final String BASE_PATH = ROOT_DIR;
    /** Where the books' photos lie (one folder per book below it). */
    public static final String ROOT_PHOTO_DIR = ROOT_DIR + "mymoney_photo" + File.separator;
    public static final String PHOTO_DIR = ROOT_PHOTO_DIR;
    public static final String TEMP_DIR = ROOT_DIR + "temp" + File.separator;
    public static final String THUMB_DIR = ROOT_DIR + "thumbnail" + File.separator;
    public static final String CACHE_DIR = ROOT_DIR + "cache" + File.separator;
    public static final String EXPORT_DIR = ROOT_DIR + "export" + File.separator;
    public static final String PUBLIC_DIR = ROOT_DIR + "public" + File.separator;
    public static final String COMPRESS_DIR = ROOT_DIR + "compress" + File.separator;
    /** Where DumpDataHelper writes the data dumps it makes. */
    public static final String DUMP_DATA_DIR = ROOT_DIR + "dump" + File.separator;
    /** Where DownloadManager saves a file when the request names no folder. */
    public static final String downloadPath = ROOT_DIR + "download" + File.separator;

    private StoragePaths() {
    }

    /** The shared storage's root, where saved pictures go (below a folder named after the app). */
    public static String getStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The directory of the key-value stores' files. */
    public static String kvDir() {
        return MMKV.getRootDir();
    }

    public static String getMediaDirPath() {
        return ROOT_DIR + "media";
    }
}

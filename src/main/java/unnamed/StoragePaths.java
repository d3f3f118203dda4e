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
    /** The report screenshot ReportShareService saves for sharing (one file, replaced each time). */
    public static final String REPORT_SHARE_IMAGE = TEMP_DIR + "report_share.jpg";
    public static final String THUMB_DIR = ROOT_DIR + "thumbnail" + File.separator;
    public static final String CACHE_DIR = ROOT_DIR + "cache" + File.separator;
    public static final String EXPORT_DIR = ROOT_DIR + "export" + File.separator;
    public static final String PUBLIC_DIR = ROOT_DIR + "public" + File.separator;
    public static final String COMPRESS_DIR = ROOT_DIR + "compress" + File.separator;
    /** Where DumpDataHelper writes the data dumps it makes. */
    public static final String DUMP_DATA_DIR = ROOT_DIR + "dump" + File.separator;
    /** Where DownloadManager saves a file when the request names no folder. */
    public static final String downloadPath = ROOT_DIR + "download" + File.separator;
    /** The folder older versions kept manual .kbf backups in (CropPaths.backupDir); moved into Downloads on first listing. */
    public static final String backupDirKey = ROOT_DIR + "backup" + File.separator;
    /** The folder older versions kept automatic .kbf backups in. */
    public static final String autoBackupDir = ROOT_DIR + "autobackup" + File.separator;
    /** Where AccountBookBackup writes its encrypted copies of the books' data (repair mode). */
    public static final String backupPath = ROOT_DIR + "bookbackup" + File.separator;
    /** BackupHelper.backupFileKey (deprecated there; nothing reads it): the same folder as backupPath. */
    public static final String backupFileKey = backupPath;
    /** Where the built-in book templates (suites) are unpacked (SuitePaths); no trailing separator. */
    public static final String primaryUrl = ROOT_DIR + "suite";
    /** Where LoadSuiteWorker moves the unpacked templates aside while it replaces them. */
    public static final String secondaryUrl = ROOT_DIR + "suite_temp";

    // The cache folders unnamed.CacheManager sizes and clears (AppSettingActivity's "clear cache"), by level:
    // 1) the storage root's cache folders, 2) the crop and theme caches, 3) the image loader's and the http
    // client's disk caches, 4) the web view's cache and the app's external cache, misc) message thumbnails.
    // The RxCache folders are not among them (CacheManager clears those entry by entry, keeping the
    // permission caches).
    public static final String firstPrimaryCachePath = CACHE_DIR;
    public static final String secondPrimaryCachePath = TEMP_DIR;
    public static final String thirdPrimaryCachePath = THUMB_DIR;
    public static final String fourthPrimaryCachePath = COMPRESS_DIR;
    public static final String firstSecondaryCachePath = CropPaths.cropDir;
    public static final String secondSecondaryCachePath = CropPaths.TEMP_DIR;
    public static final String thirdSecondaryCachePath = ROOT_DIR + "theme" + File.separator + "cache";
    public static final String firstTertiaryCachePath = appCacheChild("image_cache");
    public static final String secondTertiaryCachePath = appCacheChild("my_money_http_cache");
    public static final String firstQuaternaryCachePath =
            AppContextHolder.application.getDir("cache", android.content.Context.MODE_PRIVATE).getPath();
    public static final String secondQuaternaryCachePath = externalCachePath();
    public static final String miscCachePath = ROOT_DIR + "message_thumbnail" + File.separator;

    private static String appCacheChild(String name) {
        return new File(AppContextHolder.application.getCacheDir(), name).getPath();
    }

    /** The app's external cache folder; "" (no folder) when shared storage is missing. */
    private static String externalCachePath() {
        File dir = AppContextHolder.application.getExternalCacheDir();
        return dir != null ? dir.getPath() : "";
    }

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

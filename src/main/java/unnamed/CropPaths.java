package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * The app's folders on the shared storage (the app's own external files folder, else its
 * internal one) and the checks whether that storage can be used. Folder paths named ...Dir with
 * a trailing separator are joined by plain concatenation.
 */
public class CropPaths {
    public static final String ROOT_DIR = root().getAbsolutePath();
    public static final String rootPath = ROOT_DIR;
    public static final String basePath = ROOT_DIR;
    public static final String TEMP_DIR = ROOT_DIR + "/temp/";
    public static final String cropDir = ROOT_DIR + "/crop/";
    public static final String cropImageDir = cropDir;
    public static final String imageDir = ROOT_DIR + "/image/";
    public static final String backupDir = ROOT_DIR + "/backup";

    private static File root() {
        Context context = AppContextHolder.application;
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    public static String getRootPath() {
        return ROOT_DIR;
    }

    public static File dir() {
        return new File(ROOT_DIR);
    }

    public static String getCachePath() {
        File cache = AppContextHolder.application.getExternalCacheDir();
        return (cache != null ? cache : AppContextHolder.application.getCacheDir()).getAbsolutePath();
    }

    public static boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isStorageAvailable() {
        return isStorageMounted();
    }

    public static boolean isAvailable() {
        return isStorageMounted();
    }

    public static boolean isReady() {
        return isStorageMounted();
    }

    public static boolean isStorageReady() {
        return isStorageMounted();
    }

    public static boolean isSdCardAvailable() {
        return isStorageMounted();
    }

    public static boolean hasSdCard() {
        return isStorageMounted();
    }

    /** Mounted, and the app's folder exists or can be made, and takes writes. */
    public static boolean isStorageWritable() {
        File dir = dir();
        return isStorageMounted() && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    /** Before Android 10 writing the shared storage needs the write permission. */
    public static boolean hasStoragePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(AppContextHolder.application,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}

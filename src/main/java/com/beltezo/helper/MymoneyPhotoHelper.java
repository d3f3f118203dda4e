/*
 * Builds file-system paths for account-book photos, thumbnails, icons, covers and temporary
 * images, and creates, renames, copies and deletes those files. Static methods work from fixed
 * directories in FileCachedHelper or SdHelper, or from the current book. Instance methods derive
 * paths from the ServiceContext the helper holds, and getInstanceOf caches one instance per
 * database directory. Several lookups prefer the new location. They fall back to a legacy
 * directory from MymoneyPhotoOldPathHelper when the file is missing there and
 * WRITE_EXTERNAL_STORAGE is granted. New names come from a millisecond timestamp or a UUID.
 */
package com.beltezo.helper;

import unnamed.AccountBookManager;
import unnamed.AccountBookUtils;

import android.Manifest;
import android.os.Build;
import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import unnamed.SQLiteManager;
import unnamed.ServiceContext;
import com.beltezo.utils.DateUtils;
import com.ixterio.android.extensions.framework.DeviceUtils;
import com.ixterio.android.extensions.io.FileUtils;
import com.ixterio.permission.MPermission;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 图片缓存帮助类(SD卡)。
 * <p/>
 * 账本照片和临时照片的缓存
 *
 * @see SdHelper
 */
public class MymoneyPhotoHelper {
    /**
     * Aliases of the FileCachedHelper directory constants, read once when the class loads.
     */
    public static final String basePhotoDir = FileCachedHelper.BASE_PHOTO_DIR;
    public static final String cachePhotoDir = FileCachedHelper.CACHE_PHOTO_DIR;
    public static final String bookPhotoDir = FileCachedHelper.BOOK_PHOTO_DIR;
    public static final String exportPhotoDir = FileCachedHelper.EXPORT_PHOTO_DIR;
    public static final String accountPhotoDir = FileCachedHelper.ACCOUNT_PHOTO_DIR;
    public static final String tempPhotoDir = FileCachedHelper.TEMP_PHOTO_DIR;
    public static final String cloudBookPhotoDir = FileCachedHelper.CLOUD_BOOK_PHOTO_DIR;

    /**
     * Source of the per-book photo directory for every instance method. It is public and mutable,
     * and getInstanceOf replaces it when a cached helper is fetched again.
     */
    public ServiceContext businessBridge;

    /**
     * Holds one helper per SQLite database directory, keyed by OpenOptions.getDirectory(). The
     * synchronized wrapper makes single get and put calls thread-safe, and creation is also
     * guarded by the class lock in getInstanceOf.
     */
    public static final Map<String, MymoneyPhotoHelper> helperInstances = Collections.synchronizedMap(new HashMap<String, MymoneyPhotoHelper>());

    /**
     * Shared zero-length result that splitPaths returns for empty input, so that case allocates
     * nothing.
     */
    public static final String[] EMPTY_PATHS = new String[0];
    /**
     * Resolves the helper for the currently open book through AccountBookManager.
     */
    public static MymoneyPhotoHelper getInstance() {
        return getInstanceOf(AccountBookManager.getInstance().getCurrentBook());
    }
    public static MymoneyPhotoHelper getInstanceOf(ServiceContext businessBridge) {
        SQLiteManager.OpenOptions params = businessBridge.getSQLiteParams();
        // This is the fast path and takes no lock. On a hit the cached helper is pointed at the
        // caller's ServiceContext, so two contexts on the same directory share one helper and the
        // last caller's context wins.
        MymoneyPhotoHelper helper = helperInstances.get(params.getDirectory());
        if (helper == null) {
            // The re-check under the class lock keeps two threads that both missed from creating
            // and storing separate helpers for one directory.
            synchronized (MymoneyPhotoHelper.class) {
                helper = helperInstances.get(params.getDirectory());
                if (helper == null) {
                    helper = new MymoneyPhotoHelper(businessBridge);
                    helperInstances.put(params.getDirectory(), helper);
                }
            }
        }
        else{
            helper.businessBridge = businessBridge;
        }

        return helper;
    }

    public MymoneyPhotoHelper(ServiceContext businessBridge) {
        this.businessBridge = businessBridge;
    }

    /**
     * 获取图片的缓存路径
     *
     * @param photoName 图片的文件名称，不包含父目录
     *
     */
    public static String getPhotoPath(String photoName) {
        // Paths are per book: the account photo dir, then the book id, a separator and the name.
        // For example, book 7 and "a.jpg" give accountPhotoDir + "7/a.jpg" where the separator is
        // '/'.
        long bookId = AccountBookManager.getInstance().getCurrentBook().getId();
        final String primaryPath = accountPhotoDir + bookId + File.separator + photoName;
        // Falls back to the legacy directory only when the new file is missing, the device runs
        // below Android 10 (Q) and write-storage permission is granted. Otherwise the new path is
        // returned even if no file exists there.
        if (!new File(primaryPath).exists() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && MPermission.hasPermission(BaseApplication.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return MymoneyPhotoOldPathHelper.getOldAccountPhotoDir() + bookId + File.separator + photoName;
        }

        return primaryPath;
    }

    /**
     * 删除图片文件
     *
     * @param photoName 图片的文件名称，不包含父目录
     *
     */
    public static void deletePhotoFileStatic(String photoName) {
        try {
            // Checks the cache root first and, if the file is absent there, deletes from the
            // legacy photo root instead. Any exception is logged and swallowed.
            File file = new File(getCacheRootDir(), photoName);
            FileUtils.deleteFile(!file.exists() ? new File(MymoneyPhotoOldPathHelper.getOldPhotoRootDir(), photoName) : file);
        } catch (Exception e) {
            TLog.error("", "base", "MymoneyPhotoHelper", e);
        }

    }

    /**
     * 创建图片输出的完整路径
     *
     *
     */
    public static String createPhotoOutputPath() {
        String outputPath = FileCachedHelper.PHOTO_OUTPUT_DIR;
        // Makes sure the output directory exists before handing out a path inside it.
        FileUtils.createDirectory(new File(outputPath));
        return outputPath + File.separator + createJpgFileName();
    }

    /**
     * 创建图片的文件名称
     *
     *
     */
    public static String generatePhotoName() {
        // Combines the device id with a random UUID, so each call returns a new name.
        return "photo_" + DeviceUtils.getDeviceId() + "_" + UUID.randomUUID().toString();
    }

    /**
     * 返回当前日期的文件名称，使用yyyyMMddHHmmssSSS格式
     *
     */
    public static String currentTimestamp() {
        // Reads the time from DateUtils.getCurrentTimeMillis rather than the system clock. The
        // pattern yields 17 digits, so names are distinct only down to the millisecond.
        return DateUtils.format(new Date(DateUtils.getCurrentTimeMillis()), "yyyyMMddHHmmssSSS");
    }

    /**
     * 创建jpg后缀的文件
     *
     */
    public static String createJpgFileName() {
        return currentTimestamp() + ".jpg";
    }


    /**
     * 创建一个图片缓存的文件
     *
     * @param suffix 文件名后缀
     *
     */
    public static String createPhotoNameWithSuffix(String suffix) {
        // The suffix is appended as-is, so it must carry its own dot. ".png" gives
        // "<timestamp>.png", while null or "" falls back to "<timestamp>.jpg".
        if (TextUtils.isEmpty(suffix)) {
            return createJpgFileName();
        } else {
            return currentTimestamp() + suffix;
        }
    }


    public static String getCacheRootDir() {
        return FileCachedHelper.CACHE_ROOT_DIR;
    }

    public static File getTempFile(String fileName) {
        // Joins the directory and name by plain concatenation, with no separator added.
        return new File(tempPhotoDir + fileName);
    }

    public static String createTempFileName() {
        // Produces "<17-digit timestamp>_tmp.jpg". Both temp-file factories below use it.
        return currentTimestamp() + "_tmp.jpg";
    }

    /**
     * 获取图片缓存真实路径
     *
     * @param photoName 图片的文件名称，不包含父目录
     *
     */
    public static String resolvePhotoPath(String photoName) {
        final String primaryDir = cachePhotoDir + photoName;
        // Unlike getPhotoPath, no SDK-version check applies here. A missing new file plus granted
        // write permission is enough to return the legacy cache path.
        if (!new File(primaryDir).exists() && MPermission.hasPermission(BaseApplication.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 兼容老的目录
            return MymoneyPhotoOldPathHelper.getOldCachePhotoDir() + photoName;
        }

        return primaryDir;
    }

    /**
     * 获取图片根目录，云账本使用单独的目录
     */
    public static String getPhotoRootDir() {
        // The cloud-book test takes no argument, so the result follows whatever book
        // AccountBookUtils considers current.
        if (AccountBookUtils.isCloudBook()) {
            return cloudBookPhotoDir;
        } else {
            return basePhotoDir;
        }
    }

    /**
     * 获取图片缓存真实路径
     *
     * @param photoName 图片的文件名称，不包含父目录
     *
     */
    public static String resolveBasePath(String photoName) {
        final String primaryBaseDir = basePhotoDir + photoName;     // 新路径
        // 兼容老目录
        if (!new File(primaryBaseDir).exists() && MPermission.hasPermission(BaseApplication.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return MymoneyPhotoOldPathHelper.getOldBasePhotoDir() + photoName;
        }

        return primaryBaseDir;
    }

    public String getBasicIconPath(String iconName) {
        // Returns the icon directory plus the name. It neither checks that the file exists nor
        // creates the directory.
        return getBasicIconDir() + iconName;
    }

    public String getCoverPath(String coverPath) {
        return getCoverDir() + coverPath;
    }

    public String getAccountRootDir() {
        return getAccountRoot();
    }

    public String getAccountRootDirOf(String accountBookId) {
        return getAccountRootOf(accountBookId);
    }

    public String resolveAccountPath(String photoName) {
        final String primaryBaseDir = getAccountRoot() + photoName;
        // The legacy fallback asks the ServiceContext for the directory keyed by the legacy photo
        // root, then appends the name. The new path is kept when its file exists or permission is
        // missing.
        if (!new File(primaryBaseDir).exists() && MPermission.hasPermission(BaseApplication.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return getAccountRootOf(MymoneyPhotoOldPathHelper.getOldPhotoRootDir()) + photoName;
        }

        return primaryBaseDir;
    }

    /**
     * 从字符串中分割出图片地址
     *
     * @param photos 多个图片的缓存名称，使用逗号分割
     *
     */
    public static String[] splitPaths(String photos) {
        // Null and "" both return the shared EMPTY_PATHS array.
        if (TextUtils.isEmpty(photos))
            return EMPTY_PATHS;

        // String.split keeps inner empty entries, drops trailing ones and does not trim. "a,,b"
        // gives ["a","","b"], "a,b," gives ["a","b"] and "a, b" keeps the leading space.
        return photos.split(",");
    }

    /**
     * 重命名一个图片
     *
     * @param originalPhotoName 原始的图片名称
     * @param newPhotoName      新的图片名称
     */
    public static void renamePhoto(String originalPhotoName, String newPhotoName) {
        String photoRoot = getCacheRootDir();
        // The source is looked up in the cache root, then the legacy root. The target is always
        // placed in the cache root, so renaming a legacy photo moves it into the new location.
        File source = new File(photoRoot, originalPhotoName);
        if (!source.exists()) {
            // 兼容旧路径
            source = new File(MymoneyPhotoOldPathHelper.getOldPhotoRootDir(), originalPhotoName);
        }

        if (source.exists()) {
            File target = new File(photoRoot, newPhotoName);
            // An existing target is removed first so the rename does not collide with it. A source
            // missing from both roots leaves everything untouched.
            if (target.exists()) {
                target.delete();
            }

            // 支持跨文件夹移动
            source.renameTo(target);
        }
    }
    
    /**
     * 删除1小时前的垃圾图片
     */
    public static void deleteExpiredTempFiles() {
        File sdPhotoDir = new File(SdHelper.PHOTO_TEMP_DIR);
        if (sdPhotoDir.isDirectory()) {

            //  如果该目录下没有图片，那么忽略
            File[] files = sdPhotoDir.listFiles();
            // listFiles returns null when the path cannot be listed, so null and empty both end
            // the method.
            if (files == null || files.length == 0) {
                return;
            }
            
            // The threshold is one hour: 60*60*1000 = 3,600,000 ms.
            long dayTime = 60 * 60 * 1000;
            long nowTime = System.currentTimeMillis();

            for (File file : files) {
                // The strict comparison keeps a file modified exactly one hour ago. File.delete
                // removes a subdirectory only when it is empty.
                if (nowTime - file.lastModified() > dayTime) {
                    file.delete();
                }
            }
        }
    }

    /**
     * 如果指定的文件不存在，那么复制。
     *
     * @param source 源文件
     * @param target 目标拷贝文件
     *
     */
    public static void copyIfMissing(File source, File target) throws IOException {
        // Never overwrites: an existing target or a missing source makes this a no-op. Copy
        // failures propagate as IOException.
        if (source.exists() && !target.exists()) {
            FileUtils.copyFile(source, target);
        }
    }

    /**
     * 迁移本地照片
     *
     * @param oldDir          要迁移文件夹之前的地址
     * @param newDir          要迁移文件夹新的地址
     * @param photoName       单独指定，如果不为空则迁移,为空则不迁移
     * @param photoNameMultis 迁移多个文件
     */
    public static void migratePhotos(String oldDir, String newDir, String photoName, String photoNameMultis) {
        try {
            // Files are copied, not moved, so the old directory keeps its originals.
            if (!TextUtils.isEmpty(photoName)) {
                //  单独指定
                File sourceFile = new File(oldDir, photoName);
                File targetFile = new File(newDir, photoName);
                copyIfMissing(sourceFile, targetFile);
            }

            // The single name and the list are handled independently. A name in both is copied
            // once, because the second copyIfMissing finds the target present.
            String[] photos = splitPaths(photoNameMultis);
            for (String oldPhoto : photos) {
                File sourceFile = new File(oldDir, oldPhoto);
                File targetFile = new File(newDir, oldPhoto);
                copyIfMissing(sourceFile, targetFile);
            }
        } catch (Exception e) {
            // Any failure stops the remaining copies and is only logged, so the migration can end
            // part-way.
            TLog.error("", "base", "MymoneyPhotoHelper", e);
        }
    }

    public static boolean ensureDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // Returns true only when this call created the directory. False means either that it
            // already existed or that mkdirs failed, so false cannot be used to detect failure.
            return file.mkdirs();
        }

        return false;
    }

    public static File createPhotoFile(String photoName) {
        String tempDir = tempPhotoDir;
        ensureDirectory(tempDir);

        // Prefixes the caller's name to a fresh temp name. For example, "x" gives tempPhotoDir +
        // "x<timestamp>_tmp.jpg".
        return new File(tempDir + photoName + createTempFileName());
    }

    public static File createSdTempFile() {
        // Works like createPhotoFile but in SdHelper's temp directory, which
        // deleteExpiredTempFiles clears of files older than an hour.
        String tempDir = SdHelper.PHOTO_TEMP_DIR;
        ensureDirectory(tempDir);

        return new File(tempDir + createTempFileName());
    }

    public final String getAccountRoot() {
        String ret = businessBridge.getPhotoDir();
        // A null directory from the ServiceContext becomes "", which makes derived paths relative.
        // getPhotoFile("a.jpg") would then point at "a.jpg".
        return ret==null?"":ret;
    }

    public final String getAccountRootOf(String accountKey) {
        String ret = businessBridge.getPhotoDirOf(accountKey);
        // Applies the same null-to-empty rule to the directory of the given account key.
        return ret==null?"":ret;
    }

    public File getThumbnailFile(String photoName) {
        // Creates the thumbnail directory on demand before building the File. The file itself is
        // not created.
        ensureDirectory(getThumbnailDir());
        return new File(getThumbnailPath(photoName));
    }

    public File getPhotoFile(String photoName) {
        ensureDirectory(getAccountRootDir());
        return new File(getAccountRoot() + photoName);
    }

    public boolean deleteThumbnail(String photoName) {
        // getThumbnailPath returns null for a null or empty name, which counts as nothing to
        // delete and reports success.
        if (TextUtils.isEmpty(getThumbnailPath(photoName))) {
            return true;
        }

        File f = new File(getThumbnailPath(photoName));
        // A missing file also reports true, so false comes only from a failed delete.
        if (f.exists()) {
            return f.delete();
        }

        return true;
    }

    public boolean deletePhoto(String photoName) {
        // Resolves through resolveAccountPath, so the legacy copy is deleted when the new file is
        // absent and write permission is granted.
        File file = new File(resolveAccountPath(photoName));
        if (file.exists()) {
            return file.delete();
        }

        return true;
    }

    public String getThumbnailPath(String photoName) {
        if (TextUtils.isEmpty(photoName)) {
            return null;
        } else {
            return getThumbnailDir() + photoName;
        }
    }

    public String getThumbnailDir() {
        // Thumbnails live in an AccountbookThumbnail subfolder of the account root, with a
        // separator inserted both before and after the folder name.
        return getAccountRoot() + File.separator + "AccountbookThumbnail" + File.separator;
    }

    public String getThumbnailDirOf(String accountKey) {
        return getAccountRootOf(accountKey) + File.separator + "AccountbookThumbnail" + File.separator;
    }

    public String getBasicIconDir() {
        // The icon and cover folders are appended directly to the account root. The Of variants do
        // the same for another account key.
        return getAccountRoot() + "AccountbookBasicDataIcon" + File.separator;
    }

    public String getBasicIconDirOf(String accountKey) {
        return getAccountRootOf(accountKey) + "AccountbookBasicDataIcon" + File.separator;
    }

    public String getCoverDir() {
        return getAccountRoot() + "AccountbookCover" + File.separator;
    }

    public String getCoverDirOf(String accountKey) {
        return getAccountRootOf(accountKey) + "AccountbookCover" + File.separator;
    }
}

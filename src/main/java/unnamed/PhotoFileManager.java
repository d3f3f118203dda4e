/*
 * Resolves where photos, thumbnails, covers, icons, temp files and export files live, and does
 * small file operations on them. Static helpers work on fixed directories from StoragePaths and
 * CropPaths and make names from the current time or a UUID. Instance methods build per-book paths
 * from the ServiceContext held in pathProvider. Instances are cached per book, keyed by the open
 * options' getPath2 value. Several lookups try a primary path first and switch to another
 * directory only when the file is missing and external write permission is granted.
 */
package unnamed;

import android.Manifest;
import android.os.Build;
import android.text.TextUtils;


import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片等文件存储管理
 *
 */
public class PhotoFileManager {
	public static final String ROOT_DIR = StoragePaths.ROOT_DIR;
	public static final String PHOTO_DIR = StoragePaths.PHOTO_DIR;
	public static final String TEMP_DIR = StoragePaths.TEMP_DIR;
	public static final String THUMB_DIR = StoragePaths.THUMB_DIR;
	public static final String CACHE_DIR = StoragePaths.CACHE_DIR;
	public static final String EXPORT_DIR = StoragePaths.EXPORT_DIR;
	public static final String PUBLIC_DIR = StoragePaths.PUBLIC_DIR;
	// The covers and basic-data icons all books share (photo sync copies downloads here too).
	public static final String BOOK_COVER_DIR_PATH = PUBLIC_DIR + "AccountbookCover" + File.separator;
	public static final String BOOK_BASIC_DATA_ICON_DIR_PATH = PUBLIC_DIR + "AccountbookBasicDataIcon" + File.separator;

	public ServiceContext pathProvider;

	/**
	 * The map is synchronized, and getInstance also takes the class lock so that creating an
	 * instance is not done twice.
	 */
	public static final Map<String, PhotoFileManager> instances = java.util.Collections.synchronizedMap(new HashMap<String, PhotoFileManager>());

	public PhotoFileManager(ServiceContext pathProvider){
		this.pathProvider = pathProvider;
	}

	public static PhotoFileManager getInstance(){
		return getInstance(AccountBookManager.getInstance().getCurrentBook());
	}

	public static PhotoFileManager getInstance(ServiceContext pathProvider){
		SQLiteManager.OpenOptions openOptions = pathProvider.getOpenOptions();

		// Double-checked: the unlocked get skips the lock when an instance is cached, and the
		// second get under the class lock stops two threads from each creating and storing an
		// instance for the same key.
		PhotoFileManager pfm = instances.get(openOptions.getPath2());
		if(pfm == null){
			synchronized (PhotoFileManager.class) {
				pfm = instances.get(openOptions.getPath2());
				if(pfm == null){
					pfm = new PhotoFileManager(pathProvider);
					instances.put(openOptions.getPath2(), pfm);
				}
			}
		}else {
			// Only a cache hit replaces pathProvider. Callers that share a key share one object,
			// whose provider is the one passed most recently.
			pfm.pathProvider = pathProvider;
		}

		return pfm;
	}

	public static String getRootDir() {
		return StoragePaths.ROOT_PHOTO_DIR;
	}

	public static File getExportFile(String destName) {
		return new File(EXPORT_DIR + destName);
	}

	public static String newTempName() {
		return newTimestampName() + "_tmp.jpg";
	}

	public static File getPhotoFile(String destName) {
		ensureDir(EXPORT_DIR);
		// destName is joined directly to the temp name; for example "a" gives
		// "a20130304035009992_tmp.jpg" under EXPORT_DIR.
		return new File(EXPORT_DIR + destName + newTempName());
	}

	public static File getTempFile() {
		ensureDir(CropPaths.TEMP_DIR);
		return new File(CropPaths.TEMP_DIR + newTempName());
	}

	/**
	 * Deletes files in the temporary crop directory that are older than one hour.
	 */
	public static void clearExpiredTempFiles() {
		File dir = new File(CropPaths.TEMP_DIR);
		if (!dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files != null && files.length != 0) {
			long now = System.currentTimeMillis();
			for (File f : files) {
				// 3600000 ms is one hour; a failed delete is ignored and the loop goes on.
				if (now - f.lastModified() > 3600000L) {
					f.delete();
				}
			}
		}
	}

	/**
	 * Returns true only if the directory did not exist and was created.
	 */
	public static boolean ensureDir(String dir) {
		boolean flag = false;
		File f = new File(dir);
		if (!f.exists()) {
			flag = f.mkdirs();
		}
		return flag;
	}

	public static void deleteFile(String file) {
		try {
			File f = new File(getRootDir(), file);
			// Tries the root photo dir first and the PhotoDirectories root second. Any exception
			// is logged and swallowed, so callers get no failure signal.
			if (!f.exists()) f = new File(PhotoDirectories.getPhotoRootDir(), file);

			FileUtils3.forceDelete(f);
		} catch (Exception e) {
			LogHelper.logCaught("", "base", "MymoneyPhotoHelper", e);
		}
	}

	public static void copyPhotos(String srcDir, String destDir, String photoName, String photoNames){
		try {
			File destFile;

			// photoName is copied on its own and photoNames holds a comma-separated list. A copy
			// is skipped when its source is missing or its target already exists, so a rerun never
			// overwrites. The first exception stops all remaining copies.
			if (!TextUtils.isEmpty(photoName)){
				destFile = new File(destDir, photoName);
				copyIfMissing(new File(srcDir, photoName), destFile);
			}

			for (String name : splitNames(photoNames)) {
				destFile = new File(destDir, name);
				copyIfMissing(new File(srcDir, name), destFile);
			}
		} catch (Exception e) {
			LogHelper.logCaught("", "base", "MymoneyPhotoHelper", e);
		}
	}

	public static void renameFile(String oldName, String newName){
		File oldFile = new File(getRootDir(), oldName);
		if (!oldFile.exists()) oldFile = new File(PhotoDirectories.getPhotoRootDir(), oldName);
		// Nothing happens if the file is in neither directory. The target is always under
		// getRootDir, so a file found in the fallback directory moves into the root dir. An
		// existing target is deleted first, and the renameTo result is ignored.
		if (!oldFile.exists()) return;

		File newFile = new File(getRootDir(), newName);
		if(newFile.exists()) newFile.delete();
		oldFile.renameTo(newFile);
	}

	public static final String[] EMPTY_ARRAY = new String[0];

	public static String[] splitNames(String photoNames){
		// Null or empty gives the shared empty array; "a.jpg,b.jpg" gives two names. Spaces are
		// not trimmed, and split drops trailing empty entries, so "a.jpg," gives one name.
		if (TextUtils.isEmpty(photoNames)) return EMPTY_ARRAY;

		return photoNames.split(",");
	}

	public static void copyIfMissing(File file, File destFile) throws IOException {
		if (file.exists() && !destFile.exists()) FileUtils3.copyFile(file, destFile);
	}

	public static String getPublicPath(String picName) {
		String path = PHOTO_DIR + picName;
		// The fallback is used only when the file is missing from PHOTO_DIR and write permission
		// is held; otherwise the PHOTO_DIR path is returned even if no file exists there.
		if (!new File(path).exists()
				&& PermissionHelper.hasPermissions(
				BaseApplication.application,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			path = PhotoDirectories.getAccountbookBasicDataIconDir() + picName;
		}

		return path;
	}

	/**
	 * The current book's id is used as the sub directory.
	 */
	public static String getBookPhotoPath(String picName) {
		long id = AccountBookManager.getInstance().getCurrentBook().getId();

		String path = CACHE_DIR + id + File.separator + picName;
		// On Android Q and later the fallback is never tried, so the cache path is returned
		// whether or not the file exists.
		if (!new File(path).exists() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && PermissionHelper.hasPermissions(
				BaseApplication.application,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			path = PhotoDirectories.getGrowPhotosDir() + id + File.separator + picName;
		}
		return path;
	}

	public static String getBackupPath(String picName) {
		String path = ROOT_DIR + picName;
		if (!new File(path).exists()
				&& PermissionHelper.hasPermissions(
				BaseApplication.application,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			path = PhotoDirectories.getAccountbookCoverDir() + picName;
		}

		return path;
	}

	public static String getDefaultDir() {
		return AccountBookUtils.isCurrentBookFlag() ? PUBLIC_DIR : ROOT_DIR;
	}
	
	public static String newPhotoPath(){
		File dir = new File(StoragePaths.PHOTO_DIR);
		FileUtils3.forceMkdir(dir);
		return StoragePaths.PHOTO_DIR + File.separator + newJpgName();
	}
	
	public static String newPhotoName(){
		return "photo_" + DeviceInfo3.generateUuid();
	}

	/**
	 * Name made from the current time, e.g. "20130304035009992".
	 */
	public static String newTimestampName() {
		return DateUtil.formatDate2(new Date(DateUtil.now()),
				"yyyyMMddHHmmssSSS");
	}

	public static String newJpgName() {
		return newTimestampName() + ".jpg";
	}

	public static String newNamedJpg(String name) {
		if (TextUtils.isEmpty(name)) {
			return newJpgName();
		}

		// A non-empty name is appended as given, with no separator or extension added; "_a.png"
		// gives "20130304035009992_a.png".
		return newTimestampName() + name;
	}
	
	public String getBasicIconDir(String picName) {
		return getBasicIconDirPath() + picName;
	}

	public String getCoverDir(String picName) {
		return getCoverDirPath() + picName;
	}

	public String getBaseDir() {
		return getBaseDirPath();
	}

	public String getBaseDirFor(String bookId) {
		return getBaseDirPathFor(bookId);
	}

	public String getExistingBaseDir(String picName) {
		String path = getBaseDirPath() + picName;
		// The fallback asks pathProvider for a base path with the photo root dir as the argument,
		// and only when the file is missing and write permission is held.
		if (!new File(path).exists() &&
                PermissionHelper.hasPermissions(BaseApplication.application,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			path = getBaseDirPathFor(PhotoDirectories.getPhotoRootDir()) + picName;
		}

		return path;

	}

	public final String getBaseDirPath() {
		String basePath = pathProvider.getPhotoPath();
		// A null photo path becomes "", so the paths built from it are then relative.
		if (basePath == null) {
            basePath = "";
        }

		return basePath;
	}

	public final String getBaseDirPathFor(String bookId) {
		String basePath = pathProvider.skipped(bookId);
		if (basePath == null) {
            basePath = "";
        }

		return basePath;
	}

	public File getThumbnailFile(String fileName) {
		PhotoFileManager.ensureDir(getThumbnailDir());
		return new File(getThumbnailPath(fileName));
	}

	public File getBaseFile(String fileName) {
		PhotoFileManager.ensureDir(getBaseDir());
		return new File(getBaseDirPath() + fileName);
	}

	public boolean deleteThumbnail(String fileName) {
		// getThumbnailPath returns null for an empty name, so an empty fileName counts as already
		// deleted.
		if (TextUtils.isEmpty(getThumbnailPath(fileName))) {
            return true;
        }
		File file = new File(getThumbnailPath(fileName));
		if (file.exists()) {
            // Only an existing file can report failure; a missing file reports success.
            return file.delete();
        }
		return true;
	}

	public boolean deleteBaseFile(String fileName) {
		File file = new File(getExistingBaseDir(fileName));
		if (file.exists()) {
            return file.delete();
        }
		return true;
	}

	public String getThumbnailPath(String fileName){
		if (TextUtils.isEmpty(fileName)){
			return null;
		}
		return getThumbnailDir() + fileName;
	}

	public String getThumbnailDir() {
		StringBuilder sb = new StringBuilder();
		sb.append(getBaseDirPath()).append(
                File.separator).append("AccountbookThumbnail").append(
				File.separator);
		return sb.toString();
	}

	public String getThumbnailDirFor(String bookId) {
		StringBuilder sb = new StringBuilder();
		sb.append(getBaseDirPathFor(bookId)).append(
                File.separator).append("AccountbookThumbnail").append(
				File.separator);
		return sb.toString();
	}

	public String getBasicIconDirPath() {
		StringBuilder sb = new StringBuilder();
		sb.append(getBaseDirPath()).append("AccountbookBasicDataIcon").append(
				File.separator);
		return sb.toString();
	}

	public String getBasicIconDirFor(String bookId) {
		StringBuilder sb = new StringBuilder();
		sb.append(getBaseDirPathFor(bookId))
				.append("AccountbookBasicDataIcon").append(File.separator);
		return sb.toString();
	}

	public String getCoverDirPath() {
		StringBuilder sb = new StringBuilder();
		sb.append(getBaseDirPath()).append("AccountbookCover").append(
				File.separator);
		return sb.toString();
	}

	public String getCoverDirFor(String accountbookId) {
		StringBuilder sb = new StringBuilder();
		sb.append(getBaseDirPathFor(accountbookId)).append(
				"AccountbookCover").append(File.separator);
		return sb.toString();
	}
}

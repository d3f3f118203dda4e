/*
 * Creates, locates and reads account-book backups, which are zip archives with a .kbf name.
 * backupBook stages a book's folders, a copy of its database with a rewritten header, and an
 * XOR-masked backup_info JSON under the external cache dir. It zips them and passes the archive to
 * DownloadFileSaver for the public Downloads folder; backupAllBooks and hasBackupForBooks reach it
 * through each book's backup service. Restoring runs restoreBackupFromUri, then
 * readBackupFromArchive, which prefers backup_info and otherwise queries the bundled database.
 * Listing runs scanBackupFiles or listBackupFilesInTree, then groupBackupFilesByName, which parses
 * file names, then sortBackupGroups, which adds a head item to each group and orders the groups.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import androidx.documentfile.provider.DocumentFile;

import com.zenlanix.lib.base.R;
import com.beltezo.data.kv.AppKv;
import com.beltezo.exception.AccountBookException;
import com.beltezo.model.AccountBookVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BackupHelper {
    /**
     * Aliases of the StoragePaths keys; both constants hold the same values as the StoragePaths
     * fields they copy.
     */
    @Deprecated
    public static final String backupDirKey = StoragePaths.backupDirKey;
    @Deprecated
    public static final String backupFileKey = StoragePaths.backupFileKey;

    /**
     * Copies the file in 4 KB chunks until read returns -1. The output stream is written but not
     * closed here, so the caller keeps ownership of it.
     */
    public static void copyFileToStream(String filePath, OutputStream outputStream, Uri uri) {
        try (FileInputStream fileInputStream = new FileInputStream(filePath)) {
            byte[] buffer = new byte[4096];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read != -1) {
                    outputStream.write(buffer, 0, read);
                } else {
                    return;
                }
            }
        } catch (IOException e) {
            // Wrapping in an unchecked exception lets this run inside the saveToDownloads callback
            // in backupBook, which declares no checked exceptions.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a path relative to the backup root, root/ManualBackup/fileName, not an absolute
     * path; getBackupFile resolves it under the public Downloads directory.
     */
    public static String getManualBackupPath(String fileName) {
        return getBackupRootDir() + File.separator + "ManualBackup" + File.separator + fileName;
    }

    /**
     * Builds the metadata that parseBackupInfo reads back, using the same keys. Null strings
     * become "" through nullToEmpty, so every string key is present and parseBackupInfo's
     * getString calls find them.
     */
    public static void writeBackupInfo(AccountBookVo accountBookVo, File file, String page) throws Exception {
        JSONObject json = new JSONObject();
        json.put("account", nullToEmpty(accountBookVo.getBindAccount()));
        json.put("bookID", accountBookVo.getSyncAccountBookID());
        json.put("bookName", nullToEmpty(accountBookVo.getName()));
        json.put("bookCover", nullToEmpty(accountBookVo.getAccountBookCover()));
        json.put("storeID", nullToEmpty(accountBookVo.getStoreId()));
        json.put("bookTemplate", nullToEmpty(accountBookVo.getAccountBookTemplate()));
        json.put("dbVersion", 112);
        json.put("page", page);
        json.put("occasion", accountBookVo.getOccasion());
        // getBytes uses the platform default charset, and readBackupFromArchive decodes with new
        // String(bytes), so both sides rely on the same default.
        byte[] bytes = json.toString().getBytes();
        // The bytes are masked in place before writing; readBackupFromArchive calls xorBackupBytes
        // on the read bytes to undo it.
        xorBackupBytes(bytes);
        FileUtils3.writeBytes(new File(file, "backup_info"), bytes);
    }

    public static String getAutoBackupPath(String fileName) {
        return getBackupRootDir() + File.separator + "AutoBackup" + File.separator + fileName;
    }

    /**
     * Despite the name, this triggers a backup for each book through its backup service and
     * reports whether at least one produced a result. It returns false for a null or empty list.
     */
    public static boolean hasBackupForBooks(List<AccountBookVo> books, boolean auto) {
        if (CollectionUtilsKt.isEmptyCollection(books)) {
            return false;
        }
        boolean hasBackup = false;
        for (AccountBookVo book : books) {
            // A non-empty return is taken as a created backup. The loop does not stop at the first
            // success, so every book in the list is backed up.
            String targetUri = BookServiceHolder.forBook(book).getBackupRestoreService().createBackupFile(auto);
            if (!TextUtils.isEmpty(targetUri)) {
                hasBackup = true;
            }
        }
        return hasBackup;
    }

    /**
     * Resolves the relative auto or manual path, for example root/AutoBackup/name, under the
     * public Downloads directory.
     */
    public static File getBackupFile(boolean auto, String filename) {
        String path = getBackupPath(auto, filename);
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), path);
    }

    /**
     * Lists only the direct children of the tree, not subfolders, and then groups and orders them
     * the same way listBackups does. A null tree yields an empty list, because sortBackupGroups
     * returns early on an empty map.
     */
    public static List<ResourceItem> listBackupFilesInTree(DocumentFile documentFile) {
        ResourceItem item;
        List<ResourceItem> backupFiles = new ArrayList<>();
        if (documentFile != null) {
            DocumentFile[] files = documentFile.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; ++i) {
                    item = new ResourceItem();
                    // The file name is stored in thumbnail because groupBackupFilesByName parses
                    // that field as the backup file name.
                    item.thumbnail = files[i].getName();
                    item.source = files[i].getUri().getPath();
                    item.uri = files[i].getUri();
                    item.size = files[i].length();
                    item.sortTime = files[i].lastModified();
                    backupFiles.add(item);
                }
            }
        }
        Map<String, List<ResourceItem>> grouped = groupBackupFilesByName(backupFiles);
        return sortBackupGroups(grouped);
    }

    /**
     * Reads backup metadata straight from a backup database when no backup_info is available. A
     * null or missing file throws IllegalArgumentException. Every query except the t_metadata one
     * falls back to a default on failure.
     */
    public static ItemInfo readBackupInfoFromDatabase(File dbFile) {
        Cursor cursor = null;
        if (dbFile == null) {
            throw new IllegalArgumentException("databaseFile is null");
        }
        if (!dbFile.exists()) {
            throw new IllegalArgumentException("databaseFile is not exist");
        }
        String dbPath = dbFile.getPath();
        DbFileUtils.checkDatabaseFile(dbPath, null);
        SQLiteDatabase db = null;
        try {
            // Opened read-only so that reading metadata does not modify the database file.
            db = SQLiteDatabase.openDatabase(dbPath, null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            db.disableWriteAheadLogging();
            String syncAccountName;
            try {
                // If this query or its column lookup fails, the error is logged and the account
                // becomes "", so an old schema does not stop the read.
                cursor = db.rawQuery("select syncAccountBind from t_profile", null);
                if (cursor.moveToFirst()) {
                    // getColumnIndex returns -1 for an absent column, and getString then throws;
                    // the catch below handles that.
                    syncAccountName = cursor.getString(cursor.getColumnIndex("syncAccountBind"));
                    if (TextUtils.isEmpty(syncAccountName)) {
                        syncAccountName = "";
                    }
                } else {
                    syncAccountName = "";
                }
            } catch (Exception e) {
                LogHelper.errorWithMessage("", "book", "BackUpHelper",
                        "Failed to get sync account name for backup file: " + dbPath, e);
                syncAccountName = "";
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            String accountBookName = "";
            long syncId = 0L;
            String coverUri = "";
            try {
                // If this query fails or there is no row, the book name, id and cover keep their
                // defaults: "", 0 and "".
                cursor = db.rawQuery("select syncAccountBookID, accountBookName, accountBookCover from t_profile", null);
                if (cursor.moveToFirst()) {
                    accountBookName = cursor.getString(cursor.getColumnIndex("accountBookName"));
                    syncId = cursor.getLong(cursor.getColumnIndex("syncAccountBookID"));
                    coverUri = cursor.getString(cursor.getColumnIndex("accountBookCover"));
                }
            } catch (Exception e) {
                LogHelper.warn("", "book", "BackUpHelper", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            String suiteTemplateName = "";
            int dbVersion = 0;
            try {
                // Unlike the other queries, this one has no catch. A failure here propagates out
                // of the method, after the inner and outer finally blocks close the cursor and the
                // database.
                cursor = db.rawQuery("select suiteTemplateName, database_version from t_metadata", null);
                if (cursor.moveToFirst()) {
                    suiteTemplateName = cursor.getString(cursor.getColumnIndex("suiteTemplateName"));
                    dbVersion = cursor.getInt(cursor.getColumnIndex("database_version"));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // An empty template name falls back to the default template, which the store id
            // derivation below may use.
            if (TextUtils.isEmpty(suiteTemplateName)) {
                suiteTemplateName = BookTemplateKeys.defaultTemplateName;
            }

            // This default is kept only when t_preference has no row for the key. A row with an
            // empty value falls through to the template-based id at the next check.
            String storeId = "83";
            try {
                cursor = db.rawQuery("select FValue from t_preference where FKey = ?", new String[]{"accountBookStoreID"});
                if (cursor.moveToFirst()) {
                    storeId = cursor.getString(0);
                }
            } catch (Exception e) {
                LogHelper.warn("", "book", "BackUpHelper", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (TextUtils.isEmpty(storeId)) {
                storeId = BookTemplateKeys.getStoreId(suiteTemplateName);
            }

            // Defaults to 1 when the preference row is missing or the query fails, the same
            // default parseBackupInfo uses.
            int occasion = 1;
            try {
                cursor = db.rawQuery("select FValue from t_preference where FKey =?", new String[]{"accountBookOccasion"});
                if (cursor.moveToFirst()) {
                    occasion = ParseUtils.parseInt(cursor.getString(0));
                }
            } catch (Exception e) {
                LogHelper.warn("", "book", "BackUpHelper", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Uses the same field mapping as parseBackupInfo, so callers get the same shape from
            // either source. extra, the page, is left unset here.
            ItemInfo item = new ItemInfo();
            item.subtitle = syncAccountName;
            item.timestamp = syncId;
            item.path = accountBookName;
            item.version = coverUri;
            item.key = storeId;
            item.enabled = occasion;
            item.url = suiteTemplateName;
            item.count = dbVersion;
            return item;
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Extracts metadata from a backup, either a file under public Downloads when uri is null or a
     * content URI copied into the cache. The timestamped working directory is deleted in finally
     * whether parsing succeeds or fails.
     */
    public static ItemInfo restoreBackupFromUri(String backupFileName, Uri uri) throws Exception {
        ItemInfo itemInfo = null;
        String destDir = BaseApplication.application.getExternalCacheDir() + File.separator + "BackupTemp";
        // The current time names the working directory, so separate restores use separate
        // extraction folders.
        File file = new File(destDir, String.valueOf(DateUtil.now()));
        try {
            File backupFile = null;
            if (uri == null) {
                // Without a URI, backupFileName must be a path relative to public Downloads, such
                // as one built by getBackupPath.
                backupFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), backupFileName);
            } else {
                ContentResolver contentResolver = BaseApplication.application.getContentResolver();
                InputStream inputStream = contentResolver.openInputStream(uri);
                // The name must contain '/', because lastIndexOf returns -1 otherwise and
                // substring(-1) throws. The kept part starts with the slash, and new File(dir,
                // child) joins it under destDir.
                String localFileName = backupFileName.substring(backupFileName.lastIndexOf("/"));
                backupFile = new File(destDir, localFileName);
                // A null stream returns null before any copy, and the finally block still removes
                // the working directory.
                if (null == inputStream) {
                    return null;
                }

                FileUtils3.copyInputStreamToFile(inputStream, backupFile);
            }

            itemInfo = readBackupFromArchive(backupFile, file);
        } finally {
            try {
                FileUtils3.forceDelete(file);
            } catch (IOException e) {
                LogHelper.error("", "book", "BackUpHelper", e);
            }
        }
        return itemInfo;
    }

    /**
     * Parses the JSON written by writeBackupInfo and returns null for empty text, which lets
     * readBackupFromArchive fall back to the database.
     */
    public static ItemInfo parseBackupInfo(String text) throws Exception {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        JSONObject json = new JSONObject(text);
        ItemInfo itemInfo = new ItemInfo();
        // getString, getLong and getInt throw JSONException when a key is absent, so only occasion
        // is optional.
        itemInfo.subtitle = json.getString("account");
        itemInfo.timestamp = json.getLong("bookID");
        itemInfo.path = json.getString("bookName");
        itemInfo.version = json.getString("bookCover");
        itemInfo.key = json.getString("storeID");
        itemInfo.url = json.getString("bookTemplate");
        itemInfo.count = json.getInt("dbVersion");
        itemInfo.extra = json.getString("page");
        // 不存在则给默认值 1
        itemInfo.enabled = json.optInt("occasion", 1);
        return itemInfo;
    }

    /**
     * Backs up the regular and the extra book lists. Being static synchronized, concurrent calls
     * are serialized on the class lock.
     */
    public static synchronized boolean backupAllBooks(boolean forAutomaticBackup) {
        boolean hasBackupFiles = false;
        try {
            List<AccountBookVo> books = AccountBookService.getAllAccountBooks();
            // ORing the results returns true if any book in either list produced a backup. If the
            // first list throws one of the caught exceptions, the second list is skipped.
            hasBackupFiles = BackupHelper.hasBackupForBooks(books, forAutomaticBackup) | hasBackupFiles;
            books = AccountBookService.getExtraAccountBookList();
            hasBackupFiles = BackupHelper.hasBackupForBooks(books, forAutomaticBackup) | hasBackupFiles;
        } catch (AccountBookException e) {
            LogHelper.error("", "book", "BackUpHelper", e);
        } catch (SQLiteException e) {
            LogHelper.error("", "book", "BackUpHelper", e);
        }
        return hasBackupFiles;
    }

    /**
     * Selects the AutoBackup or ManualBackup subfolder; both results are relative to the backup
     * root.
     */
    public static String getBackupPath(boolean isAuto, String backupPath) {
        if (isAuto) {
            return getAutoBackupPath(backupPath);
        }
        return getManualBackupPath(backupPath);
    }

    // Decrypts the key stored in the backup info and writes it into the database file at offset 100
    public static void writeBackupKey(File backup, ItemInfo itemInfo) throws Exception {
        DbFileUtils.checkDatabaseFile(backup.getAbsolutePath(), null);
        String page = itemInfo.extra;
        // An empty page means no key is stored. clearDatabaseHeader returns "", so backups written
        // by backupBook always leave here without touching the file.
        if (TextUtils.isEmpty(page)) {
            return;
        }

        String account = AccountManager.getAccountName();
        String password = AppPreferences.getCurrentAccountPassword();
        // A login is required before the key can be derived, because the password of the current
        // account is the key material.
        if (TextUtils.isEmpty(account)) {
            throw new IllegalStateException("\u8bf7\u5148\u767b\u5f55\u8d26\u53f7");
        }
        // A backup bound to an account can only be opened by that same account. Backups with no
        // bound account skip this check.
        if (!TextUtils.isEmpty(itemInfo.subtitle) && !TextUtils.equals(itemInfo.subtitle, account)) {
            throw new IllegalStateException("\u8bf7\u5148\u767b\u5f55\u5907\u4efd\u6587\u4ef6\u5bf9\u5e94\u7684\u8d26\u53f7");
        }

        if (TextUtils.isEmpty(password)) {
            throw new IllegalStateException("\u89e3\u6790\u5907\u4efd\u6587\u4ef6\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d");
        }
        // MD5 yields 16 bytes, the key length used for AesCipher.
        byte[] key = DigestUtils.INSTANCE.digestBytes(password, "MD5");
        // Decodes with the URL-safe alphabet and without padding or line wraps, so the page string
        // must use that form.
        byte[] bytes = Base64.decode(page.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        byte[] decrypt = AesCipher.decrypt(bytes, key);
        RandomAccessFile randomAccessFile = new RandomAccessFile(backup, "rw");
        try {
            // Offset 100 is where the standard 100-byte SQLite file header ends, so the decrypted
            // bytes go right after it.
            randomAccessFile.seek(100L);
            randomAccessFile.write(decrypt);
        } finally {
            IoUtils2.closeQuietly(randomAccessFile);
        }
    }

    /**
     * Stages the book in the external cache, zips it, and saves it to Downloads under the auto or
     * manual folder. It returns the saved URI, or "" if any step in the main try fails. Staging
     * directories are removed in every case.
     */
    public static String backupBook(AccountBookVo vo, boolean auto) {
        String relBackupRoot = getBackupRootDir();
        String targetDir = (auto ? (relBackupRoot + File.separator + "AutoBackup") : (relBackupRoot + File.separator + "ManualBackup"));
        // This is the absolute root inside the external cache dir, separate from relBackupRoot,
        // which is relative to Downloads.
        String absBackupRoot = BaseApplication.application.getExternalCacheDir().getAbsolutePath() + File.separator + relBackupRoot + File.separator;
        final String backupFileName = BackupHelper.buildBackupFileName(vo);
        // The staging directory is named like the final archive, for example
        // name_timestamp_account_id, and every part of the backup is gathered here.
        File absBackupDir = new File(absBackupRoot, backupFileName);
        String backupPathType = auto ? "AutoBackup" : "ManualBackup";
        // The zip is written into this sibling folder, and the finally block deletes the whole
        // folder along with its contents.
        File caseTypeDir = new File(absBackupRoot, backupPathType);
        if (!absBackupDir.exists()) {
            absBackupDir.mkdirs();
        }
        String path = vo.getOpenOptions().getPath();
        File bookDir = null;
        if (path != null) {
            File tmp = new File(path);
            if (tmp.exists()) {
                bookDir = tmp;
            }
        }
        String savedUri = "";
        if (bookDir != null) {
            String name = vo.getFolderName();
            if (TextUtils.isEmpty(name)) {
                name = bookDir.getName();
            }
            if (!TextUtils.isEmpty(name)) {
                File tmpDir = new File(absBackupDir, name);
                // mkdirs returns true only when it creates the folder, so this first copy runs
                // only into a folder that did not exist yet.
                if (tmpDir.mkdirs()) {
                    try {
                        FileUtils3.copyDirectory(bookDir, tmpDir);
                    } catch (Exception e) {
                        LogHelper.error("", "book", "BackUpHelper", e);
                    }
                }
            }
        }

        bookDir = null;
        // The second source comes from skipped with the photo root. Its copy also accepts an
        // existing folder, so it can merge into the folder created just above when the names
        // match.
        path = vo.skipped(PhotoFileManager.getRootDir());
        if (path != null) {
            File tmp = new File(path);
            if (tmp.exists()) {
                bookDir = tmp;
            }
        }
        if (bookDir != null) {
            String name = vo.getFolderName();
            if (TextUtils.isEmpty(name)) {
                name = bookDir.getName();
            }
            if (!TextUtils.isEmpty(name)) {
                File tmpDir = new File(absBackupDir, name);
                if (tmpDir.isDirectory() || tmpDir.mkdirs()) {
                    try {
                        FileUtils3.copyDirectory(bookDir, tmpDir);
                    } catch (Exception e) {
                        LogHelper.error("", "book", "BackUpHelper", e);
                    }
                }
            }
        }
        try {
            // The database copy takes the fixed name mymoney.sqlite, which readBackupFromArchive
            // looks for on restore.
            File backupFile = new File(absBackupDir + File.separator + "mymoney.sqlite");
            SQLiteManager.getInstance(vo.getOpenOptions()).backupTo(backupFile);
            // The header is rewritten after the copy, and the returned page, always "" here, is
            // stored as page in backup_info.
            String backupPage = BackupHelper.clearDatabaseHeader(backupFile, vo.getBindAccount());
            BackupHelper.writeBackupInfo(vo, absBackupDir, backupPage);

            if (!caseTypeDir.exists()) {
                caseTypeDir.mkdirs();
            }
            // The zip is built after backup_info is written, so the archive contains the database,
            // backup_info and the copied folders.
            String absBackupPath = ZipUtils.zip(absBackupDir.getAbsolutePath(),
                    new File(caseTypeDir, backupFileName + ".kbf"));
            // The callback streams the local zip into the output stream that DownloadFileSaver
            // provides for the Downloads entry.
            savedUri = DownloadFileSaver
                    .saveToDownloads(backupFileName + ".kbf", targetDir, "application/kbf", (outputStream, uri) -> {
                        copyFileToStream(absBackupPath, outputStream, uri);
                    });
            return savedUri;
        } catch (Exception e) {
            LogHelper.error("", "book", "BackUpHelper", e);
        } finally {
            try {
                if (absBackupDir.exists()) {
                    FileUtils3.forceDelete(absBackupDir);
                }
                if (caseTypeDir.exists()) {
                    FileUtils3.forceDelete(caseTypeDir);
                }
            } catch (Exception e) {
            }
        }
        return savedUri;
    }

    /**
     * Groups and orders the backups found for type, either "ManualBackup" or the auto folder name.
     */
    public static List<ResourceItem> listBackups(String type) {
        Map<String, List<ResourceItem>> grouped = scanBackupFiles(type);
        return sortBackupGroups(grouped);
    }

    /**
     * Splits a name of the form book_time_account_id.ext. For "Book_T_acct_42.kbf", path is
     * "Book", prefix is "acct" and fileId is 42. A name without an account, such as "Book_T.kbf",
     * sets only path. The first '_' ends the book name, so a book name that contains '_' is cut at
     * it.
     */
    public static void parseBackupFileName(ResourceItem item, String name) {
        int uidSplitPos = name.indexOf('_');
        if (uidSplitPos > 0) {
            item.path = name.substring(0, uidSplitPos);
            int accountSplitPos = name.indexOf('_', uidSplitPos + 1);
            if (accountSplitPos > uidSplitPos) {
                int bookIdSplitPos = name.lastIndexOf('_');
                if (bookIdSplitPos > accountSplitPos) {
                    item.prefix = name.substring(accountSplitPos + 1, bookIdSplitPos);
                    int extPos = name.lastIndexOf('.');
                    if (extPos > bookIdSplitPos) {
                        // A non-numeric id makes parseLong throw NumberFormatException;
                        // groupBackupFilesByName catches it and drops that file.
                        item.fileId = Long.parseLong(name.substring(bookIdSplitPos + 1, extPos));
                    }
                }
            }
        }
    }

    @SuppressLint("DefaultLocale")
    public static String buildBackupFileName(AccountBookVo vo) {
        final String account = vo.getBindAccount();
        String filename = vo.getName().replace("/", "-");
        if (!TextUtils.isEmpty(account)) {
            filename = String.format("%s_%s_%s_%d", filename,
                    DateUtil.formatDate2(new Date(DateUtil.now()), "yyyyMMddHHmmss"), account, vo.getSyncAccountBookID());
        } else {
            filename = String.format("%s_%s", filename, DateUtil.formatDate2(new Date(DateUtil.now()), "yyyyMMddHHmmss"));
        }
        return filename;
    }

    /**
     * Parses each item's file name and buckets the items by getCachedName. Items whose names fail
     * to parse are logged and left out. An empty or null input yields an empty map.
     */
    public static Map<String, List<ResourceItem>> groupBackupFilesByName(List<ResourceItem> input) {
        Map<String, List<ResourceItem>> output = new HashMap<>();
        if (!CollectionUtilsKt.isNotEmptyCollection(input)) {
            return output;
        }
        ResourceItem item;
        List<ResourceItem> tmp;
        for (ResourceItem itemSrc : input) {
            item = itemSrc;
            // The key is the file name stored in thumbnail, which parseBackupFileName uses to fill
            // path, prefix and fileId.
            String key = item.thumbnail;
            try {
                BackupHelper.parseBackupFileName(item, key);
            } catch (Exception e) {
                LogHelper.error("", "book", "BackUpHelper", e);
                continue;
            }

            tmp = output.get(item.getCachedName());
            if (tmp == null) {
                tmp = new ArrayList<>();
                output.put(item.getCachedName(), tmp);
            }
            tmp.add(item);
        }

        // Sort each group and mark its last item
        Map.Entry<String, List<ResourceItem>> entry;
        List<ResourceItem> v;
        ResourceItem last;
        for (Map.Entry<String, List<ResourceItem>> tmpSrc : output.entrySet()) {
            entry = tmpSrc;
            v = entry.getValue();
            if (!CollectionUtilsKt.isNotEmptyCollection(v)) {
                continue;
            }
            // Ordering comes from ResourceItem's natural order; the item that ends last in each
            // group gets selected.
            Collections.sort(v);
            last = v.get(v.size() - 1);
            last.selected = true;
        }
        return output;
    }

    /**
     * Extracts the first entry whose name matches entryName, ignoring case, to destDir/name and
     * returns that file. It returns null when no entry matches. The archive is closed on both
     * paths.
     */
    public static File extractArchiveEntry(File archive, File destDir, String entryName) throws IOException {
        ZipArchive zipArchive = new ZipArchive(archive);
        try {
            Enumeration entries = zipArchive.getEntries();
            while (entries.hasMoreElements()) {
                ZipEntry2 zipEntry = (ZipEntry2) entries.nextElement();
                String name = zipEntry.getName();
                if (!entryName.equalsIgnoreCase(name)) {
                    continue;
                }
                File outputFile = new File(destDir, name);
                FileUtils3.copyInputStreamToFile(zipArchive.getInputStream(zipEntry), outputFile);
                return outputFile;
            }
        } finally {
            zipArchive.close();
        }
        return null;
    }

    // Overwrites the first 16 bytes of the database header
    public static String clearDatabaseHeader(File dbFile, String account) throws Exception {
        RandomAccessFile randomAccessFile = new RandomAccessFile(dbFile, "rw");
        byte[] header = new byte[] { 0, 0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)'F', (byte)255, (byte)0 };
        try {
            randomAccessFile.seek(0L);
            randomAccessFile.write(header, 0, header.length);
        } finally {
            IoUtils2.closeQuietly(randomAccessFile);
        }
        // Always returns an empty page, which writeBackupInfo stores and writeBackupKey treats as
        // having no key.
        return "";
    }

    /**
     * Reads metadata from a .kbf archive extracted into workingDir. The archive must exist, and
     * workingDir must exist or be creatable.
     */
    public static ItemInfo readBackupFromArchive(File backupArchive, File workingDir) throws Exception {
        if (!backupArchive.exists()) {
            throw new FileNotFoundException(ResourceUtils.getString3(R.string.ZipUtil_res_id_2) + backupArchive.getPath());
        }

        if (!workingDir.exists() && !workingDir.mkdirs()) {
            throw new IOException("could not create unzip dir.");
        }
        ItemInfo itemInfo = null;
        File dbFile = null;
        byte[] bytes = null;
        // backup_info is tried first; its bytes are unmasked with the same XOR used when it was
        // written.
        File backupConfig = extractArchiveEntry(backupArchive, workingDir, "backup_info");
        if (backupConfig != null && backupConfig.exists() && (bytes = FileUtils3.readBytes(backupConfig)) != null) {
            BackupHelper.xorBackupBytes(bytes);
            itemInfo = BackupHelper.parseBackupInfo(new String(bytes));
        }
        // The fallback runs when backup_info is missing or empty. If mymoney.sqlite is also
        // missing, readBackupInfoFromDatabase throws for the null file.
        if (itemInfo == null) {
            dbFile = extractArchiveEntry(backupArchive, workingDir, "mymoney.sqlite");
            itemInfo = BackupHelper.readBackupInfoFromDatabase(dbFile);
        }
        // title carries the archive's absolute path so the caller knows which file the metadata
        // came from.
        itemInfo.title = backupArchive.getAbsolutePath();
        return itemInfo;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Flattens the groups into one list, with a new head item in front of each group. Groups for
     * the current book come first, then groups of the same sync account, then local-only groups,
     * then all others. Within one category, groups follow HashMap iteration order. getCurrentBook
     * must be non-null, since isCurrentBook dereferences it.
     */
    public static List<ResourceItem> sortBackupGroups(Map<String, List<ResourceItem>> groups) {
        List<ResourceItem> flattened = new ArrayList<>();
        if (groups.isEmpty()) {
            return flattened;
        }
        AccountBookVo currentBook = AccountBookManager.getInstance().getCurrentBook();
        String accountName;
        String syncAccount = AccountManager.getAccountName();
        // When no account is logged in, the guest account is used for matching and a fixed string
        // serves as the display name.
        if (TextUtils.isEmpty(syncAccount)) {
            syncAccount = GuestAccountStore.getGuestAccount();
            accountName = BaseApplication.application.getString(com.beltezo.book.R.string.BackUpHelper_res_id_0);
        } else {
            accountName = AccountManager.getDisplayName();
        }

        // Group flags: 1 current book, 2 same sync account, 4 local only, 8 other
        List<ResourceItem> highPriorityList = null;
        List<ResourceItem> mediumList = null;
        List<ResourceItem> lowPriorityList = null;
        List<ResourceItem> oldList = null;
        for (Map.Entry<String, List<ResourceItem>> groupEntry : groups.entrySet()) {
            List<ResourceItem> items = groupEntry.getValue();
            if (!CollectionUtilsKt.isNotEmptyCollection(items)) {
                continue;
            }

            // The first real item represents the group. It is read before the head is inserted at
            // index 0, so the head copies its book name.
            ResourceItem groupItem = items.get(0);
            ResourceItem groupHead = new ResourceItem();
            groupHead.path = groupItem.path;
            items.add(0, groupHead);
            // A current-book group with a bound account gets flags 1|2 = 3 and the account display
            // name.
            if (isCurrentBook(groupItem, currentBook)) {
                groupHead.flags = 1;
                if (!TextUtils.isEmpty(groupItem.prefix)) {
                    groupHead.flags |= 2;
                    groupHead.mimeType = accountName;
                }
                // The first group's own list is reused as the category list, and later groups are
                // appended to it, so the input map's lists are modified.
                if (highPriorityList == null) {
                    highPriorityList = items;
                } else {
                    highPriorityList.addAll(items);
                }
                continue;
            }
            if (isSameSyncAccount(groupItem, syncAccount)) {
                groupHead.flags = 2;
                groupHead.mimeType = accountName;
                if (mediumList == null) {
                    mediumList = items;
                } else {
                    mediumList.addAll(items);
                }
                continue;
            }
            if (isLocalOnlyBackup(groupItem)) {
                groupHead.flags = 4;
                if (lowPriorityList == null) {
                    lowPriorityList = items;
                } else {
                    lowPriorityList.addAll(items);
                }
                continue;
            }
            groupHead.flags = 8;
            if (oldList == null) {
                oldList = items;
                // Only the head of the first "other" group is hidden. Later heads appended to
                // oldList keep the default hidden value.
                oldList.get(0).hidden = true;
            } else {
                oldList.addAll(items);
            }
        }

        if (highPriorityList != null) {
            flattened.addAll(highPriorityList);
        }
        if (mediumList != null) {
            flattened.addAll(mediumList);
        }
        if (lowPriorityList != null) {
            flattened.addAll(lowPriorityList);
        }
        if (oldList != null) {
            flattened.addAll(oldList);
        }
        return flattened;
    }

    /**
     * Test builds use a separate root folder, so test and normal backups are never mixed.
     */
    public static String getBackupRootDir() {
        return BaseApplication.isTestEnv ? "SsjBackupTest" : "SsjBackup";
    }

    /**
     * Collects backup files for type and returns them grouped. On Android R and later, it tries
     * the stored tree URI for that type first and falls back to a MediaStore query; on older
     * versions it lists the Downloads folder directly.
     */
    public static Map<String, List<ResourceItem>> scanBackupFiles(String type) {
        ResourceItem item;
        List<ResourceItem> list = new ArrayList<>();
        String backupPath = getBackupRootDir() + File.separator + type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String uriStr;
            if ("ManualBackup".equals(type)) {
                uriStr = AppKv.instance.getRecordManualBackupUri();
            } else {
                uriStr = AppKv.instance.getRecordAutoBackupUri();
            }
            if (!TextUtils.isEmpty(uriStr)) {
                try {
                    Context context = BaseApplication.application;
                    Uri uri = Uri.parse(uriStr);
                    // Re-taking the persistable permission on each scan keeps read and write
                    // access to the chosen tree.
                    context.getContentResolver().takePersistableUriPermission(uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    DocumentFile documentFile = DocumentFile.fromTreeUri(context, uri);
                    if (documentFile != null) {
                        list.addAll(BackupHelper.listBackupFilesInTree(documentFile));
                    }
                } catch (Exception e) {
                    // Any failure with the tree clears partial results, so the MediaStore fallback
                    // below runs.
                    list.clear();
                }
            }

            // The fallback matches Downloads entries whose DATA path contains the relative backup
            // path and lists the newest first.
            if (list.isEmpty()) {
                Uri uri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                String selection = MediaStore.MediaColumns.DATA + " LIKE ?";
                String[] selectionArgs = {"%" + backupPath + "%"};
                Cursor cursor = BaseApplication.application.getContentResolver().query(uri, null, selection, selectionArgs,
                        MediaStore.MediaColumns.DATE_ADDED + " DESC");
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIDX = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                    int sizeIDX = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
                    int lastmodifyIDX = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED);
                    int idIDX = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);

                    do {
                        String name = cursor.getString(nameIDX);
                        String path = backupPath + File.separator + name;
                        long size = cursor.getLong(sizeIDX);
                        // DATE_MODIFIED is in seconds; multiplying by 1000 gives milliseconds, the
                        // same unit as File.lastModified in the legacy branch.
                        long lastmodify = cursor.getLong(lastmodifyIDX) * 1000;
                        long id = cursor.getLong(idIDX);
                        Uri fileUri = ContentUris.withAppendedId(uri, id);
                        item = new ResourceItem();
                        item.thumbnail = name;
                        item.uri = fileUri;
                        item.source = path;
                        item.size = size;
                        item.sortTime = lastmodify;
                        list.add(item);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            File backupPathFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), backupPath);
            if (backupPathFile.exists() && backupPathFile.isDirectory()){
                File[] tmps = backupPathFile.listFiles();
                if (tmps != null && tmps.length > 0) {
                    for (int i = 0; i < tmps.length; i++) {
                        File file = tmps[i];
                        if (file.exists() && file.isFile()) {
                            item = new ResourceItem();
                            item.thumbnail = file.getName();
                            // In this branch, source is the parent directory rather than the file
                            // path used by the MediaStore branch.
                            item.source = file.getParent();
                            item.size = file.length();
                            item.sortTime = file.lastModified();
                            list.add(item);
                        }
                    }
                }
            }
        }

        Map<String, List<ResourceItem>> groupedMap = BackupHelper.groupBackupFilesByName(list);
        return groupedMap;
    }

    /**
     * Same pipeline as listBackups, for a caller-supplied list of items.
     */
    public static List<ResourceItem> groupAndSortBackups(List<ResourceItem> input) {
        Map<String, List<ResourceItem>> groupedString = BackupHelper.groupBackupFilesByName(input);
        List<ResourceItem> sorted = BackupHelper.sortBackupGroups(groupedString);
        return sorted;
    }

    /**
     * An empty account never matches, so backups without an account are not counted as the current
     * account's.
     */
    public static boolean isSameSyncAccount(ResourceItem item, String syncAccountBind) {
        if (TextUtils.isEmpty(syncAccountBind)) {
            return false;
        }

        return TextUtils.equals(item.prefix, syncAccountBind);
    }

    /**
     * All three parts must match: id, account and book name. The name in the file has "/" replaced
     * by "-", so books whose names contain "/" do not match here.
     */
    public static boolean isCurrentBook(ResourceItem item, AccountBookVo accountBookVo) {
        return item.fileId == accountBookVo.getSyncAccountBookID() && TextUtils.equals(item.prefix, accountBookVo.getBindAccount())
                && TextUtils.equals(item.path, accountBookVo.getName());
    }

    /**
     * An empty account part, or one starting with the "d__u" prefix, puts the backup in the
     * local-only category.
     */
    public static boolean isLocalOnlyBackup(ResourceItem item) {
        return TextUtils.isEmpty(item.prefix) || item.prefix.startsWith("d__u");
    }

    // Symmetric XOR obfuscation; applying it twice restores the input
    public static void xorBackupBytes(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        for (int i = 0; i < bytes.length; ++i) {
            // Each byte is XORed with 127 minus (i mod 64). Byte 0 uses 127, byte 63 uses 64, and
            // byte 64 uses 127 again, so the mask repeats every 64 bytes.
            bytes[i] = (byte)(bytes[i] ^ ((byte)(127 - (i & 63))));
        }
    }

    /**
     * Returns the newest modification time, in milliseconds, among the files directly in
     * Downloads/root/ManualBackup, or 0 when the folder is missing or empty.
     */
    public static long getLastManualBackupTime() {
        String filePath = getBackupRootDir() + File.separator + "ManualBackup";
        File filePath2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filePath);
        long lastTime = 0L;
        if (filePath2.exists() && filePath2.isDirectory()){
            File[] tmps = filePath2.listFiles();
            if (tmps != null && tmps.length > 0) {
                for (int i = 0; i < tmps.length; i++) {
                    File file = tmps[i];
                    if (file.exists() && file.isFile() && lastTime < file.lastModified()) {
                        lastTime = file.lastModified();
                    }
                }
            }
        }
        return lastTime;
    }

}

/*
 * Keeps one folder per account under the app's databases directory, with an AccountBook.dat
 * properties file inside that stores each account book as a JSON string keyed by the book's folder
 * name. getInstance maps an account name to a single cached instance and folder: no name gets the
 * offline folder, the guest account gets the guest folder, and any other account gets a generated
 * folder that is remembered in account preferences. Each read or write holds the instance's
 * fileLock while it loads the whole file into Properties, changes it and rewrites the file. Cloud
 * books are never written. listAccountBooks and getAccountBook can also write after they release
 * the lock, to rename old photo folders or to bind the guest account to guest books.
 */
package unnamed;

import com.beltezo.utils.AppInfoUtil;
import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.beltezo.exception.AccountBookException;
import com.beltezo.model.AccountBookVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@描述: 管理多账本配置文件
 *      管理多账本数据库文件
 */
public final class BookStorage {

    /**
     * Full path of AccountBook.dat inside this account's folder, fixed at construction.
     */
    public final String configFilePath;
    /**
     * Only the folder name, not a path; it is compared with the guest and offline names to decide
     * the guest flag in parseAccountBook and whether listAccountBooks migrates photo folders.
     */
    public final String accountFolder;

    public static final String defaultAccountBookName = AppContextHolder.application.getString(R.string.AccountBookConfig_res_id_0);

    private static final String guestAccountFolderName = "guest_account_book";
    private static final String guestAccountName = "guest_account";
    private static final String offlineAccountFolderName = "offline_account_book";

    /**
     * Keyed by the lower-cased account name, by guestAccountName, or by null for the offline
     * storage; entries are never removed, so each key keeps one instance for the life of the
     * process.
     */
    public static final Map<String, BookStorage> accountBookCache = Collections.synchronizedMap(new HashMap<String, BookStorage>());

    public static final String fileSeparator = File.separator;
    public static final String storageRoot = AppInfoUtil.getAppDataDir(AppContextHolder.application);
    /**
     * Per instance, so it only serializes calls on the same BookStorage; getInstance's cache is
     * what makes every caller for an account share this lock.
     */
    public final ReentrantLock fileLock = new ReentrantLock();




    /**
     * Creates the account folder on disk as a side effect and throws IOException if it cannot be
     * made; getInstance is the path that reuses instances.
     */
    public BookStorage(String accountName, String accountFolderName) throws IOException {
        this.accountFolder = accountFolderName;
        this.configFilePath = prepareConfigPath(accountName, accountFolderName);
    }

    /**
     * Called by getInstance only for an account that AccountInfoPrefs does not yet know, and the
     * result is saved there, so later lookups read the stored folder instead.
     */
    public static String getDefaultFolder() {
        return DeviceInfo3.generateUuid();
    }
    /**
     * 返回存储全部数据库文件的路径
     */
    public static String getDatabasesDir() {
        // Every account folder is created directly beneath this directory by prepareConfigPath.
        return storageRoot + "databases/";
    }
    /**
     * 根据传入的账号信息确定存储位置，实例化对象并初始化账本配置文件，一个账号对应的存储位置唯一。
     */
    public static BookStorage getInstance(String accountName) throws IOException {
        // A null key stands for "no account" and later selects the offline folder.
        String key = null;
        if (!TextUtils.isEmpty(accountName)) {
            // 统一账号大小写区别
            key = accountName.toLowerCase();
        }
        // The guest account shares one fixed cache key and folder, whatever its account name is.
        String guestAccount = GuestAccountStore.getGuestAccount();
        if (!TextUtils.isEmpty(guestAccount)) {
            if (guestAccount.equals(key)) {
                key = guestAccountName;
            }
        }
        BookStorage accountBookConfig = accountBookCache.get(key);
        if (accountBookConfig == null) {
            // Double-checked under the class lock, so two threads asking for a new account cannot
            // both generate and save different folders for it.
            synchronized (BookStorage.class) {
                accountBookConfig = accountBookCache.get(key);
                if (accountBookConfig == null) {
                    String accountFolder;
                    if (TextUtils.isEmpty(key)) {
                        accountFolder = offlineAccountFolderName;
                    } else if (guestAccountName.equals(key)) {
                        accountFolder = guestAccountFolderName;
                    } else if (!AccountInfoPrefs.hasAccount(key)) {
                        accountFolder = getDefaultFolder();
                        AccountInfoPrefs.saveAccount(key, accountFolder);
                    } else {
                        accountFolder = AccountInfoPrefs.getFolder(key);
                    }
                    try {
                        accountBookConfig = new BookStorage(key, accountFolder);
                    } catch (IOException e) {
                        // Logged and rethrown, so nothing is cached and the next call tries to
                        // create the folder again.
                        LogHelper.logCaught("", "base", "AccountBookConfig", e);
                        throw e;
                    }
                    accountBookCache.put(key, accountBookConfig);
                }
            }
        }
        return accountBookConfig;
    }
    /**
     * 把AccountBookVo封装成JSONObject对象
     * JSONObject是“名称（键）/值（数据）”对的集合
     */
    public static String toJson(AccountBookVo accountBookVo) throws JSONException {
        // Null strings become "" so that every key is present when parseAccountBook later calls
        // getString on it.
        JSONObject json = new JSONObject();
        json.put("account_book_name", nullToEmpty(accountBookVo.getAccountBookName()));
        json.put("account_book_folder_name", nullToEmpty(accountBookVo.getAccountBookFolder()));
        String templateName = accountBookVo.getAccountBookTemplate();
        json.put("account_book_template_name", nullToEmpty(templateName));
        json.put("account_book_cover_name", nullToEmpty(accountBookVo.getAccountBookCover()));
        json.put("account_book_created_time", accountBookVo.getAccountBookCreatedTime());
        json.put("account_book_last_update_time", accountBookVo.getAccountBookLastUpdateTime());
        json.put("account_book_bind_account", nullToEmpty(accountBookVo.getBindAccount()));
        json.put("account_book_id", accountBookVo.getSyncAccountBookID());
        json.put("account_book_type", nullToEmpty(accountBookVo.getType()));
        json.put("account_book_photo_folder", nullToEmpty(accountBookVo.getPhotoFolder()));
        json.put("account_book_has_participant", accountBookVo.hasParticipant());
        String storeId = accountBookVo.getStoreID();
        // A missing store id is filled from the template, the same rule parseAccountBook applies
        // when reading.
        if (TextUtils.isEmpty(storeId)) {
            storeId = StringUtil.getDefaultStoreId(templateName);
        }
        json.put("account_book_store_id", nullToEmpty(storeId));
        json.put("occasion", accountBookVo.getOccasion());
        json.put("book_from", accountBookVo.getBookFrom());
        json.put("account_book_last_use_time",accountBookVo.getAccountBookLastUseTime());
        return json.toString();
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
    //把一个JSONObject对象转存到文本文件中
    public void saveBook(AccountBookVo accountBookVo) throws JSONException, IOException {
        // Cloud books are skipped without error, so a caller cannot tell whether anything was
        // written.
        if (accountBookVo.isCloudBook()) {
            return;
        }
        try {
            // Load, put and save run under one lock so that concurrent writers on this instance do
            // not lose each other's entries; the put replaces any existing book with the same
            // folder key.
            fileLock.lock();
            Properties pro = loadProperties(configFilePath);
            pro.put(getKey(accountBookVo), toJson(accountBookVo));
            saveProperties(pro);
        } finally {
            fileLock.unlock();
        }
    }
    /**
     * 验证账本名称是否合法，若已被占用则抛出异常
     * 账本名称只允许包含中英文、数字、下划线、中划线和方括号
     */
    public void validateName(final String name) throws AccountBookException {
        // Letters, digits, CJK ideographs, underscore, ASCII and full-width hyphens and square
        // brackets only, with at least one character, so an empty name fails here.
        Pattern p = Pattern.compile("[a-zA-Z0-9\\u4e00-\\u9fa5_－\\-\\[\\]]+");
        Matcher m = p.matcher(name);
        if (!m.matches()) {
            throw new AccountBookException(AppContextHolder.application.getString(R.string.AccountBookConfig_res_id_3));
        }
        // The duplicate check goes through listAccountBooks, which may itself rename photo folders
        // and rewrite the file.
        for (AccountBookVo abv : listAccountBooks()) {
            if (name != null && name.equals(abv.getAccountBookName())) {
                throw new AccountBookException(AppContextHolder.application.getString(R.string.AccountBookConfig_res_id_4));
            }
        }
    }

    /**
     * For a guest book whose bind account is empty, this sets the given guest account and persists
     * the book; any failure is only logged, so the in-memory object may still change even if the
     * save fails.
     */
    public final void fillStoreId(AccountBookVo accountBookVo, String guestAccount) {
        try {
            //游客账本还未绑定账号时，补上绑定账号并保存
            if (!accountBookVo.isGuestAccountBook() || !TextUtils.isEmpty(accountBookVo.getBindAccount())) {
                return;
            }
            accountBookVo.setBindAccount(guestAccount);
            updateAccountBook(accountBookVo);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "AccountBookConfig", e);
        }
    }

    public void deleteBook(AccountBookVo accountBookVo) throws IOException {
        // Same as removeBook with photo removal enabled.
        removeBook(accountBookVo, true);
    }

    public void removeBook(AccountBookVo accountBookVo, boolean removePhoto) throws IOException {
        try {
            fileLock.lock();
            // Removing a key that does not exist still rewrites the file unchanged.
            Properties pro = loadProperties(configFilePath);
            pro.remove(getKey(accountBookVo));
            saveProperties(pro);
        } finally {
            fileLock.unlock();
        }

        // The photo folder is deleted after the lock is released, and a failure there is only
        // logged, so the config entry is already gone even if the photos remain.
        if (removePhoto && !TextUtils.isEmpty(accountBookVo.getPhotoFolder())) {
            try {
                PhotoFileManager.deleteFile(accountBookVo.getPhotoFolder());
            } catch (Exception e) {
                LogHelper.logCaught("", "base", "AccountBookConfig", e);
            }
        }
    }
    /**
     * 创建账本目录并返回配置文件路径
     */
    public final String prepareConfigPath(String accountName, String accountFolderName) throws IOException {
        // Example: folder "abc" gives "<databases dir>abc/AccountBook.dat" with a trailing
        // separator added when it is missing.
        if (TextUtils.isEmpty(accountFolderName)) {
            throw new IllegalArgumentException("'accountFolder' parameter is null or empty");
        }
        String storePath = getDatabasesDir() + accountFolderName;
        if (!storePath.endsWith(fileSeparator)) {
            storePath += fileSeparator;
        }
        File storeDir = new File(storePath);
        if (!storeDir.exists()) {
            // Up to five mkdirs attempts; the check below decides success, so a folder made by
            // another thread in the meantime also passes.
            for (int i = 0; i < 5; i++) {
                if (storeDir.mkdirs()) {
                    break;
                }
            }
        }
        if (!storeDir.exists()) {
            throw new IOException(AppContextHolder.application.getString(R.string.AccountBookConfig_res_id_2, accountName, storePath));
        }
        return storePath + "AccountBook.dat";
    }
    //获取对应的账本，返回结果为AccountBookVo
    public AccountBookVo getAccountBook(String folder) {
        // Returns null when there is no entry for the folder or when loading or parsing throws,
        // since exceptions are logged rather than rethrown.
        AccountBookVo accountBookVo = null;
        try {
            fileLock.lock();
            Properties pro = loadProperties(configFilePath);
            accountBookVo = parseAccountBook(pro.getProperty(normalizeKey(folder)));
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "AccountBookConfig", e);
        } finally {
            fileLock.unlock();
        }

        // Runs after unlock; it binds the guest account when the requested folder is the guest
        // folder name.
        if (accountBookVo != null && guestAccountFolderName.equals(folder)) {
            String guestAccount = GuestAccountStore.getGuestAccount();
            if (!TextUtils.isEmpty(guestAccount)) {
                fillStoreId(accountBookVo, guestAccount);
            }
        }
        return accountBookVo;
    }
    /**
     * 按同步账本id查找账本，找不到时返回null
     */
    public AccountBookVo getAccountBookById(long id) {
        // Linear search that returns the first book whose sync id equals id, or null; an id of 0
        // matches a book that has never been synced.
        AccountBookVo bookVo = null;

        List<AccountBookVo> books = listAccountBooks();
        for (AccountBookVo accountBook : books) {
            if (accountBook.getSyncAccountBookID() == id) {
                bookVo = accountBook;
                break;
            }
        }
        return bookVo;
    }

    public int countAccountBooks() {
        int books = 0;
        try {
            fileLock.lock();
            Properties pro = loadProperties(configFilePath);
            // Properties is a Hashtable and cannot hold null keys, so this counts every stored
            // entry, including ones that parseAccountBook would reject.
            for (Object ke : pro.keySet()) {
                boolean isNeedRemove = false;
                if (ke == null) {
                    isNeedRemove = true;
                }
                if (!isNeedRemove) {
                    books++;
                }
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "AccountBookConfig", e);
        } finally {
            fileLock.unlock();
        }
        return books;
    }

    /**
     * Creates missing parent folders and an empty file; their boolean results are ignored, and a
     * failed creation shows up later when the file is opened.
     */
    public final File createConfigFile(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            File fileParent = file.getParentFile();
            if (!fileParent.exists()) {
                fileParent.mkdirs();
            }
            file.createNewFile();
        }
        return file;
    }

    /**
     * Fields read with getString or getLong must be present, otherwise a JSONException is thrown;
     * the opt reads fall back to defaults such as occasion 1 and no participants.
     */
    public final AccountBookVo parseAccountBook(String jsonString) throws JSONException {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        JSONObject json = new JSONObject(jsonString);
        String folder = json.optString("account_book_folder_name", "");
        AccountBookVo book = new AccountBookVo(json.getString("account_book_name"), folder, json.optString("account_book_bind_account", ""));
        book.setAccountBookCover(json.getString("account_book_cover_name"));
        book.setAccountBookCreatedTime(json.getLong("account_book_created_time"));
        // A zero or negative creation time is replaced by the current time; this changes only the
        // parsed object, not the file.
        if (book.getAccountBookCreatedTime() <= 0) {
            book.setAccountBookCreatedTime(System.currentTimeMillis());
        }
        book.setAccountBookLastUpdateTime(json.getLong("account_book_last_update_time"));
        String accountBookTemplateId = json.getString("account_book_template_name");
        book.setAccountBookTemplate(accountBookTemplateId);
        book.setSyncAccountBookID(json.getLong("account_book_id"));
        book.setType(json.getString("account_book_type"));
        book.setPhotoFolder(json.getString("account_book_photo_folder"));
        book.setHasParticipant(json.optBoolean("account_book_has_participant", false));
        // The guest flag depends on which storage reads the entry, not on the JSON.
        book.setGuestAccountBook(guestAccountFolderName.equals(accountFolder));
        String storeId = json.optString("account_book_store_id");
        if (TextUtils.isEmpty(storeId)) {
            storeId = StringUtil.getDefaultStoreId(accountBookTemplateId);
        }
        book.setStoreID(storeId);
        book.setOccasion(json.optInt("occasion", 1));
        // 判断该账本是否为当前选中的账本
        boolean isCurrent = false;
        // A book is checked only when its folder is the current one and it matches the current
        // mode: with the local book chosen, an unbound non-guest book; with no account, the guest
        // book; otherwise a book bound to the account name, unless
        // AccountBookUtils.isCurrentBookFlag() is true.
        if (TextUtils.equals(AppPreferences.getCurrentAccountBookFolder(), book.getAccountBookFolder())) {
            if (AppPreferences.isLocalAccountBookChecked()) {
                isCurrent = TextUtils.isEmpty(book.getBindAccount()) && !book.isGuestAccountBook();
            } else {
                String accountName = AccountManager.getAccountName();
                if (TextUtils.isEmpty(accountName)) {
                    isCurrent = book.isGuestAccountBook();
                } else {
                    isCurrent = !AccountBookUtils.isCurrentBookFlag()&& TextUtils.equals(book.getBindAccount(), accountName);
                }
            }
        }
        book.setChecked(isCurrent);
        book.setBookFrom(json.optString("book_from"));
        book.updateLastUseTime(json.optLong("account_book_last_use_time"),false);
        return book;
    }
    //生成唯一账本名
    public String generateUniqueName(String name) {
        // Example: if "Trip" and "Trip1" exist, the loop returns "Trip2"; a null name matches
        // nothing and comes back as null.
        String newName = name;

        int suffix = 0;

        // The list is read once, so names saved by other threads during the loop are not seen.
        List<AccountBookVo> books = listAccountBooks();
        do {
            boolean exists = false;
            for (AccountBookVo accountBook : books) {
                if (newName != null && newName.equals(accountBook.getAccountBookName())) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                suffix++;
                newName = name + String.valueOf(suffix);
            } else {
                return newName;
            }
        } while (suffix < Integer.MAX_VALUE);

        return newName;
    }
    //生成唯一账本名，忽略指定的账本
    public String generateUniqueNameExcluding(String name, AccountBookVo ignoreAccountBook) {
        String newName = name;

        int suffix = 0;

        // Same numbering as generateUniqueName, but a book equal to ignoreAccountBook is skipped,
        // so renaming a book can keep its own current name.
        List<AccountBookVo> books = listAccountBooks();
        do {
            boolean exists = false;
            for (AccountBookVo accountBook : books) {
                if (accountBook.equals(ignoreAccountBook)) {
                    continue;
                }
                if (newName != null && newName.equals(accountBook.getAccountBookName())) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                suffix++;
                newName = name + String.valueOf(suffix);
            } else {
                return newName;
            }
        } while (suffix < Integer.MAX_VALUE);

        return newName;
    }

    public final String getKey(AccountBookVo accountBookVo) {
        return normalizeKey(accountBookVo.getAccountBookFolder());
    }

    public final String normalizeKey(String folder) {
        // An empty folder name is stored under "default"; every other value, null included, is
        // used unchanged.
        return "".equals(folder) ? "default" : folder;
    }

    public final String toStringOrNull(Object object) {
        return object != null ? object.toString() : null;
    }
    /**
     * 获取配置文件中的账本信息，对应的AccountBookVo集合，主账本排在首位
     */
    public List<AccountBookVo> listAccountBooks() {
        // Keys are copied out first and then each value is parsed separately; values that are
        // empty become null and are skipped.
        List<String> keys = new ArrayList<>();
        List<AccountBookVo> accountBooks = new ArrayList<>();
        AccountBookVo masterBook = null;
        try {
            fileLock.lock();
            Properties pro = loadProperties(configFilePath);
            for (Object ke : pro.keySet()) {
                String k = toStringOrNull(ke);
                if (k != null) {
                    keys.add(k);
                }
            }
            for (String ks : keys) {
                AccountBookVo accountBookVo = parseAccountBook(pro.getProperty(ks));
                if (accountBookVo != null) {
                    // Only the most recent book of type "master" kept here is placed first; the
                    // rest are sorted by AccountBookVo's natural ordering.
                    if ("master".equals(accountBookVo.getType())) {
                        masterBook = accountBookVo;
                    } else {
                        accountBooks.add(accountBookVo);
                    }
                }
            }
            Collections.sort(accountBooks);
            if (masterBook != null) {
                accountBooks.add(0, masterBook);
            }
        } catch (Exception e) {
            // On failure the list keeps whatever was parsed before the exception and may be
            // unsorted.
            LogHelper.logCaught("", "base", "AccountBookConfig", e);
        } finally {
            fileLock.unlock();
        }

        // Skipped for the offline storage, and runs outside the lock because updateAccountBook
        // takes it again.
        boolean needUpdateFolder = !offlineAccountFolderName.equals(accountFolder) && CollectionUtils.isNotEmptyCollection(accountBooks);
        if (needUpdateFolder) {
            //把以photo_开头的旧图片目录迁移为以账本id命名的目录
            for (AccountBookVo abv : accountBooks) {
                String photoFolder = abv.getPhotoFolder();
                // Example: a book with sync id 42 and photo folder "photo_x" has its folder
                // renamed to "42" and the new name saved; a failure leaves the other books to be
                // tried.
                if (abv.getSyncAccountBookID() > 0 && !TextUtils.isEmpty(photoFolder) && photoFolder.startsWith("photo_")) {
                    try {
                        String newPhotoFolder = abv.getSyncAccountBookID() + "";
                        PhotoFileManager.renameFile(photoFolder, newPhotoFolder);
                        abv.setPhotoFolder(newPhotoFolder);
                        updateAccountBook(abv);
                    } catch (Exception e) {
                        LogHelper.logCaught("", "base", "AccountBookConfig", e);
                    }
                }
            }
        }

        // Run only for the guest store; its guest books get the guest account bound.
        boolean needUpdateStoreId = guestAccountFolderName.equals(accountFolder) && CollectionUtils.isNotEmptyCollection(accountBooks);
        if (needUpdateStoreId) {
            String guestAccount = GuestAccountStore.getGuestAccount();
            if (!TextUtils.isEmpty(guestAccount)) {
                for (AccountBookVo abv : accountBooks) {
                    fillStoreId(abv, guestAccount);
                }
            }
        }
        return accountBooks;
    }

    public final Properties loadProperties(String filePath) throws IOException {
        // A missing file is created empty first, so a new account reads as having no books instead
        // of throwing.
        File file = createConfigFile(filePath);
        Properties pro = new Properties();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            pro.load(fis);
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
        return pro;
    }

    public final void saveProperties(Properties pro) throws IOException {
        FileOutputStream fos = null;
        try {
            // Truncates and rewrites the whole file from pro; an exception during store can leave
            // the file partly written.
            fos = new FileOutputStream(configFilePath);
            pro.store(fos, null);
        } catch (IOException e) {
            LogHelper.logException("", "base", "AccountBookConfig", AppContextHolder.application.getString(R.string.AccountBookConfig_res_id_1), e);
            throw e;
        } finally {
            if (fos != null) {
                fos.close();
            }
            // Clears the caller's Properties even on success, so a caller must load again before
            // using it.
            pro.clear();
        }
    }

    public void updateAccountBook(AccountBookVo accountBookVo) throws JSONException, IOException {
        if (accountBookVo.isCloudBook()) {
            return;
        }
        try {
            fileLock.lock();
            Properties pro = loadProperties(configFilePath);
            String key = getKey(accountBookVo);
            boolean needWrite = true;
            // A sync id of 0 marks a book that is not synced.
            boolean isSyncBook = accountBookVo.getSyncAccountBookID() != 0;
            //防止本地的离线账本更新覆盖已经同步好的账本
            if (!isSyncBook) {
                try {
                    // When no entry exists yet, getProperty returns null, the constructor throws,
                    // and the exception is logged; needWrite stays true, so the book is added as
                    // new.
                    JSONObject json = new JSONObject(pro.getProperty(key));
                    if (json.optLong("account_book_id") > 0) {
                        needWrite = false;
                    }
                } catch (Exception e) {
                    LogHelper.logCaught("", "base", "AccountBookConfig", e);
                }
            }
            if (needWrite) {
                pro.put(key, toJson(accountBookVo));
                saveProperties(pro);
            }
        } finally {
            fileLock.unlock();
        }
    }

    public void updateCover(AccountBookVo accountBookVo) throws IOException, JSONException {
        if (accountBookVo.isCloudBook()) {
            return;
        }
        try {
            fileLock.lock();
            Properties pro = loadProperties(configFilePath);
            String key = getKey(accountBookVo);
            // Changes only the cover and update-time fields of an existing entry and keeps the
            // rest of its stored JSON; nothing is written when the folder key is absent.
            if (pro.containsKey(key)) {
                String json = (String) pro.get(key);
                JSONObject jsonObject = new JSONObject(json);
                jsonObject.put("account_book_cover_name", nullToEmpty(accountBookVo.getAccountBookCover()));
                jsonObject.put("account_book_last_update_time", accountBookVo.getAccountBookLastUpdateTime());
                pro.put(key, jsonObject.toString());
                saveProperties(pro);
            }
        } finally {
            fileLock.unlock();
        }
    }
}

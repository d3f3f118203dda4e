/*
 * Persists one user's account books as JSON strings in a Properties file named AccountBook.dat,
 * kept in a per-user folder under the app's databases directory. getInstance keeps one instance
 * per lower-cased account name in a shared map and picks the folder: a fixed one when there is no
 * account or for the guest, otherwise a device id remembered in preferences. The constructor
 * creates that folder. Each read or write loads the whole file, changes the Properties in memory
 * and stores it back while holding the instance lock, with toJson and fromJson converting each
 * book. Reads can also migrate photo folders and bind unbound guest books, which saves the file
 * again after the read's lock is released.
 */
package com.beltezo.biz.manager;

import unnamed.AccountManager;

import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.data.preference.AccountInfoPreferences;
import com.beltezo.data.preference.GuestAccountPreference;
import com.beltezo.data.preference.MymoneyPreferences;
import com.beltezo.exception.AccountBookException;
import unnamed.CloudBookHelper;
import unnamed.PhotoFileManager;
import com.beltezo.model.AccountBookVo;
import com.beltezo.utils.AppInfoUtil;
import com.beltezo.utils.MultiSuiteTemplateUtil;
import com.ixterio.android.extensions.collection.CollectionUtils;
import com.ixterio.android.extensions.framework.DeviceUtils;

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
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountBookConfig {
    /**
     * Cache keyed by the lower-cased account name. HashMap permits a null key, so the instance for
     * the offline books, keyed by null, is cached too.
     */
    public static final Map<String, AccountBookConfig> instances = Collections.synchronizedMap(new HashMap<String, AccountBookConfig>());
    public static final String appDir = AppInfoUtil.getAppDataDir(BaseApplication.context);
    public static final String fileSeparator = File.separator;
    public static final String defaultBookName = BaseApplication.context
            .getString(R.string.AccountBookConfig_res_id_0);
    /**
     * Full path of the AccountBook.dat file; every store in this class writes to it and every
     * public read loads it.
     */
    public final String dataFilePath;
    public final String folderName;
    /**
     * Guards each load-modify-store sequence on the data file, so two updates through the same
     * instance cannot lose each other's changes.
     */
    public final ReentrantLock lock = new ReentrantLock();

    public AccountBookConfig(String accountName, String accountFolder) throws IOException {
        folderName = accountFolder;

        dataFilePath = initDataFilePath(accountName, accountFolder);
    }

    /**
     * Builds dbDir as the databases dir plus the folder plus a separator, e.g. appDir +
     * "databases/" + "guest_account_book/", and creates it if needed. It then returns dbDir +
     * "AccountBook.dat". A null or empty folder throws IllegalArgumentException.
     */
    public final String initDataFilePath(String accountName, String accountFolder) throws IOException {
        if (TextUtils.isEmpty(accountFolder)) {
            throw new IllegalArgumentException("'accountFolder' parameter is null or empty");
        }

        String dbDir = getDatabaseDir() + accountFolder;

        if (!dbDir.endsWith(fileSeparator))
            dbDir = dbDir + fileSeparator;

        File accountDir = new java.io.File(dbDir);
        if (!accountDir.exists()) {
            // mkdirs is tried up to five times, and a false return alone is not treated as
            // failure. The exists check below makes the final decision.
            for (int i = 0; i < 5; ++i) {
                if (accountDir.mkdirs())
                    break;
            }
        }

        // Throwing here aborts construction, so getInstance never caches an instance whose
        // directory could not be created.
        if (!accountDir.exists()) {
            throw new IOException(BaseApplication.context.getString(
                    R.string.AccountBookConfig_res_id_2, accountName, dbDir));
        }

        return dbDir + "AccountBook.dat";
    }

    public static String getDeviceId() {
        return DeviceUtils.getDeviceId();
    }

    /**
     * Double-checked lookup. The first unsynchronized get serves the common case, and the second
     * get under the class lock stops two threads from both building and caching an instance for
     * the same key.
     */
    public static AccountBookConfig getInstance(String accountName) throws IOException {
        // Account names are matched case-insensitively. A null or empty name becomes the null key
        // used for the offline books.
        String key = TextUtils.isEmpty(accountName) ? null : accountName.toLowerCase();
        String guestUserName = GuestAccountPreference.getGuestUserName();
        // An account name equal to the stored guest user name maps to the shared guest key, so
        // both resolve to the same instance and folder.
        if (!TextUtils.isEmpty(guestUserName) && guestUserName.equals(key)) {
            // treat old guest user as new guest user
            key = "guest_account";
        }
        AccountBookConfig conf = instances.get(key);
        if (conf == null) {
            synchronized (AccountBookConfig.class) {
                conf = instances.get(key);
                if (conf == null) {
                    String folder = null;
                    if (TextUtils.isEmpty(key)) {
                        folder = "offline_account_book";
                    } else if ("guest_account".equals(key)) {
                        folder = "guest_account_book";
                    } else if (!AccountInfoPreferences.hasAccountFolder(key)) {
                        folder = getDeviceId();
                        AccountInfoPreferences.putAccountFolder(key, folder);
                    } else {
                        folder = AccountInfoPreferences.getAccountFolder(key);
                    }
                    try {
                        conf = new AccountBookConfig(key, folder);
                    } catch (IOException e) {
                        TLog.logException("", "base", "AccountBookConfig", e);
                        throw e;
                    }

                    instances.put(key, conf);
                }
            }
        }

        return conf;
    }

    public static String getDatabaseDir() {
        return appDir + "databases/";
    }

    public final String getKey(AccountBookVo bookVo) {
        return normalizeKey(bookVo.getFolderName());
    }

    /**
     * Maps the empty folder name to the "default" key; any other value passes through unchanged.
     */
    public final String normalizeKey(String key) {
        if ("".equals(key)) {
            return "default";
        }
        return key;
    }

    /**
     * Creates the file and its parent directories if absent, so a first load yields empty
     * Properties. The stream is closed in finally even if parsing fails.
     */
    public final Properties loadProperties(String accountBookConfigFile) throws IOException {

        File configFile = createFileIfMissing(accountBookConfigFile);

        Properties prop = new Properties();
        FileInputStream input = null;

        try {
            input = new FileInputStream(configFile);
            prop.load(input);
        } finally {
            if (input != null) {
                input.close();
            }
        }
        return prop;
    }

    /**
     * Overwrites the whole data file with prop. prop is cleared afterwards even when writing
     * fails, so callers must not reuse the object after storing it.
     */
    public final void storeProperties(Properties prop) throws IOException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dataFilePath);
            prop.store(fos, null);
        } catch (IOException e) {
            TLog.logError("", "base", "AccountBookConfig", BaseApplication.context.getString(R.string.AccountBookConfig_res_id_1), e);
            throw e;
        } finally {
            if (fos != null)
                fos.close();
            prop.clear();
        }
    }

    /**
     * An existing file is returned untouched. Otherwise the parent directory and an empty file are
     * created first.
     */
    public final File createFileIfMissing(String accountBookConfigFile) throws IOException {
        File file = new File(accountBookConfigFile);
        if (!file.exists()) {
            File accountDir = file.getParentFile();
            if (!accountDir.exists())
                accountDir.mkdirs();
            file.createNewFile();
        }
        return file;
    }

    public void deleteAccountBook(AccountBookVo bookVo) throws IOException {
        removeAccountBook(bookVo, true);
    }

    /**
     * The properties entry is removed under the lock, and the photo folder is deleted only after
     * the lock is released. A photo deletion failure is only logged, so the book entry is gone
     * even if its photos remain.
     */
    public void removeAccountBook(AccountBookVo bookVo, boolean deletePhotoFile) throws IOException {
        try {
            lock.lock();
            Properties prop = loadProperties(dataFilePath);
            prop.remove(getKey(bookVo));
            storeProperties(prop);
        } finally {
            lock.unlock();
        }
        if (deletePhotoFile && !TextUtils.isEmpty(bookVo.getPhotoFolder())) {
            // remove photo file
            try {
                PhotoFileManager.deleteFile(bookVo.getPhotoFolder());
            } catch (Exception e) {
                TLog.logException("", "base", "AccountBookConfig", e);
            }
        }
    }

    /**
     * Returns the books in their natural sort order, with the book of type "master" moved to the
     * front. If several entries have that type, only the last one iterated is kept. A load or
     * parse error is logged and leaves the list as built so far, possibly empty.
     */
    public List<AccountBookVo> getAccountBooks() {
        ArrayList<String> keys = new ArrayList<String>();
        ArrayList<AccountBookVo> result = new ArrayList<AccountBookVo>();
        AccountBookVo defaultBookVo = null;
        try {
            lock.lock();
            Properties prop = loadProperties(dataFilePath);

            // Keys are copied out first so the values can be looked up one by one afterwards.
            Set keySet = prop.keySet();
            for (Object key : keySet) {
                String strKey = objectToString(key);
                if (strKey != null)
                    keys.add(strKey);
            }

            int size = keys.size();

            for (int i = 0; i < size; ++i) {
                String k = keys.get(i);
                AccountBookVo vo = fromJson(prop.getProperty(k));
                // Entries with empty values are skipped because fromJson returns null for them. A
                // malformed entry throws, which ends the loop.
                if (vo != null) {
                    if ("master".equals(vo.getType())) {
                        defaultBookVo = vo;
                    } else {
                        result.add(vo);
                    }
                }
            }
            Collections.sort(result);
            if (defaultBookVo != null) {
                result.add(0, defaultBookVo);
            }
        } catch (Exception e) {
            TLog.logException("", "base", "AccountBookConfig", e);
        } finally {
            lock.unlock();
        }

        // Outside the offline set, any book with a positive id whose photo folder still starts
        // with "photo_" is migrated. The folder is renamed to the id (e.g. "photo_abc" becomes
        // "42" for id 42) and the book is saved again. Each failure is logged and the loop moves
        // on.
        if (!"offline_account_book".equals(folderName) && CollectionUtils.isNotEmpty(result)) {
            for (AccountBookVo accountBookVo : result) {
                String photoFolder = accountBookVo.getPhotoFolder();
                if (accountBookVo.getId() > 0 && !TextUtils.isEmpty(photoFolder) && photoFolder.startsWith("photo_")) {
                    // rename "photo_" folders to the book id
                    try {
                        String newPhotoFolder = "" + accountBookVo.getId();
                        PhotoFileManager.renameFile(photoFolder, newPhotoFolder);
                        accountBookVo.setPhotoFolder(newPhotoFolder);
                        // Each save re-reads and rewrites the data file under the lock, once per
                        // migrated book.
                        saveAccountBook(accountBookVo);
                    } catch (Exception e) {
                        TLog.logException("", "base", "AccountBookConfig", e);
                    }
                }
            }
        }

        //游客客户的账本绑定
        if ("guest_account_book".equals(folderName) && CollectionUtils.isNotEmpty(result)) {
            // Binds the guest user name to each guest book that has no bound account, and saves
            // it. bindAccount leaves non-guest or already bound books alone.
            String guestUserName = GuestAccountPreference.getGuestUserName();
            if (!TextUtils.isEmpty(guestUserName)) {
                for (AccountBookVo accountBookVo : result) {
                    bindAccount(accountBookVo, guestUserName);
                }
            }
        }

        return result;
    }

    public final String objectToString(Object o) {
        if (o != null)
            return o.toString();
        return null;
    }

    /**
     * Looks up a single entry by folder name, with the empty name mapped to "default". Returns
     * null if the entry is absent or on any error, which is logged.
     */
    public AccountBookVo getAccountBook(String folderName) {
        AccountBookVo bookVo = null;
        try {
            lock.lock();
            Properties prop = loadProperties(dataFilePath);
            String value = prop.getProperty(normalizeKey(folderName));
            bookVo = fromJson(value);
        } catch (Exception e) {
            TLog.logException("", "base", "AccountBookConfig", e);
        } finally {
            lock.unlock();
        }

        //游客客户的账本绑定
        if (null != bookVo && "guest_account_book".equals(folderName)) {
            // Unlike getAccountBooks, guest binding here depends on the requested folder name
            // being "guest_account_book", not on this instance's folder.
            String guestUserName = GuestAccountPreference.getGuestUserName();
            if (!TextUtils.isEmpty(guestUserName)) {
                bindAccount(bookVo, guestUserName);
            }
        }

        return bookVo;
    }

    /**
     * Builds the full list, with its photo migration and guest binding side effects, then searches
     * it linearly. Returns null when no book has the given id.
     */
    public AccountBookVo getAccountBookById(long bookId) {
        final List<AccountBookVo> accountBookVos = getAccountBooks();
        for (AccountBookVo accountBookVo : accountBookVos) {
            if (accountBookVo.getId() == bookId) {
                return accountBookVo;
            }
        }
        return null;
    }

    /**
     * Counts raw entries, including ones whose value is empty or unparsable, so the count can
     * exceed the size of getAccountBooks. Returns 0 if loading fails.
     */
    public int getAccountBookCount() {
        int size = 0;
        try {
            lock.lock();
            Properties prop = loadProperties(dataFilePath);
            Set keySet = prop.keySet();

            for (Object key : keySet) {
                if (key != null) {
                    ++size;
                }
            }
        } catch (Exception e) {
            TLog.logException("", "base", "AccountBookConfig", e);
        } finally {
            lock.unlock();
        }
        return size;
    }

    /**
     * Inserts or overwrites the entry under the book's folder key, with no id check; temporary
     * books are never persisted.
     */
    public void addAccountBook(AccountBookVo bookVo) throws JSONException,
            IOException {
        if (bookVo.isTemporary()) { //忽略临时账本
            return;
        }

        try {
            lock.lock();
            Properties prop = loadProperties(dataFilePath);
            String key = getKey(bookVo);

            String value = toJson(bookVo);

            prop.put(key, value);
            storeProperties(prop);
        } finally {
            lock.unlock();
        }
    }

    public void saveAccountBook(AccountBookVo bookVo) throws JSONException,
            IOException {
        if (bookVo.isTemporary()) { //忽略临时账本
            return;
        }
        try {
            lock.lock();
            Properties prop = loadProperties(dataFilePath);
            String key = getKey(bookVo);
            // A book without an id (0) must not overwrite a stored entry that already carries a
            // positive account_book_id; in that case the save is skipped. If the stored entry is
            // missing or is not valid JSON, the exception is logged and the save proceeds.
            if (bookVo.getId() == 0) {
                //验证账本
                try {
                    JSONObject accountBookIdObj = new JSONObject(prop.getProperty(key));
                    // prop中存在相同的key，并且book的id大于0，直接返回，放弃修改
                    if (accountBookIdObj.optLong("account_book_id") > 0) {
                        // Returning inside try still runs the finally block, so the lock is
                        // released.
                        return;
                    }
                } catch (Exception e) {
                    TLog.logException("", "base", "AccountBookConfig", e);
                }
            }
            String value = toJson(bookVo);
            prop.put(key, value);
            storeProperties(prop);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Changes only the cover name and last-update time inside the stored JSON and keeps every
     * other stored field. Does nothing if the book has no entry yet.
     */
    public void updateAccountBookInfo(AccountBookVo bookVo) throws JSONException,
            IOException {
        if (bookVo.isTemporary()) { //忽略临时账本
            return;
        }
        try {
            lock.lock();
            Properties prop = loadProperties(dataFilePath);
            String key = getKey(bookVo);
            if (prop.containsKey(key)) {
                String valueStr = (String) prop.get(key);
                JSONObject value = new JSONObject(valueStr);

                value.put("account_book_cover_name", nullToEmpty(bookVo.getCoverName()));
                value.put("account_book_last_update_time", bookVo.getLastUpdateTime());

                prop.put(getKey(bookVo), value.toString());
                storeProperties(prop);
            }
        } finally {
            lock.unlock();
        }
    }

    public void validateName(String newAccountBookName)
            throws AccountBookException {

        // Accepts one or more characters from this set: ASCII letters, digits, CJK ideographs
        // U+4E00 to U+9FA5, underscore, full-width hyphen, hyphen and square brackets. A name that
        // passes is then rejected if it equals any existing book's name.
        String pattern = "[a-zA-Z0-9\u4e00-\u9fa5_－\\-\\[\\]]+";

        Pattern p = Pattern.compile(pattern);

        Matcher m = p.matcher(newAccountBookName);

        if (!m.matches()) {
            throw new AccountBookException(BaseApplication.context
                    .getString(R.string.AccountBookConfig_res_id_3));
        }

        List<AccountBookVo> accountBooks = getAccountBooks();
        for (AccountBookVo accountBookVo : accountBooks) {
            if (newAccountBookName != null
                    && newAccountBookName.equals(accountBookVo.getName())) {
                throw new AccountBookException(BaseApplication.context.getString(R.string.AccountBookConfig_res_id_4));
            }
        }

    }

    /**
     * Appends a counter starting at 1 and rescans the whole list after each hit. For example, with
     * books "Home" and "Home1", "Home" becomes "Home1", then "Home2", which is returned. Names
     * with a gap, such as only "Home2", still yield "Home1".
     */
    public String generateUniqueName(String sourceName) {
        List<AccountBookVo> accountBooks = getAccountBooks();
        int sequeueNo = 0;
        int nextProbeNo = Integer.MAX_VALUE;

        String newName = sourceName;

        while (true) {
            boolean sequeue = false;
            for (AccountBookVo accountBookVo : accountBooks) {
                if (newName != null
                        && newName.equals(accountBookVo.getName())) {
                    ++sequeueNo;
                    newName = sourceName + String.valueOf(sequeueNo);
                    sequeue = true;

                    break;
                }
            }
            if (!sequeue || sequeueNo >= nextProbeNo)
                break;


        }
        return newName;
    }

    /**
     * Uses the same probing as generateUniqueName, but skips the book equal to excludeBookVo. This
     * lets a book keep its own current name.
     */
    public String generateUniqueNameExcluding(String sourceName, AccountBookVo excludeBookVo) {
        List<AccountBookVo> accountBooks = getAccountBooks();
        int sequeueNo = 0;
        int nextProbeNo = Integer.MAX_VALUE;

        String newName = sourceName;

        while (true) {
            boolean sequeue = false;
            for (AccountBookVo accountBookVo : accountBooks) {
                if (accountBookVo.equals(excludeBookVo)) continue;
                if (newName != null
                        && newName.equals(accountBookVo.getName())) {
                    ++sequeueNo;
                    newName = sourceName + String.valueOf(sequeueNo);
                    sequeue = true;

                    break;
                }
            }
            if (!sequeue || sequeueNo >= nextProbeNo)
                break;


        }
        return newName;
    }

    /**
     * Returns null for an empty string. Name, cover, created time, update time, template, id, type
     * and photo folder are required, and getString or getLong throw JSONException when one is
     * missing. Folder, bind account, participant flag, store id, occasion (default 1), book_from
     * and last use time are optional.
     */
    public final AccountBookVo fromJson(String bookVoJson) throws JSONException {
        if (TextUtils.isEmpty(bookVoJson))
            return null;

        JSONObject json = new JSONObject(bookVoJson);

        String folder = json.optString("account_book_folder_name", "");

        AccountBookVo bookVo = new AccountBookVo(
                json.getString("account_book_name"),
                folder,
                json.optString("account_book_bind_account", ""));

        bookVo.setCoverName(json.getString("account_book_cover_name"));
        bookVo.setCreatedTime(json.getLong("account_book_created_time"));

        // 创建时间无效时，将当前时间作为账本的创建时间
        if (bookVo.getCreatedTime() <= 0) {
            bookVo.setCreatedTime(System.currentTimeMillis());
        }

        bookVo.setLastUpdateTime(json.getLong("account_book_last_update_time"));
        String templateName = json.getString("account_book_template_name");
        bookVo.setTemplateName(templateName);

        bookVo.setId(json.getLong("account_book_id"));
        bookVo.setType(json.getString("account_book_type"));
        bookVo.setPhotoFolder(json.getString("account_book_photo_folder"));
        bookVo.setHasParticipant(json.optBoolean("account_book_has_participant", false));
        // The guest flag is not stored in the JSON; it comes from this instance's folder, so every
        // book read from the guest folder is a guest.
        bookVo.setGuest("guest_account_book".equals(folderName));
        String storeId = json.optString("account_book_store_id");
        // Entries without a stored store id fall back to one derived from the template name.
        if (TextUtils.isEmpty(storeId)) {
            storeId = MultiSuiteTemplateUtil.getStoreIdByTemplate(templateName);
        }
        bookVo.setStoreId(storeId);
        bookVo.setOccasion(json.optInt("occasion", 1));

        // A book is current only if its folder matches the saved current folder and it fits the
        // active mode. In offline mode it must be unbound and not a guest. With no logged-in
        // account it must be a guest. With a logged-in account, cloud-book mode must be off and
        // the book must be bound to that account.
        boolean isCurrentBook = TextUtils.equals(MymoneyPreferences.getCurrentBookFolderName(), bookVo.getFolderName());
        if (isCurrentBook) {
            if (MymoneyPreferences.isOfflineMode()) {
                // 是否是离线账本
                isCurrentBook = TextUtils.isEmpty(bookVo.getBindAccount()) && !bookVo.isGuest();
            } else {
                String currentAccount = AccountManager.getAccountName();
                if (TextUtils.isEmpty(currentAccount)) {
                    isCurrentBook = bookVo.isGuest();
                } else {
                    isCurrentBook = !CloudBookHelper.isCloudBookMode()
                            && TextUtils.equals(bookVo.getBindAccount(), currentAccount);
                }
            }
        }
        bookVo.setCurrent(isCurrentBook);

        bookVo.setBookFrom(json.optString("book_from"));
        bookVo.setLastUseTime(json.optLong("account_book_last_use_time"), false);

        return bookVo;
    }

    /**
     * Reverse of fromJson. String fields that fromJson reads with getString are written as ""
     * rather than null, so they are present when read back. An empty store id is filled in from
     * the template before writing.
     */
    public static String toJson(AccountBookVo bookVo) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("account_book_name", nullToEmpty(bookVo.getName()));
        json.put("account_book_folder_name", nullToEmpty(bookVo.getFolderName()));

        String templateName = bookVo.getTemplateName();
        json.put("account_book_template_name", nullToEmpty(templateName));

        json.put("account_book_cover_name", nullToEmpty(bookVo.getCoverName()));
        json.put("account_book_created_time", bookVo.getCreatedTime());
        json.put("account_book_last_update_time", bookVo.getLastUpdateTime());
        json.put("account_book_bind_account", nullToEmpty(bookVo.getBindAccount()));
        json.put("account_book_id", bookVo.getId());
        json.put("account_book_type", nullToEmpty(bookVo.getType()));
        json.put("account_book_photo_folder", nullToEmpty(bookVo.getPhotoFolder()));
        json.put("account_book_has_participant", bookVo.hasParticipant());
        String storeId = bookVo.getStoreId();
        if (TextUtils.isEmpty(storeId)) {
            storeId = MultiSuiteTemplateUtil.getStoreIdByTemplate(templateName);
        }
        json.put("account_book_store_id", nullToEmpty(storeId));
        json.put("occasion", bookVo.getOccasion());
        json.put("book_from", bookVo.getBookFrom());
        json.put("account_book_last_use_time", bookVo.getLastUseTime());
        return json.toString();
    }

    public static String nullToEmpty(String in) {
        if (in == null)
            return "";
        return in;
    }

    /**
     * Binds an unbound guest book to accountName and saves it. Non-guest or already bound books
     * are left alone, and save errors are only logged.
     */
    public final void bindAccount(final AccountBookVo accountBookVo, String accountName) {
        try {
            if (accountBookVo.isGuest() && TextUtils.isEmpty(accountBookVo.getBindAccount())) {
                //未绑定的游客账本
                accountBookVo.setBindAccount(accountName);
                saveAccountBook(accountBookVo);
            }
        } catch (Exception e) {
            TLog.logException("", "base", "AccountBookConfig", e);
        }
    }
}

package com.beltezo.book;

import unnamed.BookStorage;
import com.beltezo.biz.manager.AccountBookManager;
import com.beltezo.exception.AccountBookException;
import com.beltezo.model.AccountBookVo;
import com.beltezo.exception.ServerInterfaceException;
import com.beltezo.sync.manager.AccountBookSyncManager;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountBookService;
import unnamed.AccountManager;
import unnamed.GuestAccountBookManager;
import unnamed.GuestAccountStore;
import unnamed.HttpClient;
import unnamed.HttpClientHelper;
import unnamed.SQLiteManager;
import unnamed.SyncServerConfig;

/**
 * 本地账本的登记信息：更新、删除、移除账本并通知 AccountBookManager 的监听者。
 * Every book is kept in the BookStorage of its owner (see AccountBookManager.getConfig).
 */
public class MyMoneyAccountBookManager {

    private static final MyMoneyAccountBookManager INSTANCE = new MyMoneyAccountBookManager();

    public static MyMoneyAccountBookManager getInstance() {
        return INSTANCE;
    }

    private MyMoneyAccountBookManager() {
    }

    private static BookStorage configOf(AccountBookVo book) throws AccountBookException {
        try {
            return AccountBookManager.getConfig(book);
        } catch (Exception e) {
            throw new AccountBookException(e.getMessage());
        }
    }

    /** 保存账本信息（名称、封面等）并通知监听者。 */
    public void updateAccountBook(AccountBookVo book) throws AccountBookException {
        updateAccountBook(book, true);
    }

    public void updateAccountBook(AccountBookVo book, boolean notify) throws AccountBookException {
        try {
            configOf(book).updateAccountBook(book);
        } catch (AccountBookException e) {
            throw e;
        } catch (Exception e) {
            throw new AccountBookException(e.getMessage());
        }
        if (notify) {
            AccountBookManager.notifyListeners(book);
        }
    }

    public void updateBook(AccountBookVo book) throws AccountBookException {
        updateAccountBook(book);
    }

    /** 把账本当前的信息写回登记文件，可选通知监听者刷新。 */
    public void refreshAccountBook(AccountBookVo book) throws AccountBookException {
        refreshAccountBook(book, false);
    }

    public void refreshAccountBook(AccountBookVo book, boolean notify) throws AccountBookException {
        updateAccountBook(book, notify);
    }

    /** 封面改变后刷新依赖账本信息的界面。 */
    public void notifyCoverChanged(AccountBookVo book) throws AccountBookException {
        AccountBookManager.notifyListeners(book);
    }

    /** 删除账本登记及其照片。 */
    public void deleteAccountBook(AccountBookVo book) throws AccountBookException {
        removeAccountBook(book, true);
    }

    /** 移除账本登记；deletePhotoFile 为 true 时一并删除照片。 */
    public void removeAccountBook(AccountBookVo book, boolean deletePhotoFile) throws AccountBookException {
        try {
            configOf(book).removeBook(book, deletePhotoFile);
        } catch (AccountBookException e) {
            throw e;
        } catch (Exception e) {
            throw new AccountBookException(e.getMessage());
        }
        AccountBookManager.notifyListeners(book);
    }

    public void removeBook(AccountBookVo book) throws AccountBookException {
        removeAccountBook(book, true);
    }

    /** Keeps a book that already has its server id (a joined share book) in its account's BookStorage. */
    public void addAccountBook(AccountBookVo book, boolean notify) throws AccountBookException {
        try {
            configOf(book).saveBook(book);
        } catch (AccountBookException e) {
            throw e;
        } catch (Exception e) {
            throw new AccountBookException(e.getMessage());
        }
        if (notify) {
            AccountBookManager.notifyListeners(book);
        }
    }

    /** 账本在其登记文件中的 key。 */
    public String getBookKey(AccountBookVo book) throws AccountBookException {
        return configOf(book).getKey(book);
    }

    /** What addAccountBook's caller does with the new book: set it up, then sync it. */
    public interface AddCallback {
        boolean syncAccountBook(AccountBookVo book) throws Exception;

        void onAccountBookCreated(AccountBookVo book);
    }

    public AccountBookVo addAccountBook(String accountName, AccountBookVo book, AddCallback callback)
            throws AccountBookException, ServerInterfaceException {
        return addAccountBook(accountName, book, callback, true);
    }

    /**
     * 新建账本: the sync server gives the book its id, the book is kept in the account's
     * BookStorage, then the callback (may be null) sets it up and syncs it.
     */
    public AccountBookVo addAccountBook(String accountName, AccountBookVo book, AddCallback callback, boolean notify)
            throws AccountBookException, ServerInterfaceException {
        AccountBookVo created = newBook(accountName, book.getAccountBookName(), book.getAccountBookTemplate(),
                book.getAccountBookCover(), book.getStoreID(), book.getOccasion());
        if (callback != null) {
            callback.onAccountBookCreated(created);
            try {
                callback.syncAccountBook(created);
            } catch (Exception e) {
                throw new ServerInterfaceException(e.getMessage());
            }
        }
        if (notify) {
            AccountBookManager.notifyListeners(created);
        }
        return created;
    }

    /**
     * A book kept on this device only (不同步): saved in the offline BookStorage, with no sync id.
     */
    public AccountBookVo createAccountBook(String name, String template, String cover, String storeId, int occasion)
            throws AccountBookException {
        try {
            BookStorage storage = BookStorage.getInstance(null);
            AccountBookVo created = new AccountBookVo(storage.generateUniqueName(name),
                    AccountBookService.INSTANCE.createBookFilePath(false), null);
            created.setAccountBookTemplate(template);
            created.setAccountBookCover(cover);
            created.setStoreID(storeId);
            created.setOccasion(occasion);
            long now = System.currentTimeMillis();
            created.setAccountBookCreatedTime(now);
            created.setAccountBookLastUpdateTime(now);
            storage.saveBook(created);
            return created;
        } catch (Exception e) {
            throw new AccountBookException(e.getMessage());
        }
    }

    /** A new book of the signed-in user, registered with the sync server. */
    public AccountBookVo createBook(String name, String template, String cover, String storeId, int occasion)
            throws AccountBookException, ServerInterfaceException {
        return newBook(AccountManager.getAccountName(), name, template, cover, storeId, occasion);
    }

    /**
     * Registers a local book that has no sync id yet with the sync server under the account; the
     * returned copy carries the id. The caller saves it (updateBook).
     */
    public AccountBookVo registerBook(String accountName, AccountBookVo book) throws ServerInterfaceException {
        AccountBookVo copy = new AccountBookVo(book);
        copy.setSyncAccountBookID(requestBookId(accountName, copy));
        return copy;
    }

    private AccountBookVo newBook(String accountName, String name, String template, String cover, String storeId,
                                  int occasion) throws AccountBookException, ServerInterfaceException {
        try {
            BookStorage storage = BookStorage.getInstance(accountName);
            AccountBookVo created = new AccountBookVo(storage.generateUniqueName(name),
                    AccountBookService.INSTANCE.createBookFilePath(false), accountName);
            created.setType("slave");
            created.setAccountBookTemplate(template);
            created.setAccountBookCover(cover);
            created.setStoreID(storeId);
            created.setOccasion(occasion);
            long now = System.currentTimeMillis();
            created.setAccountBookCreatedTime(now);
            created.setAccountBookLastUpdateTime(now);
            created.setSyncAccountBookID(requestBookId(accountName, created));
            storage.saveBook(created);
            return created;
        } catch (ServerInterfaceException e) {
            throw e;
        } catch (Exception e) {
            throw new AccountBookException(e.getMessage());
        }
    }

    /**
     * 升级为同步账本: a local book that has no sync id yet is registered with the sync server and,
     * with its database, joins the books of the signed-in account (the guest's when nobody is
     * signed in), where the sync looks for it (as GuestAccountBookManager.createSyncBook moves a
     * guest book); saved with its new id and returned, the current book when it was.
     */
    public AccountBookVo upgradeAccountBook(AccountBookVo book) throws AccountBookException, ServerInterfaceException {
        AccountBookVo upgraded = registerBook(AccountManager.getAccountName(), book);
        upgraded.setGuestAccountBook(!AccountManager.hasUserAccount());
        upgraded.setBindAccount(AccountManager.getAccountName());
        if (!upgraded.getGroup().equals(book.getGroup())) { // a book already in place stays
            try {
                SQLiteManager database = SQLiteManager.getInstance(book.getOpenOptions());
                if (database.getDatabaseFile().exists()) { // a book never opened has no database yet
                    database.moveTo(upgraded.getFullStoragePath(), null);
                }
            } catch (Exception e) {
                throw new AccountBookException(e.getMessage());
            }
            GuestAccountBookManager.getInstance().onBookReplaced(book, upgraded);
            if (book.equals(unnamed.AccountBookManager.getInstance().getCurrentBook())) {
                unnamed.AccountBookManager.getInstance().setCurrentBook(upgraded);
            }
        }
        updateAccountBook(upgraded);
        return upgraded;
    }

    /** POST {sync server}/accountbooks with the book's name, type, template, cover, store and occasion; the answer's "id". */
    private static long requestBookId(String accountName, AccountBookVo book) throws ServerInterfaceException {
        try {
            JSONObject params = new JSONObject();
            params.put("name", book.getAccountBookName());
            params.put("type", book.getType());
            params.put("template", book.getAccountBookTemplate());
            params.put("cover_image", book.getAccountBookCover());
            params.put("store_id", book.getStoreID());
            params.put("acc_occasion", book.getOccasion());
            params.put("is_guest", TextUtils.equals(accountName, GuestAccountStore.getGuestAccount()) ? 1 : 0);
            List<HttpClientHelper.NameValuePair> headers = new ArrayList<HttpClientHelper.NameValuePair>();
            headers.add(new HttpClientHelper.NameValuePair("Authorization",
                    AccountBookSyncManager.getInstance().getCurrentUserName()));
            String resp = HttpClient.post(SyncServerConfig.parseServer(null) + "/accountbooks", headers, params.toString());
            return new JSONObject(resp).getLong("id");
        } catch (Exception e) {
            throw new ServerInterfaceException(e.getMessage());
        }
    }

    /**
     * Asks the sync server to restore the online copy of a book (RestoreActivity passes type 2 when
     * the book is erased for good): POST {sync server}/accountbooks/{id}/restore with {"type"}.
     * True when the server accepted it.
     */
    public boolean restoreOnlineAccountBook(long syncBookId, int type) throws ServerInterfaceException {
        try {
            JSONObject params = new JSONObject();
            params.put("type", type);
            List<HttpClientHelper.NameValuePair> headers = new ArrayList<HttpClientHelper.NameValuePair>();
            headers.add(new HttpClientHelper.NameValuePair("Authorization",
                    AccountBookSyncManager.getInstance().getCurrentUserName()));
            HttpClient.post(SyncServerConfig.parseServer(null) + "/accountbooks/" + syncBookId + "/restore",
                    headers, params.toString());
            return true;
        } catch (Exception e) {
            throw new ServerInterfaceException(e.getMessage());
        }
    }
}

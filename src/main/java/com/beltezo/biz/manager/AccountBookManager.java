/*
 * Static helpers that choose a BookStorage from an account name or from a book's bound account,
 * list and filter account books, and keep the current book in step with the logged-in account.
 * Most lookups go through getCurrentUserAccountBooks, which uses the logged-in account name or,
 * when there is none, the guest books. Listing failures are wrapped in AccountBookException.
 * Listeners sit in a static list created lazily, and adding and notifying them are synchronized on
 * the class.
 */
package com.beltezo.biz.manager;

import unnamed.BookStorage;
import unnamed.AccountManager;

import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import unnamed.WidgetManager;
import unnamed.GuestAccountStore;
import com.beltezo.exception.AccountBookException;
import com.beltezo.model.AccountBookVo;
import com.ixterio.android.extensions.collection.CollectionUtils;
import com.ixterio.android.extensions.framework.DeviceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class AccountBookManager {
    /**
     * Null until the first addListener, which notifyListeners treats as having no listeners. This
     * class offers no way to remove a listener.
     */
    public static List<OnAccountBookUpdatedListener> listeners;
    
    public interface OnAccountBookUpdatedListener {
        void onAccountBookUpdated(AccountBookVo bookVo);
    }
    
    synchronized public static void addListener(OnAccountBookUpdatedListener listener) {
        if (listeners == null)
            listeners = new ArrayList<OnAccountBookUpdatedListener>();
        
        listeners.add(listener);
    }

    public static void checkAccountBookName(String outerAccount, String bookName)
            throws AccountBookException, IOException {
            BookStorage.getInstance(outerAccount).validateName(bookName);
    }

    /**
     * 校验当前正在使用的账本是否正常，如果不正常，需要重新定位
     */
    public static void fixCurrentAccountBook() {
        // Nothing changes when there is no current book, no logged-in account, or the current book
        // is already bound to that account. Otherwise the current book is replaced with one from
        // the logged-in account's books.
        AccountBookVo currentBook = null;
        AccountBookVo newCurrentBook = null;
        currentBook = unnamed.AccountBookManager.getInstance().getCurrentBook();

        String outerAccount = AccountManager.getAccountName();

        if (null == currentBook || TextUtils.isEmpty(outerAccount)
                || outerAccount.equals(currentBook.getBindAccount())) {
            //账本不存在或者当前账本与账号关联则退出
            return;
        }
        try {
            // A temporary book is simply set again as the current book.
            if (currentBook.isTemporary()) {
                //临时账本
                unnamed.AccountBookManager.getInstance().setCurrentBook(currentBook);
            } else if (currentBook.isServerBook()) {
                //当前账本为服务器账本
                List<AccountBookVo> accountBooks =
                        getCurrentUserAccountBooks();
                // Server books are matched by id and local ones by folder name. Both fall back to
                // the first of the user's books when nothing matches, and an empty list leaves the
                // current book unchanged.
                if (CollectionUtils.isNotEmpty(accountBooks)) {
                    newCurrentBook = findById(accountBooks, currentBook.getId());
                    unnamed.AccountBookManager.getInstance().setCurrentBook(newCurrentBook);
                }
            } else {
                List<AccountBookVo> accountBooks =
                        getCurrentUserAccountBooks();
                if (CollectionUtils.isNotEmpty(accountBooks)) {
                    newCurrentBook = findByFolderName(accountBooks, currentBook.getFolderName());
                    unnamed.AccountBookManager.getInstance().setCurrentBook(newCurrentBook);
                }
            }
        } catch (Exception e) {
            TLog.logException("", "base", "AccountBookManager", e);
        }
    }

    /**
     * Chooses storage from the book's bound account: the logged-in account's storage if the names
     * match, and the guest storage if it matches the stored guest user name or the book is a
     * guest. Any other case, including a null book, gets the storage keyed by null.
     */
    public static BookStorage getConfig(AccountBookVo bookVo)
            throws IOException {
        String userName = null;
        if (null != bookVo) {
            userName = bookVo.getBindAccount();
            if (!TextUtils.isEmpty(userName)) {
                if (userName.equals(AccountManager.getAccountName())) {
                    return BookStorage.getInstance(userName);
                } else if (userName.equals(GuestAccountStore.getGuestUserName())) {
                    //兼容老的游客登录
                    return BookStorage
                            .getInstance("guest_account");
                }
            }
            if (bookVo.isGuest()) {
                return BookStorage
                        .getInstance("guest_account");
            }
        }
        return BookStorage.getInstance(null);
    }

    public static final BookStorage getConfigForUser(String userName)
            throws IOException {
        return BookStorage.getInstance(userName);
    }

    public static AccountBookVo getFirstNonShareBook() throws AccountBookException {
        try {
            // Returns the first of the current user's books whose type is not "share". Errors are
            // logged and result in null.
            List<AccountBookVo> accountBooks = getCurrentUserAccountBooks();
            if (CollectionUtils.isNotEmpty(accountBooks)) {
                for (AccountBookVo accountBookVo : accountBooks) {
                    if (!"share".equals(accountBookVo.getType()))
                        return accountBookVo;
                }
            }
        } catch (Exception e) {
            TLog.logException("", "base", "AccountBookManager", e);
        }

        return null;
    }

    /**
     * 获取离线账本
     *
     * @return AccountBookVo的集合
     */
    public static List<AccountBookVo> getOfflineAccountBooks() throws AccountBookException {
        return getAccountBooksForUser(null);
    }

    /**
     * 获取游客账本
     *
     * @return AccountBookVo的集合
     */
    public static List<AccountBookVo> getGuestAccountBooks() throws AccountBookException {
        return getAccountBooksForUser("guest_account");
    }

    //按分组查找账本
    public static AccountBookVo findByGroup(String group) {
        // Prefers the current book when it has a positive id and its group matches, which avoids
        // reading the list. Otherwise returns the first of the current user's books with that
        // group, or null.
        if (TextUtils.isEmpty(group)) {
            return null;
        }

        AccountBookVo currentBookVo = unnamed.AccountBookManager.getInstance().getCurrentBook();
        if (currentBookVo != null && currentBookVo.getId() > 0 && TextUtils.equals(currentBookVo.getGroup(), group)) {
            return currentBookVo;
        }

        try {
            List<AccountBookVo> accountBooks = getCurrentUserAccountBooks();
            for (AccountBookVo accountBookVo : accountBooks) {
                if (TextUtils.equals(accountBookVo.getGroup(), group)) {
                    return accountBookVo;
                }
            }
        } catch (Exception e) {
            TLog.logException("", "base", "AccountBookManager", e);
        }

        return null;
    }

    /**
     * Falls back to the first book when no folder name matches, so the list must not be empty;
     * fixCurrentAccountBook checks this before calling. Objects.equals lets a null folder name
     * match a null folder.
     */
    public static AccountBookVo findByFolderName(List<AccountBookVo> accountBooks,
                                                 String folderName) {
        for (AccountBookVo accountBookVo : accountBooks) {
            if (Objects.equals(accountBookVo.getFolderName(), folderName)) {
                return accountBookVo;
            }
        }
        return accountBooks.get(0);
    }

    public static AccountBookVo findById(List<AccountBookVo> accountBooks, long bookId) {
        // An id of 0 skips the search and returns the first book. The list must not be empty.
        if (bookId != 0) {
            for (AccountBookVo accountBookVo : accountBooks) {
                if (accountBookVo.getId() == bookId) {
                    return accountBookVo;
                }
            }
        }
        return accountBooks.get(0);
    }

    public static String getDeviceFolder(boolean isGuest) {
        // Guests get the empty string; everyone else gets the device id.
        if (isGuest) {
            return "";
        }

        return DeviceUtils.getDeviceId();
    }

    /**
     * 获取给定账号的账本
     *
     * @return AccountBookVo的集合
     * @throws AccountBookException
     */
    public static List<AccountBookVo> getAccountBooksForUser(String userName)
            throws AccountBookException {
        // Any failure, including an IOException while getting the storage, is rethrown as
        // AccountBookException carrying only the original message.
        try {
            return getConfigForUser(userName).listAccountBooks();
        } catch (Exception e) {
            throw new AccountBookException(e.getMessage());
        }
    }

    /**
     * 获取该账户对应的账本
     *
     * @return AccountBookVo的集合
     * @throws AccountBookException
     */
    public static List<AccountBookVo> getAccountBooksFor(AccountBookVo bookVo)
            throws AccountBookException {
        try {
            return getConfig(bookVo).listAccountBooks();
        } catch (Exception e) {
            throw new AccountBookException(e.getMessage());
        }
    }

    /**
     * 获取离线账本和当前用户的账本
     *
     * @return AccountBookVo的集合
     * @throws IOException
     * @throws AccountBookException
     */
    public static List<AccountBookVo> getAllAccountBooks() throws IOException, AccountBookException {
        // Offline books come first, followed by the logged-in user's or the guest's books. No
        // de-duplication is done.
        List<AccountBookVo> bookVoList = new ArrayList<AccountBookVo>();
        bookVoList.addAll(getOfflineAccountBooks());
        bookVoList.addAll(getCurrentUserAccountBooks());

        return bookVoList;
    }

    /**
     * 获取当前正在使用的账本名称
     */
    public static String getCurrentBookName() {
        AccountBookVo book = unnamed.AccountBookManager.getInstance().getCurrentBook();
        if (book != null) {
            return book.getDisplayName();
        } else {
            return "";
        }
    }

    /**
     * 获取当前账本的storeId
     */
    public static String getCurrentStoreId() {
        AccountBookVo book = unnamed.AccountBookManager.getInstance().getCurrentBook();
        if (book != null) {
            return book.getStoreId();
        } else {
            return "";
        }
    }

    /**
     * 获取当前正在使用的账本id
     */
    public static long getCurrentBookId() {
        AccountBookVo book = unnamed.AccountBookManager.getInstance().getCurrentBook();
        // Books that are not server books report 0, even if they hold an id.
        if (book != null && book.isServerBook()) {
            return book.getId();
        }
        return 0;
    }

    public static List<AccountBookVo> getCurrentUserAccountBooks()
            throws AccountBookException {
        // An empty account name means no one is logged in, so the guest books are returned.
        final String currentAccountName = AccountManager.getAccountName();

        if (!TextUtils.isEmpty(currentAccountName)) {
            return getAccountBooksForUser(currentAccountName);
        } else {
            return getGuestAccountBooks();
        }
    }

    public static List<AccountBookVo> getNonShareAccountBooks() {
        List<AccountBookVo> accountBookVoList = null;
        try {
            accountBookVoList = getCurrentUserAccountBooks();
            // Shared books are removed in place through the iterator. Any failure yields an empty
            // list rather than null.
            if (!accountBookVoList.isEmpty()) {
                Iterator<AccountBookVo> iterator = accountBookVoList.iterator();
                while (iterator.hasNext()) {
                    AccountBookVo accountBookVo = iterator.next();
                    if ("share".equals(accountBookVo.getType())) {
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            TLog.logException("", "base", "AccountBookManager", e);
            accountBookVoList = new ArrayList<AccountBookVo>();
        }

        return accountBookVoList;
    }

    public static List<AccountBookVo> getAvailableAccountBooks() throws AccountBookException {
        return filterAvailableBooks(getOfflineAccountBooks());
    }

    public static List<AccountBookVo> getAvailableCurrentUserBooks() throws AccountBookException {
        return filterAvailableBooks(getCurrentUserAccountBooks());
    }

    public static List<AccountBookVo> filterAvailableBooks(List<AccountBookVo> bookVos) {
        // Keeps books with occasion 1 that are not investment accounts, and books with occasion 10
        // that have the "trans" module. An empty input is returned as is.
        if (CollectionUtils.isEmpty(bookVos)) {
            return bookVos;
        }
        List<AccountBookVo> books = new ArrayList<AccountBookVo>(bookVos.size());
        for (AccountBookVo bookVo : bookVos) {
            if ((bookVo.getOccasion() == 1
                    && !WidgetManager.getInvestmentProvider().isInvestmentAccount(bookVo))
                    || (bookVo.getOccasion() == 10 && WidgetManager.getModuleProvider().hasModule(bookVo, "trans"))) {
                books.add(bookVo);
            }
        }
        return books;
    }

    /**
     * Synchronized with addListener so the list is not changed during iteration. Each listener
     * runs on the caller's thread while the class lock is held.
     */
    synchronized public static void notifyListeners(AccountBookVo bookVo) {
        if (listeners != null) {
            for (OnAccountBookUpdatedListener listener : listeners) {
                listener.onAccountBookUpdated(bookVo);
            }
        }
    }

    public static AccountBookVo getBookByFolder(AccountBookVo bookVo) throws IOException {
        // Re-reads the stored copy of the book, by folder name, from the storage chosen for it.
        BookStorage bookConfig = getConfig(bookVo);
        return bookConfig.getAccountBook(bookVo.getFolderName());
    }
}

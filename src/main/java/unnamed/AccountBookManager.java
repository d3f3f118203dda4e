/*
 * Holds the single process-wide current account book and switches the app between books. Every
 * access to currentBook in this class takes the static lock, so reads wait while a switch is in
 * progress. The constructor registers a listener with AccountBookService that swaps in a refreshed
 * object for the book already selected. getOrLoadCurrentBook falls back to a load through
 * AccountBookService when nothing is set yet. switchSuite handles cloud books through
 * WidgetManager and local books through AccountBookService, then records last use, saves flags and
 * posts change events.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.beltezo.base.sqlite.exception.SQLiteNotCloseException;
import com.beltezo.data.kv.AccountBookKv;
import com.beltezo.data.kv.AppKv;
import com.beltezo.model.AccountBookVo;

import java.util.Arrays;

/**
 * 提供了统一的账本业务接口。
 *
 * <p/>
 * 账本分为普通账本和云账本两种类型。
 *
 */
public class AccountBookManager {

    /**
     * Null means no book is selected; getGroup then yields an empty string instead of a group.
     */
    public AccountBookVo currentBook = null;

    /**
     * Static and shared by every instance; switchSuite holds it across the whole book load, not
     * only the field write.
     */
    public static final Object lock = new Object();

    /**
     * Eagerly created, so the listener registration in the constructor happens when the class is
     * first used.
     */
    public static final AccountBookManager INSTANCE = new AccountBookManager();

    public static AccountBookManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns an empty string rather than null when no book is set.
     */
    public static String getCurrentGroup() {
        return getInstance().getGroup();
    }

    /**
     * Same value as getCurrentGroup; the group string doubles as the id.
     */
    public static String getCurrentGroupId() {
        return getCurrentGroup();
    }

    /**
     * Every instance constructed registers one more listener; INSTANCE accounts for one.
     */
    public AccountBookManager() {
        AccountBookService.registerCurrentBookListener(book -> updateCurrentBook(book));
    }

    /**
     * The listener only refreshes the selected book and never selects one: it ignores a null book
     * and the case with no current book. For example, if the current group is "A", an incoming
     * book with group "A" replaces it; one with group "B" is ignored unless both are cloud books
     * with the same cloud book id.
     */
    private void updateCurrentBook(AccountBookVo book) {
        if (book == null) {
            return;
        }
        synchronized (lock) {
            if (currentBook == null) {
                return;
            }
            if (currentBook.equals(book)
                    || TextUtils.equals(currentBook.getGroup(), book.getGroup())
                    || (currentBook.isCloudBook() && book.isCloudBook()
                    && TextUtils.equals(currentBook.getCloudBookId(), book.getCloudBookId()))) {
                currentBook = book;
            }
        }
    }

    /**
     * After clearing, getOrLoadCurrentBook will try a fresh load on its next call.
     */
    public void clearCurrentBook() {
        synchronized (lock) {
            currentBook = null;
        }
    }

    public AccountBookVo getCurrentBook() {
        synchronized (lock) {
            return currentBook;
        }
    }

    public String getGroup() {
        final AccountBookVo book = getCurrentBook();
        return book != null? book.getGroup(): "";
    }

    /** The current book, loaded when none is set yet (getOrLoadCurrentBook). */
    public AccountBookVo getCurrentAccountBook() {
        return getOrLoadCurrentBook();
    }

    /**
     * Delegates to setCurrentBook, so a null argument leaves the current book unchanged.
     */
    public void setCurrentAccountBook(AccountBookVo abv) {
        setCurrentBook(abv);
    }

    /**
     * The result is found in order: the set book, then null on the SuiCloud package, then a load,
     * then a second read of the field. The loaded book is only returned here, because the local
     * variable shadows the field and nothing assigns currentBook.
     */
    public AccountBookVo getOrLoadCurrentBook() {
        AccountBookVo currentBook = getCurrentBook();
        if (currentBook != null) {
            return currentBook;
        }

        if (ChannelManager.isSuiCloudPackage()) {
            return null;
        }
        // The Exception only carries a stack trace into the log and is never thrown.
        LogHelper.logFullInternal("", "base", "ApplicationPathManager", "",
                new Exception("首次获取curAccBook为空"), null, true);

        try {
            currentBook = AccountBookService.loadAccountBook(null);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "ApplicationPathManager", e);
        } finally {
            // Runs after a caught load failure as well, so this log covers both a thrown error and
            // a null result.
            if (currentBook == null) {
                LogHelper.logFullInternal("", "base", "ApplicationPathManager", "",
                        new Exception("二次获取curAccBook为空"), null, true);
            }
        }

        // Re-reads the field, which picks up a book set by another thread during the load.
        if (currentBook == null) {
            currentBook = getCurrentBook();
            if (currentBook == null) {
                LogHelper.logFullInternal("", "base", "ApplicationPathManager", "",
                        new Exception("三次获取curAccBook为空"), null, true);
            }
        }
        return currentBook;
    }

    /**
     * 设置当前账本，并发送账本变更事件。
     * @throws SQLiteNotCloseException
     */
    public final boolean switchBook2(AccountBookVo accountBook) throws SQLiteNotCloseException{
        return switchSuite(accountBook, true);
    }

    public final boolean switchAccountBook(AccountBookVo accountBook) {
        return switchSuite(accountBook, true);
    }

    public final boolean switchAccountBook(AccountBookVo accountBook, boolean haveNet) {
        return switchSuite(accountBook, haveNet);
    }

    /**
     * Returns false for a null book, a rejected cloud switch, a local book without a folder, or a
     * failed load. A local switch returns true even when nothing changes: the same group is
     * already current, or the load returns null.
     */
    public final boolean switchSuite(AccountBookVo accountBook, boolean haveNet) {
        if (accountBook == null) {
            LogHelper.logInfoDetailed("", "base", "ApplicationPathManager", "switchSuite, invalid accountBook null");
            return false;
        }

        // The cloud path never calls setChecked and does not touch SharedLockHolder;
        // WidgetManager's result alone decides success.
        if (accountBook.isCloudBook()) {
            synchronized (lock) {
                boolean result = WidgetManager.getInstance().switchBook(accountBook.getCloudBookId());
                if (result) {
                    LogHelper.debug("cloudSwitchBook", "switch to cloudBook");
                    currentBook = accountBook;

                    AccountBookKv.getInstance(accountBook.getGroup()).setLastUseTime(System.currentTimeMillis());

                    // In demo mode the cloud path skips saving the book flag; the local path saves
                    // it in every case.
                    if (!AppKv.instance.isDemoAccBookMode2()) {
                        AccountBookUtils.saveBookFlag(accountBook);
                    }

                    // haveNet false only suppresses the suiteChange event; the state changes still
                    // happen.
                    if (haveNet) {
                        EventBus.postToGroup("", "suiteChange");
                    }

                    return true;
                } else {
                    return false;
                }
            }
        } else {
            if (accountBook.getAccountBookFolder() == null) {
                LogHelper.logDetailed("", "base","ApplicationPathManager", "switchSuite, invalid account book: " + accountBook.getAccountBookName() + ", the account book folder is null");
                return false;
            }
            String curAccount = AccountManager.getAccountName();
            boolean isCheckedLocalAccBook = AppPreferences.isLocalAccountBookChecked();

            LogHelper.logTag("base","ApplicationPathManager", "switchSuite, will switch to account book: " + accountBook.getAccountBookName());
            LogHelper.logTag("base","ApplicationPathManager", "currentAccount = " + curAccount + ", isCheckedLocalAccBook = " + isCheckedLocalAccBook);

            LogHelper.logTag("base", "ApplicationPathManager", Arrays.toString(Thread.currentThread().getStackTrace()));
            synchronized (lock) {
                // Reloads only when no book is set or the group differs, so switching to the
                // current group is a no-op that still reports success.
                if (currentBook == null ||
                        !TextUtils.equals(accountBook.getGroup(), currentBook.getGroup())) {
                    // The shared lock stays closed for the whole load and is reopened on both
                    // exits: the exception return and the normal path.
                    SharedLockHolder.lock.close();
                    AccountBookVo newBook = null;
                    try {
                        newBook = AccountBookService.loadAccountBook(accountBook);
                    } catch (Exception e) {
                        LogHelper.logCaught("", "base", "ApplicationPathManager", e);
                        SharedLockHolder.lock.open();
                        return false;
                    }
                    if (newBook != null) {
                        // Moves the checked flag from the old book object to the newly loaded one.
                        if (currentBook != null) currentBook.setChecked(false);
                        currentBook = newBook;
                        currentBook.setChecked(true);

                        AccountBookKv.getInstance(accountBook.getGroup()).setLastUseTime(System.currentTimeMillis());
                        AccountBookUtils.saveBookFlag(accountBook);

                        AppPreferences.setCurrentAccountBookFolder(accountBook.getAccountBookFolder());
                        // Stored as true only when the book has no bound account and is not a
                        // guest book.
                        AppPreferences.setLocalAccountBookChecked(TextUtils.isEmpty(accountBook.getBindAccount()) && !accountBook.isGuestAccountBook());

                        if (haveNet) {
                            EventBus.postToGroup("", "suiteChange");
                        }

                        // This dispatch carries the sync id and is sent whether or not haveNet is
                        // set.
                        Bundle bundle = new Bundle();
                        bundle.putLong("accountBookId", newBook.getSyncAccountBookID());
                        EventBus.dispatch("", "method_cost_update_suit", bundle);
                    }
                    SharedLockHolder.lock.open();
                }
            }


            return true;
        }
    }

    /**
     * Replaces the book directly: null is ignored, and no events, checked flags or preferences
     * change, unlike switchSuite.
     */
    public void setCurrentBook(AccountBookVo abv) {
        synchronized (lock) {
            if (abv != null) {
                currentBook = abv;
            }
        }
    }
}

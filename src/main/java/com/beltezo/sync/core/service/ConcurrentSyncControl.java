/*
 * Syncs a user's list of account books, either in parallel on a bounded worker pool or one after
 * another, and reports results through the handler in the sync parameters and through
 * NotificationCenter events. Both paths call syncAccountBook for each book, which turns the sync
 * engine's outcome and exceptions into a status code (0 or 1 for success, 2 for failure) and posts
 * progress and error messages. In the concurrent path each SyncWorker creates or refreshes the
 * book's stored record, syncs it, folds its status into the shared syncSuccess flag, bumps
 * suiteChangeCount for newly created books and records the last book with status 0. The calling
 * thread waits on a latch for all workers, then applies online names and backgrounds to stored
 * records, sends notifications and clears the session.
 */
package com.beltezo.sync.core.service;

import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.base.sqlite.exception.ReplaceDBException;
import com.beltezo.base.sqlite.exception.SQLiteNotCloseException;
import com.beltezo.biz.analytis.helper.BaseInfoHelper;
import unnamed.BookStorage;
import com.beltezo.biz.manager.AccountBookManager;
import unnamed.AccountManager;
import com.beltezo.book.data.BookConfigSyncManager;
import com.beltezo.book.db.dao.impl.BookDaoFactory;
import com.beltezo.book.db.model.OnlineAccountBookInfo;
import com.beltezo.book.db.service.TransServiceFactory;
import com.beltezo.book.helper.BookFuncHelper;
import unnamed.AccountBookPreferences;
import com.beltezo.book.suit.helper.SuiteBgHelper;
import com.beltezo.bookop.R;
import com.beltezo.data.kv.StatisticData;
import com.beltezo.exception.SyncWebServiceIsBusyException;
import com.beltezo.helper.SqliteHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.core.business.impl.SyncServiceFactory;
import com.beltezo.sync.core.common.SyncControlParams;
import com.beltezo.sync.core.helper.SyncLogHelper;
import com.beltezo.sync.exception.SyncDBModifyException;
import com.beltezo.sync.exception.SyncException;
import com.beltezo.sync.exception.SyncInitException;
import com.beltezo.sync.exception.SyncServerException;
import com.beltezo.sync.exception.SyncVerifyException;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.sync.manager.SyncMessageHelper;
import com.beltezo.sync.manager.SyncUserCheckManager;
import com.beltezo.sync.newsync.manager.AbortFailStateManager;
import com.beltezo.sync.newsync.manager.SyncSessionManager;
import com.beltezo.utils.MultiSuiteTemplateUtil;
import com.ixterio.event.NotificationCenter;
import com.ixterio.worker.executor.ConcurrentExecutor;
import com.ixterio.worker.executor.WorkerExecutor;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

public final class ConcurrentSyncControl {

    /**
     * Number of books created locally by workers during a concurrent run; reset to zero after the
     * run once the "addSuite" notification is sent.
     */
    public AtomicInteger suiteChangeCount = new AtomicInteger(0);
    /**
     * Written by every worker whose book returned status 0, so with several such books the last
     * write wins; updateLocalConfig then reads the online book list from that book's database.
     */
    public AccountBookVo lastSyncSuccessBook = null;
    public List<SyncUserCheckManager.SyncAccountBookVo> accountBooks;
    public SyncControlParams syncParams;
    /**
     * Starts true and workers can only turn it false; runConcurrentSync returns its final value.
     */
    public final AtomicBoolean syncSuccess = new AtomicBoolean(true);

    public ConcurrentSyncControl(List<SyncUserCheckManager.SyncAccountBookVo> accountBooks,
                                 SyncControlParams syncParams) {
        this.accountBooks = accountBooks;
        this.syncParams = syncParams;
    }

    /**
     * Static accessors through which the inner SyncWorker reaches the outer instance's state.
     */
    public static AtomicBoolean getSyncSuccess(ConcurrentSyncControl control) {
        return control.syncSuccess;
    }

    public static AtomicInteger getSuiteChangeCount(ConcurrentSyncControl control) {
        return control.suiteChangeCount;
    }

    public static SyncControlParams getSyncParams(ConcurrentSyncControl control) {
        return control.syncParams;
    }

    public static void setLastSyncSuccessBook(ConcurrentSyncControl control, AccountBookVo book) {
        control.lastSyncSuccessBook = book;
    }

    public static void postProgress(ConcurrentSyncControl control, String text, int what, int bookCount) {
        control.sendMessage(text, what, bookCount);
    }

    public static int runSyncAccountBook(ConcurrentSyncControl control, SyncUserCheckManager.SyncAccountBookVo book) {
        return control.syncAccountBook(book);
    }

    public static boolean isSuccessResult(int status) {
        return isSuccessCode(status);
    }

    /**
     * Statuses 0 and 1 count as success; 2, the failure code from syncAccountBook, does not.
     */
    public static boolean isSuccessCode(int status) {
        return status == 0 || status == 1;
    }

    /**
     * Always clears the sync session, but clears the abort-fail state only after a successful run,
     * so a failed run keeps its fail state.
     */
    public final void finishSession(boolean syncSuccess) {
        SyncSessionManager.clearSession();
        if (syncSuccess) {
            AbortFailStateManager.clearFailState();
        }
    }

    public boolean runConcurrentSync() throws IOException, InterruptedException {
        // CPU count clamped to the range 2 to 6; for example 8 CPUs give 6 threads and 1 CPU gives
        // 2.
        int poolSize = Math.max(2, Math.min(WorkerExecutor.CPU_COUNT, 6));
        List<SyncUserCheckManager.SyncAccountBookVo> books = this.accountBooks;
        int totalBooks = books.size();

        Executor executor = new ConcurrentExecutor(poolSize);
        // One count per book; each worker counts down in its finally block, so await returns even
        // when a worker throws. With an empty list the count is zero and await returns at once.
        CountDownLatch latch = new CountDownLatch(totalBooks);

        // One storage instance for the user, shared by all workers.
        BookStorage config = BookStorage.getInstance(syncParams.getUserName());

        for (SyncUserCheckManager.SyncAccountBookVo book : books) {
            executor.execute(new SyncWorker(config, book, totalBooks, latch));
        }

        latch.await();

        // Runs only after every worker has finished, so the online book info is applied once per
        // run.
        if (lastSyncSuccessBook != null) {
            updateLocalConfig(lastSyncSuccessBook);
        }

        if (suiteChangeCount.get() > 0) {
            // Reset before notifying so the next run starts counting from zero.
            suiteChangeCount.set(0);
            NotificationCenter.notify("", "addSuite");
        }

        notifySyncFinish(syncSuccess.get());
        finishSession(syncSuccess.get());
        return syncSuccess.get();
    }

    /**
     * Copies the name and background of each online book listed in the given book's database into
     * the user's stored records, and mirrors the changes onto matching entries in accountBooks.
     * Only books that already have a stored record are touched. A record is stamped and saved only
     * when something changed, and a single "updateSuite" notification follows if any record was
     * saved. Every exception is logged and swallowed.
     */
    public final void updateLocalConfig(AccountBookVo vo) {
        TLog.info("ConcurrentSyncControl", "updateLocalConfig, enter, lastSyncSuccessAccBook: " + vo);
        try {
            List<OnlineAccountBookInfo> onlineBooks =
                    BookDaoFactory.getInstance(vo.getDbName()).getAccountBookDao().listOnlineAccountBooks();
            if (onlineBooks == null || onlineBooks.isEmpty()) {
                return;
            }
            BookStorage config = BookStorage.getInstance(vo.getUserName());
            int updatedCount = 0;
            for (OnlineAccountBookInfo onlineBook : onlineBooks) {
                AccountBookVo localBook = config.getAccountBookById(onlineBook.getBookId());
                // listBook is the in-memory entry from accountBooks and can be null while
                // localBook exists, so each mirrored setter checks it.
                AccountBookVo listBook = findLocalBook(onlineBook);
                if (localBook == null) {
                    continue;
                }
                String name = onlineBook.getName();
                String folder = onlineBook.getBackground();
                boolean changed = false;

                if (!name.equals(localBook.getName())) {
                    localBook.setName(name);
                    if (listBook != null) {
                        listBook.setName(name);
                    }
                    changed = true;
                }

                if (!folder.equals(localBook.getBackground())) {
                    localBook.setBackground(folder);
                    if (listBook != null) {
                        listBook.setBackground(folder);
                    }
                    changed = true;
                }

                // A stored id of zero or less is treated as unset and filled from the online book.
                if (localBook.getBookId() <= 0) {
                    localBook.setBookId(onlineBook.getBookId());
                    changed = true;
                }

                if (changed) {
                    // Both copies get the same timestamp so they stay in step.
                    long now = System.currentTimeMillis();
                    localBook.setModifyTime(now);
                    if (listBook != null) {
                        listBook.setModifyTime(now);
                    }
                    config.saveAccountBook(localBook);
                    updatedCount++;
                }
            }

            if (updatedCount > 0) {
                NotificationCenter.notify("", "updateSuite");
            }
        } catch (Exception e) {
            TLog.error("同步", "bookop", "ConcurrentSyncControl", e);
        }
    }

    /**
     * Linear search by book id that returns the first match, or null when the list is null or
     * holds no book with that id.
     */
    public final AccountBookVo findLocalBook(OnlineAccountBookInfo onlineBook) {
        List<SyncUserCheckManager.SyncAccountBookVo> books = this.accountBooks;
        if (books != null) {
            for (AccountBookVo b : books) {
                if (b.getBookId() == onlineBook.getBookId()) {
                    return b;
                }
            }
        }
        return null;
    }

    public final void notifySyncFinish(boolean success) {
        // The flag is set before the bundle is sent, so only the first finished sync after it was
        // cleared reports firstSyncAfterLogin as true; later calls report false.
        boolean firstSyncAfterLogin = StatisticData.instance.hasSyncAfterLogin();
        if (!firstSyncAfterLogin) {
            StatisticData.instance.setSyncAfterLogin(true);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", success);
        bundle.putBoolean("firstSyncAfterLogin", !firstSyncAfterLogin);
        NotificationCenter.notifyWithBundle("syncFinish", bundle);
    }

    /**
     * Does nothing without a handler. The text goes in obj, the code in what and the book count in
     * arg1; this class uses code 2 for per-book progress and code 3 for error details.
     */
    public final void sendMessage(String text, int what, int bookCount) {
        if (syncParams.getHandler() != null) {
            Message msg = syncParams.getHandler().obtainMessage();
            msg.obj = text;
            msg.what = what;
            msg.arg1 = bookCount;
            msg.sendToTarget();
        }
    }

    /**
     * Syncs one account book. Returns 0 or 1 on success (0 when the merged status is 3), 2 on failure.
     */
    public final int syncAccountBook(SyncUserCheckManager.SyncAccountBookVo book) {
        // A book that is not formal, has neither the "trans" nor the "overtime" function and has
        // sync disabled is skipped and reported as status 1, with no messages or log.
        if (!book.isFormal() && !BookFuncHelper.hasFunction(book, "trans")
                && !BookFuncHelper.hasFunction(book, "overtime")
                && !AccountBookPreferences.getInstance(book).isSyncEnabled()) {
            return 1;
        }

        // Pushes base info with the current database version before the sync starts.
        TransServiceFactory.forBridge(book).getSettingService().updateBaseInfo(
                BaseInfoHelper.getBaseInfo(SqliteHelper.getDbVersion()));

        String errMsg = "";
        // Stays 2 unless an engine call returns without throwing.
        int ret = 2;
        // Starts true unless the sync source equals the literal checked here; the engine's return
        // value replaces it, and every failure handler resets it to false. If it is still true at
        // the end, a message with what 5 carrying the book is sent.
        boolean onlyTagChanged = !"对话框".equals(syncParams.getSyncFrom());
        boolean dbModified = false;
        boolean serverFailed = false;

        try {
            // The inner try allows one retry: after a database-modified exception, or after an
            // init or verify exception whose message contains one of the two retry hints. A
            // failure during that retry, or any other exception, goes to the outer handlers.
            try {
                onlyTagChanged = SyncEngine.syncAccountBook(book, onlyTagChanged);
            } catch (SyncDBModifyException e) {
                // the database changed while syncing, try once more
                onlyTagChanged = SyncEngine.syncAccountBook(book, onlyTagChanged);
            } catch (SyncInitException | SyncVerifyException e) {
                String msg = e.getMessage();
                if (msg != null && (msg.contains("请重新尝试") || msg.contains("重试"))) {
                    onlyTagChanged = SyncEngine.syncAccountBook(book, onlyTagChanged);
                } else {
                    // Init and verify failures without a retry hint are rethrown to the outer
                    // handlers, so the book gets status 2.
                    throw e;
                }
            }
            ret = book.getMergedStatus() == 3 ? 0 : 1;
        } catch (SyncServerException e) {
            // The helper decides whether a fixed text replaces the exception message; serverFailed
            // later triggers a message with what 8.
            onlyTagChanged = false;
            errMsg = SyncMessageHelper.handleServerException(book, syncParams.getHandler(), e)
                    ? "部分账单数据存在异常，请您手动处理后重新同步"
                    : e.getMessage();
            serverFailed = true;
        } catch (SyncDBModifyException e) {
            onlyTagChanged = false;
            SyncMessageHelper.sendRetryMessage(syncParams.getHandler(), e);
            errMsg = e.getMessage();
            // dbModified suppresses the sync log entry below.
            dbModified = true;
        } catch (SyncException e2) {
            onlyTagChanged = false;
            // When the helper handles the exception, a generic string resource becomes the error
            // text; otherwise a retry message is sent if the message contains the retry hint.
            if (SyncMessageHelper.handleException(syncParams.getHandler(), e2)) {
                errMsg = BaseApplication.context.getString(R.string.sync_common_res_id_0);
            } else {
                errMsg = e2.getMessage();
                if (errMsg != null && errMsg.contains("重试")) {
                    SyncMessageHelper.sendRetryMessage(syncParams.getHandler(), e2);
                }
            }
        } catch (ReplaceDBException | SQLiteNotCloseException e4) {
            onlyTagChanged = false;
            errMsg = e4.getMessage();
        } catch (SyncWebServiceIsBusyException e5) {
            onlyTagChanged = false;
            SyncMessageHelper.handleServiceBusy(syncParams.getHandler(), e5);
            errMsg = e5.getMessage();
            serverFailed = true;
        } catch (Exception e6) {
            onlyTagChanged = false;
            SyncMessageHelper.handleException(syncParams.getHandler(), e6);
            errMsg = e6.getMessage();
        }

        // Skipped after a database-modified failure; ret != 2 is passed as the success flag.
        if (!dbModified) {
            SyncLogHelper.log(syncParams.getSyncFrom(), book.getMergedStatus(), ret != 2);
        }

        if (onlyTagChanged && syncParams.getHandler() != null) {
            Message msg2 = syncParams.getHandler().obtainMessage();
            msg2.what = 5;
            msg2.obj = book;
            msg2.sendToTarget();
        }

        if (serverFailed && syncParams.getHandler() != null) {
            Message msg3 = syncParams.getHandler().obtainMessage();
            msg3.what = 8;
            msg3.sendToTarget();
        }

        String bookName = book.getName();
        // Only errMsg decides this branch, not ret. A book named "Home" with errMsg "timeout"
        // sends "[Home] timeout" as what 3 with arg1 0, followed by a what 7 message carrying the
        // book.
        if (!TextUtils.isEmpty(errMsg)) {
            String detail = String.format("[%s] %s", bookName, errMsg);
            sendMessage(detail, 3, 0);
            if (syncParams.getHandler() != null) {
                Message msg4 = syncParams.getHandler().obtainMessage();
                msg4.what = 7;
                msg4.obj = book;
                msg4.sendToTarget();
            }
            return ret;
        }

        // On the success path the formatted message is only logged, not sent to the handler.
        String successMsg = String.format(
                BaseApplication.context.getString(R.string.ConcurrentSyncControl_res_id_2), bookName);
        TLog.info("ConcurrentSyncControl", successMsg);
        return ret;
    }

    /**
     * Syncs books in list order and stops at the first book with status 2. That book is not marked
     * synced or saved, and the books after it get no progress message. An exception thrown while
     * marking or saving sets allSuccess to false, but the loop goes on. Each attempted book,
     * including the failing one, gets a what 2 progress message from the finally block.
     */
    public boolean syncSequentially() throws SQLiteNotCloseException {
        List<SyncUserCheckManager.SyncAccountBookVo> books = this.accountBooks;
        int totalBooks = books.size();
        TLog.info("ConcurrentSyncControl", "Found " + totalBooks + " account book");

        boolean allSuccess = true;
        for (SyncUserCheckManager.SyncAccountBookVo book : books) {
            try {
                int status = syncAccountBook(book);
                allSuccess = allSuccess && isSuccessCode(status);
                if (status == 2) {
                    break;
                }
                // Every book reaching this line is marked synced, whatever its formal flag or
                // functions.
                SyncServiceFactory.forBridge(book).getConfigService().markSynced(book.getBookId());
                BookStorage config = BookStorage.getInstance(syncParams.getUserName());
                if (config != null) {
                    config.saveAccountBook(book);
                }
            } catch (Exception e) {
                allSuccess = false;
            } finally {
                sendMessage(book.getName(), 2, totalBooks);
            }
        }

        notifySyncFinish(allSuccess);
        finishSession(allSuccess);
        return allSuccess;
    }

    /**
     * One runnable per book. Its steps are prepare, config sync, data sync, status fold and result
     * handling. newlyCreated is set by prepareAccountBook and read by handleSyncResult on the same
     * worker, so these two calls must keep their order.
     */
    public class SyncWorker implements Runnable {

        public BookStorage config;
        public SyncUserCheckManager.SyncAccountBookVo syncBook;
        public int bookCount;
        public CountDownLatch doneLatch;
        public boolean newlyCreated;

        public SyncWorker(BookStorage config,
                          SyncUserCheckManager.SyncAccountBookVo syncBook,
                          int bookCount,
                          CountDownLatch doneLatch) {
            this.config = config;
            this.syncBook = syncBook;
            this.bookCount = bookCount;
            this.doneLatch = doneLatch;
        }

        @Override
        public void run() {
            try {
                // Resets the pool thread to default priority before the work starts.
                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

                SyncControlParams params = ConcurrentSyncControl.getSyncParams(ConcurrentSyncControl.this);
                SyncUserCheckManager.SyncAccountBookVo prepared = prepareAccountBook(syncBook, config, params.getUserName());

                // The book's config is synced before its data sync.
                BookConfigSyncManager.syncBook(AccountBookSyncManager.getInstance().getSyncConfig(), prepared);

                int status = ConcurrentSyncControl.runSyncAccountBook(ConcurrentSyncControl.this, prepared);

                // Locks on the shared flag so that the read and the write form one step across
                // workers; without the lock another worker's false could be overwritten between
                // get and set.
                synchronized (ConcurrentSyncControl.getSyncSuccess(ConcurrentSyncControl.this)) {
                    ConcurrentSyncControl.getSyncSuccess(ConcurrentSyncControl.this).set(
                            ConcurrentSyncControl.getSyncSuccess(ConcurrentSyncControl.this).get() && ConcurrentSyncControl.isSuccessResult(status));
                }
                handleSyncResult(prepared, config, status);
                // Only status 0 records the book for updateLocalConfig.
                if (status == 0) {
                    ConcurrentSyncControl.setLastSyncSuccessBook(ConcurrentSyncControl.this, prepared);
                }
            } catch (Exception e) {
                synchronized (ConcurrentSyncControl.getSyncSuccess(ConcurrentSyncControl.this)) {
                    ConcurrentSyncControl.getSyncSuccess(ConcurrentSyncControl.this).set(false);
                }
                TLog.error("", "bookop", "ConcurrentSyncControl", e);
            } finally {
                // Uses the original syncBook's name. Counting down in finally is required: a
                // missed countdown would leave runConcurrentSync waiting forever.
                ConcurrentSyncControl.postProgress(ConcurrentSyncControl.this, syncBook.getName(), 2, bookCount);
                doneLatch.countDown();
            }
        }

        /**
         * Creates a stored record for a book that has none, or refreshes name, role and member
         * count of an existing one. It then runs syncVo.copyFrom(local) and returns the same
         * syncVo object.
         */
        public final SyncUserCheckManager.SyncAccountBookVo prepareAccountBook(SyncUserCheckManager.SyncAccountBookVo syncVo,
                                                                               BookStorage config,
                                                                               String accountName) throws JSONException, IOException {
            String type = syncVo.getType();
            AccountBookVo local = config.getAccountBookById(syncVo.getBookId());
            String bookName = syncVo.getName();
            String bgKey = syncVo.getBackground();
            String accountId = syncVo.getAccountId();

            if (local == null) {
                // The folder flag is true only for a book whose type is "master" in any letter
                // case, that is not shared, and whose account name matches the current account's
                // name.
                String folderName = AccountBookManager.getDeviceFolder(
                        "master".equalsIgnoreCase(type) && !syncVo.isShared()
                                && TextUtils.equals(accountName, AccountManager.getAccountName()));

                String bookType = syncVo.getTemplate();
                // A missing template falls back to the default, and a missing background is
                // derived from that template.
                if (TextUtils.isEmpty(bookType)) {
                    bookType = MultiSuiteTemplateUtil.DEFAULT_TEMPLATE;
                }

                if (TextUtils.isEmpty(bgKey)) {
                    bgKey = SuiteBgHelper.toSuiteBgKey(bookType);
                }

                local = new AccountBookVo(bookName, folderName);
                local.setUserName(accountName);
                long now = System.currentTimeMillis();
                local.setCreateTime(now);
                local.setModifyTime(now);
                local.setBookId(syncVo.getBookId());
                local.setBookType(type);
                local.setTemplate(bookType);
                local.setBackground(bgKey);
                local.setRole(syncVo.getRole());
                local.setAccountId(accountId);
                local.setMemberCount(syncVo.getMemberCount());
                config.addAccountBook(local);
                local.setNewlyAdded(true);
                local.setShared(syncVo.isShared());
                // Tells handleSyncResult to count this book toward suiteChangeCount.
                newlyCreated = true;
            } else {
                local.setName(bookName);
                local.setRole(syncVo.getRole());
                local.setMemberCount(syncVo.getMemberCount());
                config.saveAccountBook(local);
                newlyCreated = false;
            }

            syncVo.copyFrom(local);
            return syncVo;
        }

        /**
         * Does nothing for status 2. For status 0 or 1 it counts newly created books and marks the
         * book synced only when it is formal or has the "trans" function.
         */
        public final void handleSyncResult(AccountBookVo book, BookStorage config, int status) {
            if (status != 2) {
                if (newlyCreated) {
                    ConcurrentSyncControl.getSuiteChangeCount(ConcurrentSyncControl.this).getAndIncrement();
                }
                boolean formal = book.isFormal();
                if (formal || BookFuncHelper.hasFunction(book, "trans")) {
                    SyncServiceFactory.forBridge(book).getConfigService().markSynced(book.getBookId());
                }
            }
        }
    }
}

/*
 * Syncs a list of account books with the server and reports progress and errors to the callback's
 * Handler. runConcurrentSync gives each book a SyncTask on a pool; syncAllBooks handles books one
 * after another. Each SyncTask prepares or creates the local record, syncs its configuration,
 * syncs its data through syncBook and applies the result code. The tasks share syncSuccess,
 * suiteAddCount and lastSuccessBook. Once the latch shows all tasks done, the controller refreshes
 * names and covers, announces new books, posts the finish event and releases caches. Codes are 0
 * synced, 1 skipped or partial, 2 failed.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.beltezo.base.sqlite.exception.ReplaceDBException;
import com.beltezo.base.sqlite.exception.SQLiteNotCloseException;
import com.beltezo.bookop.R;
import com.beltezo.data.kv.StatisticData;
import com.beltezo.exception.SyncWebServiceIsBusyException;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.core.business.SyncConfigService;
import com.beltezo.sync.exception.SyncDBModifyException;
import com.beltezo.sync.exception.SyncException;
import com.beltezo.sync.exception.SyncInitException;
import com.beltezo.sync.exception.SyncServerException;
import com.beltezo.sync.exception.SyncVerifyException;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.sync.manager.SyncUserCheckManager.SyncAccountBookVo;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

/**
 * 多账本并发同步控制类
 * 
 */
public final class ConcurrentSyncControl {
    /** 需要同步的账本 */
    public List<SyncAccountBookVo> accountBooks;
    /** 新增账本计数 */
    public AtomicInteger suiteAddCount;
    /** 回调入口 */
    public TitledEntry callback;
    /** 最后一次同步成功的账本 */
    public AccountBookVo lastSuccessBook;
    /** 是否同步成功 */
    public final AtomicBoolean syncSuccess;

    /**
     * 构造函数
     * 
     * @param syncAccounts 需要同步的账本
     * @param callback 回调入口
     * */
    public ConcurrentSyncControl(List<SyncAccountBookVo> syncAccounts,
            TitledEntry callback) {
        // Counters and flags start fresh per instance, so one controller serves a single run;
        // syncSuccess starts true and tasks can only lower it.
        this.suiteAddCount = new AtomicInteger(0);
        lastSuccessBook = null;
        syncSuccess = new AtomicBoolean(true);
        accountBooks = syncAccounts;
        this.callback = callback;
    }

    /**
     * 启动多账本同步
     * 
     * @return 是否都同步成功
     * */
    public boolean runConcurrentSync() throws IOException, InterruptedException {
        // The latch count equals the list size; with an empty list await returns at once and the
        // run reports success, since syncSuccess is still true.
        final int accountBookSize = accountBooks.size();
        // Clamps the pool size to the processor count within 2 to 6: 8 processors give min(8,6)=6,
        // a single processor gives max(2,1)=2.
        int threadCount = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors(), 6));
        // 并发同步，线程数在 2 到 6 之间
        Executor executor = new FixedThreadExecutor(threadCount);
        CountDownLatch latch = new CountDownLatch(accountBookSize);
        // Every task shares this one storage, looked up by the callback's title.
        BookStorage bookStorage = BookStorage.getInstance(callback.getTitle());
        for (SyncAccountBookVo book : accountBooks) {
            executor.execute(new SyncTask(bookStorage, book, accountBookSize,
                    latch));
        }

        // Blocks until every SyncTask has counted down; each does so in its finally block, so a
        // task that throws still releases the wait.
        latch.await();

        // 如果有最后一次同步成功的记录，则更新本地数据
        if (lastSuccessBook != null) {
            // Runs only after all tasks end, so it sees whichever book a task recorded last with
            // result 0.
            updateLocalConfig(lastSuccessBook);
        }

        // 发送新增账本的事件
        if (suiteAddCount.get() > 0) {
            // Resetting before posting gives one addSuite event per run, however many books were
            // created.
            suiteAddCount.set(0);
            EventBus.postToGroup("", "addSuite");
        }

        // The finish event is posted and caches released even when some books failed; the return
        // value is the combined flag.
        reportSyncFinish(syncSuccess.get());
        releaseResources(syncSuccess.get());
        return syncSuccess.get();
    }

    /**
     * One task per book, run on a pool thread; it always sends a progress message and counts down
     * the latch, whatever happens.
     */
    public class SyncTask implements Runnable {
        public BookStorage bookStorage;
        public SyncAccountBookVo book;
        public int totalCount;
        public CountDownLatch latch;
        /**
         * Set by prepareBook and read by handleResult for the same task, so prepareBook must run
         * first; true when the local record was made in this run.
         */
        public boolean created;

        public SyncTask(BookStorage bookStorage, SyncAccountBookVo book,
                int totalCount, CountDownLatch latch) {
            this.bookStorage = bookStorage;
            this.book = book;
            this.totalCount = totalCount;
            this.latch = latch;
        }

        @Override
        public void run() {
            try {
                // Resets the pool thread to default priority before the sync work.
                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

                // 账本准备
                SyncAccountBookVo prepareBook = prepareBook(book,
                        bookStorage, callback.getTitle());

                // 同步账本配置信息
                BookConfigSyncManager.syncBook(AccountBookSyncManager
                        .getInstance().getCurrentUserName(),
                        prepareBook);

                // 同步账本数据
                int result = syncBook(prepareBook);

                // The lock makes the read and write of the shared flag one step, so concurrent
                // tasks can't overwrite each other's failure; true with result 2 becomes false and
                // stays false.
                synchronized (syncSuccess) {
                    // 当同步过程中出现失败情况时，修改标记
                    syncSuccess.set(syncSuccess.get() && isSuccessCode(result));
                }

                // 同步结果处理
                handleResult(prepareBook, bookStorage, result);

                // Only full success (0) is recorded, not the skip code 1; with several successes
                // the last writer wins.
                if (result == 0) {
                    // 最后一次同步成功的账本
                    lastSuccessBook = prepareBook;
                }
            } catch (Exception e) {
                // Any exception from preparing or syncing marks the whole run failed, and
                // handleResult is skipped for this book.
                synchronized (syncSuccess) {
                    syncSuccess.set(false);
                }
                LogHelper.logCaught("", "bookop", TAG, e);
            } finally {
                // Progress message 2 carries the book name and total count; it is sent for every
                // book whatever its outcome, before the latch is released.
                sendHandlerMessage(book.getAccountBookName(),
                        2, totalCount);
                latch.countDown();
            }
        }

        /**
         * 同步结果处理
         */
        public final void handleResult(AccountBookVo book,
                                  BookStorage bookStorage,
                                  int result) {
            // Code 2 means failure: a record created in this run is deleted so a failed download
            // leaves no empty local book; deletion errors are only logged.
            if (result == 2) {
                // 仅在新增加同步失败时，删除本地记录
                if (created) {
                    try {
                        bookStorage.deleteBook(book);
                    } catch (Exception e) {
                        LogHelper.logCaught("", "bookop", TAG, e);
                    }
                }
            } else {
                // Codes 0 and 1 land here; newly created books add to the count behind the
                // addSuite event.
                if (created) {
                    // 新建账本计数
                    suiteAddCount.getAndIncrement();
                }
                // The last sync time is stamped only when the book is a normal occasion or has the
                // trans module enabled.
                if (book.isNormalOccasion()
                        || ModuleEnabledChecker.isModuleEnabled(
                        book, "trans")) {
                    SyncServiceManager.getInstance(book).getSyncConfigService()
                            .setLastSyncTime(book.getSyncAccountBookID());
                }
            }
        }

        /**
         * 准备帐本
         * 
         * @param book
         * @param bookStorage
         * @param userName
         */
        public final SyncAccountBookVo prepareBook(SyncAccountBookVo book,
                                              BookStorage bookStorage,
                                              String userName)
                                                      throws JSONException, IOException {
            // The server entry supplies name, type, cover and store; the local record is looked up
            // by its sync ID.
            String syncAccountType = book.getType();
            AccountBookVo accountBookVo = bookStorage.getAccountBookById(book
                    .getSyncAccountBookID());
            String syncAccountName = book.getAccountBookName();
            String bindAccount = userName;
            String templateName = null;
            String skin = book.getAccountBookCover();
            String storeId = book.getStoreID();

            if (accountBookVo == null) {
                // A new book counts as default only when it is master-type (case-insensitive), not
                // a guest book, and belongs to the signed-in account; that flag selects the file
                // path.
                boolean defaultAccountBook = ("master"
                        .equalsIgnoreCase(syncAccountType)
                        && !book.isGuestAccountBook()
                        && TextUtils.equals(userName,
                                                  AccountManager.getAccountName()));
                String destFile = AccountBookService.createBookFilePath(defaultAccountBook);

                // An empty template falls back to BookTemplateKeys.TEMPLATE_STANDARD, and an empty cover is then
                // derived from the chosen template.
                if (TextUtils.isEmpty(book.getAccountBookTemplate())) {
                    templateName = BookTemplateKeys.TEMPLATE_STANDARD;
                } else {
                    templateName = book.getAccountBookTemplate();
                }

                if (TextUtils.isEmpty(skin)) {
                    skin = SuiteBgHelper.getSuiteKeyForType(templateName);
                }

                // The new record's created and last-update times share one timestamp.
                accountBookVo = new AccountBookVo(syncAccountName, destFile);
                accountBookVo.setBindAccount(bindAccount);
                long currentTime = System.currentTimeMillis();
                accountBookVo.setAccountBookCreatedTime(currentTime);
                accountBookVo.setAccountBookLastUpdateTime(currentTime);
                accountBookVo
                        .setSyncAccountBookID(book.getSyncAccountBookID());
                accountBookVo.setType(syncAccountType);
                accountBookVo.setAccountBookTemplate(templateName);
                accountBookVo.setAccountBookCover(skin);
                accountBookVo.setHasParticipant(book.hasParticipant());
                accountBookVo.setStoreID(storeId);
                accountBookVo.setOccasion(book.getOccasion());
                bookStorage.saveBook(accountBookVo);
                // Download and guest flags are set only after saveBook, so they reach book through
                // copyFrom rather than through this save.
                accountBookVo.setDownloadFromServer(true);
                accountBookVo.setGuestAccountBook(book.isGuestAccountBook());
                created = true;
            } else {
                // 同步更新本地账本信息
                accountBookVo.setAccountBookName(syncAccountName);
                accountBookVo.setHasParticipant(book.hasParticipant());
                accountBookVo.setOccasion(book.getOccasion());
                bookStorage.updateAccountBook(accountBookVo);
                created = false;
            }
            // Copies the local values back into the server entry and returns that same object, so
            // later steps work on one merged book.
            book.copyFrom(accountBookVo);
            return book;
        }
    }

    /**
     * 同步全部账户
     * 
     * @return 是否同步成功
     * */
    public boolean syncAllBooks() throws SQLiteNotCloseException {
        // Runs on the caller's thread one book at a time, without prepareBook or
        // updateLocalConfig.
        final int accountBookSize = accountBooks.size();
        boolean isSyncOk = true;
        int currentResult;
        LogHelper.logDebug(TAG, "Found " + accountBookSize + " account book");

        for (final SyncAccountBookVo book : accountBooks) {
            try {
                currentResult = syncBook(book);
                // Codes 0 and 1 keep the run successful; code 2 or any exception clears it.
                isSyncOk = isSyncOk && isSuccessCode(currentResult);
                // The finally block still runs on this break, so the failed book's progress
                // message is sent before the loop ends.
                if (currentResult == 2) {
                    // 同步失败时不再同步后续账本
                    break;
                }

                // Reached only for codes 0 and 1; stamps the sync time, then saves the synced
                // entry unless no storage exists for the callback's title.
                SyncConfigService configService = SyncServiceManager
                        .getInstance(book).getSyncConfigService();
                configService.setLastSyncTime(book.getSyncAccountBookID());

                BookStorage bookStorage = BookStorage.getInstance(callback.getTitle());
                if (bookStorage != null) {
                    bookStorage.updateAccountBook(book);
                }
            } catch (Exception e) {
                // 单个账本出错时继续处理其余账本
                isSyncOk = false;
            } finally {
                sendHandlerMessage(book.getAccountBookName(),
                                         2,
                                         accountBookSize);
            }
        }
        reportSyncFinish(isSyncOk);
        releaseResources(isSyncOk);

        return isSyncOk;
    }

    /**
     * 判断结果是否为成功，成功包括 0 和 1
     */
    public static boolean isSuccessCode(int result) {
        return result == 0 || result == 1;
    }

    /**
     * 同步一个账本
     * 
     * @param book 账本
     * */
    public final int syncBook(SyncAccountBookVo book) {
        // A book that isn't a normal occasion, has neither the trans nor the overtime module, and
        // has the overtime preference off is skipped with code 1, which counts as success but does
        // no server work.
        if (!book.isNormalOccasion()
                && !ModuleEnabledChecker.isModuleEnabled(book, "trans")
                && !ModuleEnabledChecker.isModuleEnabled(book, "overtime")
                && !AccountBookPreferences.getInstance(book).isOvertimeEnabled()) {
            // 无需同步的账本直接返回
            return 1;
        }

        // A fresh packet hash, generated from the seed, is stored in the book's settings before
        // the sync attempt.
        ServiceRegistry.getInstance(book)
                      .getSettingService()
                      .setPacketHash(PacketHashGenerator.generate(HashSeedProvider.getSeed()));
        int result;
        String errorInfo;
        boolean hasConflict = false;
        // Success notices start on unless the callback category is the dialog category;
        // syncAccountBook may turn them off, and every failure branch does.
        boolean showNotifyDialog = !"对话框".equals(callback.getCategory());
        boolean dbModified = false;
        try {
            // Each error path retries once. If the retry fails, the exception falls through to the
            // outer catches. An init or verify failure without retry text is rethrown to them too.
            try {
                showNotifyDialog = SyncEngine.syncAccountBook(book, showNotifyDialog);
            } catch (SyncDBModifyException e) {
                // 数据库被修改时重试一次
                showNotifyDialog = SyncEngine.syncAccountBook(book, showNotifyDialog);
            } catch (SyncInitException | SyncVerifyException e) {
                // 提示可重试时再同步一次
                String message = e.getMessage();
                // Only messages asking for a retry get a second attempt; a null message is
                // rethrown.
                if (message != null
                        && (message.contains("请重新尝试") || message.contains("重试"))) {
                    showNotifyDialog = SyncEngine.syncAccountBook(book, showNotifyDialog);
                } else {
                    throw e;
                }
            }
            // Status 3 maps to 0 and any other status after a completed sync maps to 1, so such a
            // book is never recorded as lastSuccessBook.
            result = book.combinedStatus() == 3 ? 0 : 1;
            errorInfo = "";
        } catch (SyncServerException e) {
            showNotifyDialog = false;
            // If the conflict list was shown, a fixed manual-handling message replaces the
            // exception text; hasConflict later sends message 8.
            errorInfo = SyncErrorNotifier.notifyConflictList(book, callback.getHandler(), e)
                    ? "部分账单数据存在异常，请您手动处理后重新同步"
                    : e.getMessage();
            result = 2;
            hasConflict = true;
        } catch (SyncDBModifyException e) {
            // 数据库操作异常
            showNotifyDialog = false;
            SyncErrorNotifier.notifyServerError(callback.getHandler(), e);
            errorInfo = e.getMessage();
            result = 2;
            // This flag suppresses the statistics report below.
            dbModified = true;
        } catch (SyncException e) {
            showNotifyDialog = false;
            // A timeout shows the stock resource message; otherwise the exception text is used,
            // and a server error is shown when it mentions retry.
            boolean errorTimeOut = SyncErrorNotifier.notifyTimeoutError(callback.getHandler(), e);
            if (errorTimeOut) {
                errorInfo = BaseApplication.application.getString(R.string.sync_common_res_id_0);
            } else {
                errorInfo = e.getMessage();
                if (errorInfo != null && errorInfo.contains("重试")) {
                    SyncErrorNotifier.notifyServerError(callback.getHandler(), e);
                }
            }
            result = 2;
        } catch (ReplaceDBException | SQLiteNotCloseException e) {
            showNotifyDialog = false;
            errorInfo = e.getMessage();
            result = 2;
        } catch (SyncWebServiceIsBusyException e) {
            showNotifyDialog = false;
            SyncErrorNotifier.notifyUnknownError(callback.getHandler(), e);
            errorInfo = e.getMessage();
            result = 2;
            // A busy service also counts as a conflict, so message 8 is sent.
            hasConflict = true;
        } catch (Exception e) {
            showNotifyDialog = false;
            SyncErrorNotifier.notifyTimeoutError(callback.getHandler(), e);
            errorInfo = e.getMessage();
            result = 2;
        }

        // 数据库修改异常时不上报同步结果
        if (!dbModified) {
            // Reports the category, the final status and whether the result was anything but 2.
            SyncStatistics.report(callback.getCategory(),
                    book.combinedStatus(), result != 2);
        }
        // 同步成功，发送消息
        if (showNotifyDialog && callback.getHandler() != null) {
            // Message 5 carries the book when the notice flag survived a successful sync.
            Message msg = callback.getHandler().obtainMessage();
            msg.what = 5;
            msg.obj = book;
            msg.sendToTarget();
        }
        // 存在账本冲突，发送消息
        if (hasConflict && callback.getHandler() != null) {
            Message msg = callback.getHandler().obtainMessage();
            msg.what = 8;
            msg.sendToTarget();
        }
        // 添加同步失败的提示
        String prefixInfo = book.getAccountBookName();
        // A null or empty error text is handled as success here, so a failure whose exception has
        // no message sends neither message 3 nor message 7 and only logs.
        if (!TextUtils.isEmpty(errorInfo)) {
            // For example, book Home with text timeout becomes "[Home] timeout", sent as message 3
            // with arg1 0 and followed by message 7 carrying the book.
            errorInfo = String.format("[%s] %s", prefixInfo, errorInfo);

            sendHandlerMessage(errorInfo, 3,
                                     0);
            // 表示账本同步失败
            if (callback.getHandler() != null) {
                Message msg = callback.getHandler().obtainMessage();
                msg.what = 7;
                msg.obj = book;
                msg.sendToTarget();
            }
        } else {
            LogHelper.logDebug(TAG, String.format(BaseApplication
                    .application.getString(R.string.ConcurrentSyncControl_res_id_2), prefixInfo));
        }
        return result;
    }

    /**
     * Shared by progress (2) and error (3) reporting; does nothing when there is no Handler.
     */
    public final void sendHandlerMessage(String message, int what, int arg1) {
        if (callback.getHandler() != null) {
            final Message msg = callback.getHandler().obtainMessage();
            msg.obj = message;
            msg.what = what;
            msg.arg1 = arg1;
            msg.sendToTarget();
        }
    }

    /**
     * 根据同步的ID在待同步账本中查找对应的账本
     */
    public final AccountBookVo findLocalBook(RecordItem recordVo) {
        // Searches the pending sync list, not storage, matching the sync ID against the record ID
        // with ==; returns null when the list is null or nothing matches.
        if (accountBooks != null) {
            for (AccountBookVo book : accountBooks) {
                if (book.getSyncAccountBookID() == recordVo.getRecordId()) {
                    return book;
                }
            }
        }
        return null;
    }

    /**
     * 根据同步结果更新本地配置信息
     * 
     * @param lastSuccAccBook 同步成功的账本
     * */
    public final void updateLocalConfig(AccountBookVo lastSuccAccBook) {
        LogHelper.logDebug(TAG, "updateLocalConfig, enter, lastSyncSuccessAccBook: " + lastSuccAccBook);
        try {
            // Reads the server's book list from the data source of the last book synced with code
            // 0.
            AccountBookRepository2 remoteDao = DaoManager3.getInstance(lastSuccAccBook.getDataSource())
                    .getAccountBookDao();
            final List<RecordItem> remoteRecordList = remoteDao.getAccountBooks();
            if (remoteRecordList == null || remoteRecordList.isEmpty()) {
                // 没有需要更新的账本
                return;
            }
            final String accountName = lastSuccAccBook.getBindAccount();

            int modifyCount = 0;
            // 本地账本信息
            AccountBookVo localBook;
            // 待同步列表中的账本信息
            AccountBookVo remoteBook;
            BookStorage bookStorage = BookStorage.getInstance(accountName);
            for (RecordItem recordItem : remoteRecordList) {
                // Records with no stored local book are skipped.
                localBook = bookStorage.getAccountBookById(recordItem.getRecordId());
                if (localBook == null) {
                    // 本地没有该账本，跳过
                    continue;
                }
                // The matching pending entry, if any, is kept in step with the local record so its
                // in-memory name, cover and time agree.
                remoteBook = findLocalBook(recordItem);

                boolean hasChanged = false;
                String remoteTitle = recordItem.getTitle();
                // The record's subtitle serves as the cover value.
                String remoteCoverUrl = recordItem.getSubtitle();

                // 以服务器数据为准
                if (!remoteTitle.equals(localBook.getAccountBookName())) {
                    hasChanged = true;
                    localBook.setAccountBookName(remoteTitle);
                    if (remoteBook != null) {
                        remoteBook.setAccountBookName(remoteTitle);
                    }
                }

                if (!remoteCoverUrl.equals(localBook.getAccountBookCover())) {
                    hasChanged = true;
                    localBook.setAccountBookCover(remoteCoverUrl);
                    if (remoteBook != null) {
                        remoteBook.setAccountBookCover(remoteCoverUrl);
                    }
                }

                // Fills a missing (zero or negative) sync ID from the record.
                if (localBook.getSyncAccountBookID() <= 0) {
                    hasChanged = true;
                    localBook.setSyncAccountBookID(recordItem.getRecordId());
                }

                // One timestamp goes to both copies; only the local record is persisted, and each
                // changed record adds one to the count.
                if (hasChanged) {
                    long currentTime = System.currentTimeMillis();
                    localBook.setAccountBookLastUpdateTime(currentTime);
                    if (remoteBook != null) {
                        remoteBook.setAccountBookLastUpdateTime(currentTime);
                    }
                    bookStorage.updateAccountBook(localBook);
                    modifyCount++;
                }
            }

            // 发送账本数据更新的事件
            if (modifyCount > 0) {
                EventBus.postToGroup("", "updateSuite");
            }
        } catch (Exception e) {
            // Errors are logged and swallowed so runConcurrentSync still posts the finish event.
            LogHelper.logCaught("同步", "bookop", TAG, e);
        }
    }

    /**
     * SessionCache2 is cleared on every outcome; SessionCache is flushed only on success.
     */
    public final void releaseResources(boolean isSuccess) {
        SessionCache2.clearAll();
        if (isSuccess) {
            SessionCache.flushAll();
        }
    }

    public final void reportSyncFinish(boolean isSyncOk) {
        StatisticData statisticData = StatisticData.instance;
        // firstSyncAfterLogin is true only when the stored flag was false; the flag is then set,
        // so later runs send false.
        boolean have = statisticData.getHadSyncedAfterLogin();
        if (!have) {
            statisticData.setHadSyncedAfterLogin(true);
        }

        Bundle exitAgs = new Bundle();
        exitAgs.putBoolean("result", isSyncOk);
        exitAgs.putBoolean("firstSyncAfterLogin", !have);
        // 发送同步完成事件（无论本次同步是否成功）
        EventBus.post("syncFinish", exitAgs);
    }

    private static final String TAG = "ConcurrentSyncControl";
}

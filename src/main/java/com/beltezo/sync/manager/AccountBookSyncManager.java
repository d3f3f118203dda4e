/*
 * Runs account-book synchronization for a logged-in user or a guest account. doSync takes a list
 * of SyncTask objects and makes sure each has an account. It asks SyncUserCheckManager for the
 * server's view of that account's books, syncs or uploads the matching books through
 * ConcurrentSyncControl, and saves local books the server lacks into the account's BookStorage.
 * Progress, errors and result lists go to an optional Android Handler as Message objects, and
 * success is announced with a "syncSuccess" event. The shared instance keeps a volatile syncing
 * flag around each doSync call, and both doSync and addAccountBook lock that instance.
 */
package com.beltezo.sync.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.beltezo.base.sqlite.exception.SQLiteNotCloseException;
import com.beltezo.biz.manager.Oauth2Manager;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.book.R;
import com.beltezo.exception.AccountBookException;
import com.beltezo.exception.BaseException;
import com.beltezo.exception.ExpiredTokenException;
import com.beltezo.exception.InvalidTokenException;
import com.beltezo.exception.ServerInterfaceException;
import com.beltezo.exception.VersionTooOldException;
import com.beltezo.http.ApiError;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.exception.GuestAccountNotReadyException;
import com.beltezo.sync.manager.SyncUserCheckManager.SyncAccountBookVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;

import unnamed.BookStorage;
import unnamed.GuestAccountBookManager;
import unnamed.AccountBookService;
import unnamed.AccountBookManager;
import unnamed.ConcurrentSyncControl;
import unnamed.AccountBookTypes;
import unnamed.AccountManager;
import unnamed.AppContextHolder;
import unnamed.AppLogger;
import unnamed.CollectionUtils;
import unnamed.EventBus;
import unnamed.WidgetManager;
import unnamed.GuestAccountStore;
import unnamed.TitledEntry;
import unnamed.CommonUtil;
import unnamed.SyncErrorNotifier;
import unnamed.SyncPreHandler;
import unnamed.ChannelManager;
import unnamed.SyncStatistics;
import unnamed.AppPreferences;

/**
 * 流水同步管理器
 */
public final class AccountBookSyncManager {
    /**
     * Set to true when doSync starts and cleared in its finally block, so isSyncing is true only
     * while a doSync call runs. It is volatile so threads that do not hold the lock still read the
     * current value.
     */
    public volatile boolean syncing = false;

    /**
     * Book manager that uploadBooksToServer uses to read and switch the current book.
     */
    public AccountBookManager accountHelper = AccountBookManager.getInstance();

    /**
     * Eagerly created instance returned by getInstance. The syncing flag and the synchronized
     * methods act per instance, so callers share them only through this object.
     */
    public static final AccountBookSyncManager INSTANCE = new AccountBookSyncManager();

    public static AccountBookSyncManager getInstance() {
        return INSTANCE;
    }

    /**
     * 添加账本
     *
     * @param name    要添加账本的用户名
     * @param ab      新账本信息
     * @param isSwich 是否在添加后同步新账本
     * @return bundleVo 新账本VO
     * @throws AccountBookException
     */
    public synchronized AccountBookVo addAccountBook(String name, AccountBookVo ab, boolean isSwich) throws AccountBookException {
        boolean success = true;
        AccountBookVo bundleVo = null;
        try {
            // Creates the book first. A ServerInterfaceException is logged and rethrown as
            // AccountBookException, and no sync is attempted.
            bundleVo = MyMoneyAccountBookManager.getInstance().addAccountBook(name, ab, null, true);
        } catch (ServerInterfaceException e) {
            AppLogger.error("", "bookop", "AccountBookSyncManager", e);
            throw new AccountBookException(e.getMessage());
        }
        if (isSwich) {
            // The new book is synced at once as a one-book task for the same account name.
            SyncTask task = new SyncTask();
            task.setAccount(name);
            task.addSyncAccountBook(bundleVo);

            Exception syncException = null;
            try {
                // A return of 2 means failure under doSync's contract; 1 and 3 both count as
                // success.
                int ret = runSyncTask(task, new Handler(Looper.getMainLooper()), "其他");
                success = (ret != 2);
            } catch (Exception e) {
                success = false;
                syncException = e;
                AppLogger.error("", "bookop", "AccountBookSyncManager", e);
            }
            // On failure the just-created book is deleted again so no half-synced book is left
            // behind. The attached cause is null when doSync returned 2 without throwing.
            if (!success) {
                MyMoneyAccountBookManager.getInstance().deleteAccountBook(bundleVo);
                throw new AccountBookException(AppContextHolder.context.getString(R.string.mymoney_common_res_id_54), syncException);
            }
        }
        return bundleVo;
    }


    /**
     * 确保同步任务有可用的账号，未登录时使用游客账号
     *
     * @param syncTask 流水同步任务
     */
    public final void ensureLoggedIn(SyncTask syncTask) throws Exception {
        // Holds the guest service state only when a guest account had to be checked; otherwise it
        // stays 0.
        int civState = 0;

        // No logged-in name, so the task always uses the guest account and any account already on
        // it is replaced.
        if (TextUtils.isEmpty(AccountManager.getAccountName())) {
            syncTask.account = GuestAccountStore.getGuestAccount();
            if (TextUtils.isEmpty(syncTask.account)) {
                civState = WidgetManager.getGuestAccountService().checkGuestAccountState();

                // The store is read again after checkGuestAccountState, so a guest account made
                // available by that check is picked up.
                syncTask.account = GuestAccountStore.getGuestAccount();

                if (TextUtils.isEmpty(syncTask.account)) {
                    AppLogger.warn("", "bookop", "AccountBookSyncManager", "guest login fail, state:" + civState);
                    // State 2 gets its own error. Any other state with an empty account goes on
                    // and is rejected by the final check below.
                    if (civState == 2) {
                        throw new GuestAccountNotReadyException(AppContextHolder.context.getString(com.beltezo.bookop.R.string.AccountBookSyncManager_res_id_2));
                    }
                }
            }
            // Runs whenever the guest branch did not throw, before the final empty-account check.
            GuestAccountBookManager.getInstance().registerLocalBooks();
        } else {
            // A logged-in user keeps an account already set on the task, so a task can name an
            // account other than the current login.
            if (TextUtils.isEmpty(syncTask.account)) {
                syncTask.account = AccountManager.getAccountName();
            }
        }

        // Final guard: after a normal return, task.account is never empty.
        if (TextUtils.isEmpty(syncTask.account)) {
            AppLogger.warn("", "bookop", "AccountBookSyncManager", "User name or password is empty, account: " + syncTask.account);
            throw new GuestAccountNotReadyException(AppContextHolder.context.getString(com.beltezo.bookop.R.string.AccountBookSyncManager_res_id_3));
        }
    }

    //返回游客账本
    public final AccountBookVo findGuestAccountBook(List<SyncAccountBookVo> syncedBooks, String syncAccount) {
        // The guest book is returned only when the sync runs for the guest account and the server
        // returned at least one book. doSync deletes it after the task finishes.
        if (CollectionUtils.isNotEmpty(syncedBooks) && TextUtils.equals(syncAccount, GuestAccountStore.getGuestAccount())) {
            return GuestAccountBookManager.getGuestAccountBook();
        }
        return null;
    }

    /**
     * 同步的账本是否在服务器上有对应的账本对象
     * 1、有账本oid：比较oid
     * <p>
     * 2、无账本oid：比较账本类型
     */
    public final boolean containsAccountBook(List<SyncAccountBookVo> userVoList,
                                             AccountBookVo accountBookVo) {
        // Each server book is checked in turn. A local OID above 0 must equal the server OID; with
        // OID 0 or less, any server book of the same type counts. For example, local OID 42
        // matches only server OID 42, while an OID-0 book matches the first server book whose
        // getType is equal. An empty server list gives false. getType must be non-null for books
        // without an OID, because equals is called on it.
        boolean contains = false;
        // 遍历服务器上的账本列表
        for (AccountBookVo nextAccountBookVo : userVoList) {
            // 如果账本有OID
            long oid = accountBookVo.getSyncAccountBookID();
            if (oid > 0) {
                // 本地账本的OID和服务器账本的OID相等，则认为服务器账本创建过
                if (oid == nextAccountBookVo.getSyncAccountBookID()) {
                    contains = true;
                    break;
                }
                // 无OID的账本判断类型，必须一样
            } else {
                if (accountBookVo.getType().equals(nextAccountBookVo.getType())) {
                    contains = true;
                    break;
                }
            }
        }

        return contains;
    }

    /**
     * 从服务器返回的账本信息列表中取出与待同步账本OID相同的账本
     *
     * @param syncAccountBookList 待同步的账本
     * @param syncedBooks         服务器账本列表
     */
    public final List<SyncAccountBookVo> matchSyncedBooks(ArrayList<AccountBookVo> syncAccountBookList,
                                                          List<SyncAccountBookVo> syncedBooks) {
        // Local books with OID 0 or less, or with no server entry of the same OID, are left out.
        // Results keep the order of the local list.
        List<SyncAccountBookVo> results = new ArrayList<>();

        for (AccountBookVo ab : syncAccountBookList) {
            for (SyncAccountBookVo sa : syncedBooks) {
                if(ab.getSyncAccountBookID() > 0 && ab.getSyncAccountBookID() == sa.getSyncAccountBookID() ){

                    // A new SyncAccountBookVo is built from the local book, then the server-side
                    // timing, redirect, status, store, occasion and suuid fields are copied onto
                    // it. Adding it before the copy is harmless because the list holds the same
                    // object.
                    SyncAccountBookVo bundleVo = new SyncAccountBookVo(ab);
                    results.add(bundleVo);
                    bundleVo.syncOffsetTime = sa.syncOffsetTime;
                    bundleVo.redirectUrl = sa.redirectUrl;
                    bundleVo.waitingTime = sa.waitingTime;
                    bundleVo.waitingDescription = sa.waitingDescription;
                    bundleVo.clientStatus = sa.clientStatus;
                    bundleVo.serverStatus = sa.serverStatus;
                    bundleVo.overtimeServerStatus = sa.overtimeServerStatus;
                    bundleVo.overtimeRedirectUrl = sa.overtimeRedirectUrl;
                    bundleVo.setStoreID(sa.getStoreID());
                    bundleVo.setOccasion(sa.getOccasion());
                    bundleVo.suuid = sa.suuid;
                    // Only the first server entry with a matching OID is used.
                    break;
                }
            }
        }

        return results;
    }

    public final List<SyncTask> buildDefaultSyncTasks() {
        // The syncAccountBookList is left null, which doSync treats as "sync every book the server
        // returned".
        SyncTask task = new SyncTask();
        task.account = AccountManager.getAccountName();
        if (TextUtils.isEmpty(task.account)) {
            task.account = GuestAccountStore.getGuestAccount();
        }

        ArrayList<SyncTask> syncTasks = new ArrayList<SyncTask>(1);
        syncTasks.add(task);
        return syncTasks;
    }

    /**
     * 上传账本数据到服务器，返回是否成功
     */
    public final boolean uploadNewAccountBooks(List<SyncAccountBookVo> sdcardBooks, TitledEntry syncDataBo) throws IOException, InterruptedException {
        boolean successful = false;

        // A status-2 message carrying the book count as arg1 is sent before the concurrent upload.
        // The result is whatever runConcurrentSync returns.
        sendProgress(syncDataBo.getHandler(), "", 2, sdcardBooks.size());
        successful = new ConcurrentSyncControl(sdcardBooks, syncDataBo).runConcurrentSync();

        return successful;
    }

    public int runSyncTask(SyncTask task, Handler handler, String occasion) {
        // Packs the occasion, handler, app name and channel into the TitledEntry. The occasion
        // becomes the category that doSync uses for statistics and for choosing operType and
        // checkType.
        TitledEntry bo = new TitledEntry();
        bo.setCategory(occasion);
        bo.setHandler(handler);
        bo.setLabel(CommonUtil.getAppName());
        bo.setTag(ChannelManager.getChannelOrDefault());

        // A null task lets doSync build the default task. force is always false on this path.
        if (task != null) {
            List<SyncTask> tasks = new ArrayList<AccountBookSyncManager.SyncTask>(1);
            tasks.add(task);
            return doSync(tasks, bo, false);
        } else {
            return doSync(null, bo, false);
        }
    }

    /**
     * 流水同步接口
     *
     * @param tasks 同步任务，为空时同步当前账号
     * @param bo    流水同步bo
     * @param force 同步成功通知中的 keyIsSwitchAccountBook
     * @return 同步状态描述
     * return 2 为同步失败,1为没有新数据,3为有新数据
     */
    public synchronized int doSync(List<SyncTask> tasks, TitledEntry bo,
                                   boolean force) {
        // Set before any work. The finally block clears it on every exit, including the early
        // return of 1.
        this.syncing = true;

        SyncPreHandler.INSTANCE.prepare();

        SyncStatistics.onSyncStart(bo.getCategory());

        // success is ANDed with each upload result and set to false by any caught exception; the
        // return code depends on it.
        boolean success = true;
        // Set only by a task that has books missing from the server. invalidBook, by contrast, is
        // overwritten by every task.
        boolean shouldCheckSyncResultStatus = false;
        boolean invalidBook = false;

        try {
            AppLogger.info("bookop", "AccountBookSyncManager", "start accountBook sync");

            // A null or empty task list falls back to one task for the current or guest account.
            if (tasks == null || tasks.isEmpty()) {
                tasks = buildDefaultSyncTasks();
            }

            // Tasks run in order. Any exception aborts the remaining tasks, because the catch
            // blocks sit outside the loop.
            for (SyncTask task : tasks) {

                //发送同步状态，同步中...
                sendMessage(bo.getHandler(), "", 1);

                //check login state
                ensureLoggedIn(task);


                String syncAccount = task.account;

                // getCurrentUserName returns a stored authorization value. When it is empty, a
                // login with stored credentials is tried before the server check.
                if (TextUtils.isEmpty(getCurrentUserName())) {
                    Oauth2Manager.getInstance().loginWithStoredCredentials();
                }

                bo.setTitle(syncAccount);

                String operType = "";
                // Only the "自动同步" category is reported as auto; "其他" and every other category is
                // manual.
                if ("自动同步".equals(bo.getCategory())) {
                    operType = "auto";
                } else {
                    operType = "manual";
                }

                String checkType = "";
                // "single" requires the "记一笔" category and exactly one listed book. Two books or a
                // null list give "all".
                if ("记一笔".equals(bo.getCategory())
                        && task.syncAccountBookList != null
                        && task.syncAccountBookList.size() == 1) {
                    checkType = "single";
                } else {
                    checkType = "all";
                }

                //调用同步接口检查同步数据状态（的有效性）
                List<SyncAccountBookVo> syncedBooks;
                // On an expired token the token is refreshed once and the check retried. An empty
                // refresh result rethrows the original exception, and a failing retry propagates
                // its own.
                try {
                    syncedBooks = SyncUserCheckManager.getInstance().requestAccountBookSync(syncAccount, operType, checkType, task.syncAccountBookList);
                } catch (ExpiredTokenException e) {
                    if (TextUtils.isEmpty(Oauth2Manager.getInstance().refreshAccessToken())) {
                        throw e;
                    }
                    syncedBooks = SyncUserCheckManager.getInstance().requestAccountBookSync(syncAccount, operType, checkType, task.syncAccountBookList);
                } catch (InvalidTokenException e) {
                    syncedBooks = null;
                    try {
                        if (!TextUtils.isEmpty(Oauth2Manager.getInstance().loginWithStoredCredentials())) {
                            syncedBooks = SyncUserCheckManager.getInstance().requestAccountBookSync(syncAccount, operType, checkType, task.syncAccountBookList);
                        }
                    } catch (Exception ignored) {
                        // 重试失败时抛出原来的异常
                    }
                    if (syncedBooks == null) {
                        throw e;
                    }
                }

                // A single-book check with no server books returns 1 at once, with no upload and
                // no syncSuccess event. The finally block still clears the flag and records
                // statistics.
                if (CollectionUtils.isEmpty(syncedBooks) && "single".equals(checkType)) {
                    return 1;
                }

                //需要删除游客账本
                AccountBookVo guestAccountBook = null;

                //打开账号的同步库
                BookStorage backupDb = BookStorage.getInstance(syncAccount);

                //获取服务器上没有对应账本的账本
                List<AccountBookVo> deletedBooks = getBooksMissingFromServer(syncedBooks, task.syncAccountBookList, syncAccount);

                //获取游客账本，同步后删除
                guestAccountBook = findGuestAccountBook(syncedBooks, syncAccount);

                //remove invalid received suites
                invalidBook = removeInvalidBooks(bo.getHandler(), syncedBooks);

                //sync multi account books
                try {
                    // Missing books were computed before removeInvalidBooks filtered syncedBooks,
                    // so a local book whose server entry has an unsupported type is not treated as
                    // missing. With no listed books, the whole filtered server list is reported
                    // and uploaded.
                    if (CollectionUtils.isEmpty(task.syncAccountBookList)) {//nothing to sync, then upload all data
                        sendResultList(bo.getHandler(), syncedBooks);
                        success &= uploadNewAccountBooks(syncedBooks, bo);
                    } else {                                                                //sync partial data
                        if (CollectionUtils.isNotEmpty(deletedBooks)) {
                            // removeAll relies on AccountBookVo equality. Books absent from the
                            // server are not synced here; the finally block saves them instead.
                            task.syncAccountBookList.removeAll(deletedBooks);
                        }
                        if (!task.syncAccountBookList.isEmpty()) {
                            // Only listed books whose OID matches a server entry are synced.
                            List<SyncAccountBookVo> needSyncAccountBookList = matchSyncedBooks(task.syncAccountBookList, syncedBooks);
                            sendResultList(bo.getHandler(), needSyncAccountBookList);

                            success &= uploadSyncAccountBooks(needSyncAccountBookList, bo);
                        }
                    }
                } finally {
                    //将服务器上缺少的账本添加到同步库中
                    List<AccountBookVo> updatedBooks = null;
                    // Runs even when an upload throws, so missing books are still saved before the
                    // exception reaches the outer catch. shouldCheckSyncResultStatus becomes true
                    // when at least one was saved.
                    if (CollectionUtils.isNotEmpty(deletedBooks)) {
                        updatedBooks = new ArrayList<AccountBookVo>();
                        success &= uploadBooksToServer(deletedBooks, backupDb, bo.getHandler(),updatedBooks);
                        shouldCheckSyncResultStatus = !updatedBooks.isEmpty();
                    }
                }

                //删除原来未登录的账本
                deleteRedundantBook(guestAccountBook);


            }
        } catch (InvalidTokenException e) {
            AppLogger.error("", "bookop", "AccountBookSyncManager", e);
            SyncErrorNotifier.notifyClientError(bo.getHandler(), e);
            success = false;
        } catch (VersionTooOldException e) {
            AppLogger.error("", "bookop", "AccountBookSyncManager", e);
            // A too-old client version is reported through the notifier with codes 6 and 5.
            SyncErrorNotifier.sendMessage(bo.getHandler(), e.getMessage(), 6, 5);
            success = false;
        } catch (SQLiteNotCloseException e) {
            AppLogger.error("", "bookop", "AccountBookSyncManager", e);
            sendMessage(bo.getHandler(), e.getMessage(), 3);
            success = false;
        } catch (BaseException e) {
            AppLogger.error("", "bookop", "AccountBookSyncManager", e);
            // When the timeout notifier handles the error, a generic text is sent as status 3 with
            // progress 100; otherwise the exception's own message is sent.
            if (SyncErrorNotifier.notifyTimeoutError(bo.getHandler(), e) == true) {
                sendProgress(bo.getHandler(), AppContextHolder.context.getString(com.beltezo.bookop.R.string.sync_common_res_id_0), 3, 100);

            } else {
                sendMessage(bo.getHandler(), e.getMessage(), 3);
            }
            success = false;
        } catch (ApiError e) {
            AppLogger.error("", "bookop", "AccountBookSyncManager", e);

            // Server-side API errors show the server's suggested message; other ApiErrors show a
            // generic text.
            if (e.isApiError()) {
                sendMessage(bo.getHandler(), e.getSuggestedMessage(), 3);
            } else {
                sendProgress(bo.getHandler(), AppContextHolder.context.getString(com.beltezo.bookop.R.string.AccountBookSyncManager_res_id_7), 3, 100);
            }
            success = false;
        } catch (Exception e) {
            AppLogger.error("", "bookop", "AccountBookSyncManager", e);
            // The notifier's result is ignored here, and the generic progress message is always
            // sent after it.
            SyncErrorNotifier.notifyTimeoutError(bo.getHandler(), e);
            sendProgress(bo.getHandler(), AppContextHolder.context.getString(com.beltezo.bookop.R.string.AccountBookSyncManager_res_id_1), 3, 100);
            success = false;
        } finally {
            // Statistics end with the final success value, which the catch blocks may have set to
            // false.
            this.syncing = false;
            SyncStatistics.onSyncEnd(bo.getCategory(), success);
        }

        // Failure returns 2 without posting syncSuccess.
        if (!success) {
            AppLogger.info("bookop", "AccountBookSyncManager",AppContextHolder.context.getString(com.beltezo.bookop.R.string.ResultStatistic_res_id_4));
            return 2;
        } else {

            Bundle bundle = new Bundle();
            // The force argument reaches listeners only through this bundle key.
            bundle.putBoolean("keyIsSwitchAccountBook", force);

            EventBus.notifyEventWithData("","syncSuccess",bundle);

            // Returns 3 when a missing book was saved or an unsupported server book was dropped in
            // the last relevant task. Otherwise book names are restored and 1 is returned.
            if (success && shouldCheckSyncResultStatus) {
                return 3;
            } else {
                if (success && invalidBook) {
                    return 3;
                } else {
                    GuestAccountBookManager.getInstance().restoreBookNames();

                    return 1;
                }
            }
        }

    }

    /**
     * 获取服务器上没有对应账本的本地账本
     *
     * @param syncAccount 同步的账户
     */
    public final List<AccountBookVo> getBooksMissingFromServer(List<SyncAccountBookVo> syncedBooks,
                                                               List<AccountBookVo> sdcardSuiteList,
                                                               String syncAccount) {
        List<AccountBookVo> list = null;
        //游客不做任何处理
        if (TextUtils.equals(syncAccount, GuestAccountStore.getGuestAccount())) {
            return null;
        }

        if (CollectionUtils.isEmpty(syncedBooks)) {
            return null;
        }

        BookStorage backupDb = null;
        try {
            backupDb = BookStorage.getInstance(syncAccount);
        } catch (IOException e) {
            AppLogger.error("", "bookop", "AccountBookSyncManager", e);
            return null;
        }

        if (null == backupDb) {
            return null;
        }

        // With no list given, every book in the account's storage is compared.
        if (null == sdcardSuiteList) {
            sdcardSuiteList = backupDb.listAccountBooks();
        }

        list = new ArrayList<AccountBookVo>();
        // For example, local books with OIDs 5 and 9 against a server list holding only OID 5
        // return just the OID-9 book.
        for (AccountBookVo accountBookVo : sdcardSuiteList) {
            if (!containsAccountBook(syncedBooks, accountBookVo)) {
                list.add(accountBookVo);
            }

        }

        return list;
    }

    /**
     * 获取当前用户名
     */
    public String getCurrentUserName() {
        // 登录用户返回其用户名
        if (!TextUtils.isEmpty(AccountManager.getAccountName())) {
            // Despite the method name, both branches return an authorization string; doSync only
            // tests it for emptiness.
            return AppPreferences.getAuthorization();
        }

        // 游客
        return GuestAccountStore.getAuthorization();
    }

    /**
     * 删除多余的账本
     */
    public final void deleteRedundantBook(AccountBookVo lastSyncBookVo) throws IOException, AccountBookException {
        // A null book does nothing.
        if (lastSyncBookVo != null) {
            //get first book,not this one
            List<AccountBookVo> list = AccountBookService.getLocalAccountBooks();
            AccountBookVo anotherBook = null;
            // The first local book with a different unique key becomes current before the
            // deletion, so the deleted book is not left as the current one. If there is none, the
            // book is deleted without a switch.
            for (AccountBookVo bookVo : list) {//find another book
                if (!TextUtils.equals(bookVo.getUniqueKey(), lastSyncBookVo.getUniqueKey())) {
                    anotherBook = bookVo;
                    break;
                }
            }

            if (anotherBook != null) {//switch book before delete the last one
                AccountBookManager.getInstance().switchAccountBook(anotherBook, true);
            }

            {
                // The deletion is followed by a "deleteSuite" event so listeners refresh their
                // book lists.
                AccountBookService.forBook(lastSyncBookVo).deleteBook(lastSyncBookVo);
                EventBus.notifyEvent("deleteSuite");
            }
        }
    }

    /**
     * 同步帐本到服务器
     *
     * @param list
     * @param backupDb
     * @param handler
     * @return true，如果全部同步成功
     * @throws SQLiteNotCloseException
     */
    public final boolean uploadBooksToServer(List<AccountBookVo> list,
                                             BookStorage backupDb,
                                             Handler handler
            , List<AccountBookVo> successOidList) throws SQLiteNotCloseException {
        // Stays true only if every book saves; one failure does not stop the others.
        boolean successful = true;

        if (null != list) {
            // 当前账本在列表中时，先切换到不在列表中的另一个账本
            if (list.contains(accountHelper.getCurrentAccountBook())) {
                List<AccountBookVo> users = backupDb.listAccountBooks();
                for (AccountBookVo user : users) {
                    if (!list.contains(user)) {
                        accountHelper.switchAccountBook(user, false);
                        break;
                    }
                }
            }

            for (AccountBookVo bundleVo : list) {
                try {
                    // Each book is written into the account's BookStorage, and a status-3 progress
                    // message with its name is sent for success or failure.
                    backupDb.saveBook(bundleVo);
                    sendProgress(handler, String.format(AppContextHolder.context.getString(com.beltezo.bookop.R.string.AccountBookSyncManager_res_id_4), bundleVo.getName()), 3, 3);
                    // successOidList is optional and collects the saved books. doSync passes a
                    // fresh list and checks whether it ended up non-empty.
                    if (null != successOidList) {
                        successOidList.add(bundleVo);
                    }
                } catch (IOException | JSONException e) {
                    sendProgress(handler, bundleVo.getName() + AppContextHolder.context.getString(com.beltezo.bookop.R.string.AccountBookSyncManager_res_id_5), 3, 3);
                    successful = false;
                    AppLogger.error("", "bookop", "AccountBookSyncManager", e);
                }
            }

            // The event fires only when at least one book was collected, so a null successOidList
            // never triggers it.
            if (CollectionUtils.isNotEmpty(successOidList)) {
                //有账本添加成功时发送 deleteSuite 事件
                EventBus.notifyEvent("deleteSuite");
            }
        }

        return successful;
    }

    public final boolean removeInvalidBooks(Handler broad, List<SyncAccountBookVo> syncedBooks) {
        boolean removed = false;
        if (null != syncedBooks && !syncedBooks.isEmpty()) {
            // Server books are kept only if their type is in SUPPORTED_TYPES. Null entries are
            // kept.
            List<String> validBundleTypeList = Arrays.asList(AccountBookTypes.SUPPORTED_TYPES);

            Iterator<SyncAccountBookVo> itr = syncedBooks.iterator();
            while (itr.hasNext()) {
                // The iterator removes entries from the caller's list in place, so doSync later
                // uploads the filtered list. Each removed book is reported by name with status 3.
                AccountBookVo bundleVo = itr.next();
                if(bundleVo!= null && !validBundleTypeList.contains(bundleVo.getType())){
                    itr.remove();
                    sendMessage(broad, String.format(AppContextHolder.context.getString(com.beltezo.bookop.R.string.AccountBookSyncManager_res_id_6), bundleVo.getName()), 3);
                    if(!removed){
                        removed = true;
                    }
                }
            }
        }

        // True when at least one book was removed.
        return removed;
    }

    public boolean isSyncing() {
        return syncing;
    }

    public final void sendMessage(Handler handler, String desc, int status) {
        // A null handler turns every send helper into a no-op, so syncs can run without a UI
        // listener.
        if (null == handler) return;

        // desc goes into obj and status into what; sendProgress also sets arg1 to the progress
        // value.
        Message msg = handler.obtainMessage();
        msg.obj = desc;
        msg.what = status;
        msg.sendToTarget();
    }

    public final void sendProgress(Handler handler, String desc, int status, int progress) {
        if (null == handler) return;

        Message msg = handler.obtainMessage();
        msg.obj = desc;
        msg.what = status;
        msg.arg1 = progress;
        msg.sendToTarget();
    }


    public final void sendResultList(Handler handler, List<? extends AccountBookVo> message) {
        if (null == handler) return;

        Message msg = handler.obtainMessage();
        // The list object itself is sent as obj under what 4, so the receiver sees the same list
        // the sync goes on to use.
        msg.obj = message;
        msg.what = 4;
        msg.sendToTarget();
    }


    /**
     * Parcelable carrier for an account name and an optional list of books to sync; doSync reads
     * both fields directly.
     */
    public static class SyncTask implements Parcelable {
        private String account;

        /**
         * Null until addSyncAccountBook or the setter fills it; doSync treats null and empty
         * alike.
         */
        private ArrayList<AccountBookVo> syncAccountBookList;

        public void addSyncAccountBook(AccountBookVo ab) {
            if (null == syncAccountBookList) {
                syncAccountBookList = new ArrayList<AccountBookVo>();
            }

            syncAccountBookList.add(ab);
        }

        /**
         * Returns the live list, and doSync may remove books from it.
         */
        public ArrayList<AccountBookVo> getSyncAccountBooks() {
            return syncAccountBookList;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setSyncAccountBookList(ArrayList<AccountBookVo> syncAccountBookList) {
            this.syncAccountBookList = syncAccountBookList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(account);
            // Written and read in the same order: account first, then the list.
            dest.writeList(syncAccountBookList);
        }

        public static final Parcelable.Creator<SyncTask> CREATOR =
                new Parcelable.Creator<SyncTask>() {

                    @Override
                    public SyncTask createFromParcel(Parcel source) {
                        SyncTask syncTask = new SyncTask();
                        syncTask.account = source.readString();
                        // A new list is always created before reading, so a task written with a
                        // null list is restored with an empty one, which doSync treats the same
                        // way.
                        syncTask.syncAccountBookList = new ArrayList<AccountBookVo>();
                        // getClass() here is the anonymous Creator's class, whose class loader is
                        // used for the list elements.
                        source.readList(syncTask.syncAccountBookList, getClass().getClassLoader());
                        return syncTask;
                    }

                    @Override
                    public SyncTask[] newArray(int size) {
                        return new SyncTask[size];
                    }
                };
    }


    /**
     * ensureLoggedIn fills the account before the book is added, and its exceptions reach the
     * caller; errors inside doSync are turned into a return of 2 instead. Returns true for results
     * 1 and 3.
     */
    public boolean syncSingleBook(AccountBookVo bundleVo) throws Exception {
        SyncTask task = new SyncTask();

        //check login state
        ensureLoggedIn(task);

        task.addSyncAccountBook(bundleVo);

        int ret = runSyncTask(task, new Handler(Looper.getMainLooper()), "其他");

        boolean success = (ret != 2);
        return success;
    }

    public final boolean uploadSyncAccountBooks(List<SyncAccountBookVo> list, TitledEntry bo) throws SQLiteNotCloseException {
        boolean successful = false;

        // Same reporting as uploadNewAccountBooks, but syncs the matched books through
        // syncAllBooks.
        sendProgress(bo.getHandler(), "", 2, list.size());
        successful = new ConcurrentSyncControl(list, bo).syncAllBooks();

        return successful;
    }
}

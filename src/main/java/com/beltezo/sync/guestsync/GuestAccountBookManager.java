/*
 * Manages the account books of a guest (not logged-in) user. It detects the single empty guest
 * book, registers other local books under the guest account, and moves guest books into a real
 * account after login. syncGuestBooks turns each book in the "guest_account" storage into a slave
 * book and stores the ids of remote books as a comma-separated preference. applySyncedBookConfigs
 * later reads that preference for the logged-in account, renames books whose names clash, and
 * clears it. importGuestBook and createSlaveBook both finish through onBookMigrated, which removes
 * the old book and carries its config and preferences over to the new one.
 */
package com.beltezo.sync.guestsync;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import unnamed.WidgetManager;
import com.beltezo.base.sqlite.SQLiteManager;
import com.beltezo.biz.analytis.ZenlanixLogEvents;
import unnamed.BookStorage;
import com.beltezo.biz.manager.AccountBookManager;
import com.beltezo.biz.manager.MyMoneyAccountManager;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.book.data.SyncedBookConfig;
import com.beltezo.book.db.dao.impl.BookDaoFactory;
import com.beltezo.book.db.service.TransServiceFactory;
import com.beltezo.book.db.service.common.ServiceFactory;
import com.beltezo.bookop.R;
import com.beltezo.data.db.dao.impl.CommonDaoFactory;
import unnamed.AccountBookPreferences;
import com.beltezo.data.preference.GuestAccountPreference;
import com.beltezo.model.AccountBookVo;
import com.beltezo.utils.EncryptUtil;
import com.ixterio.android.extensions.collection.CollectionUtils;
import com.ixterio.android.extensions.io.FileUtils;
import com.ixterio.event.NotificationCenter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游客账本管理类
 *
 */
public final class GuestAccountBookManager {
    /**
     * Shared instance returned by getInstance; the class holds no state of its own, so its methods
     * work only on their arguments and the global managers and preferences.
     */
    public static final GuestAccountBookManager INSTANCE = new GuestAccountBookManager();

    /**
     * 从本地账本中，找出游客账本（如果有）
     */
    public static AccountBookVo findGuestAccountBook() {
        try {
            // Returns null when there are zero or several local books, when the single book fails
            // any check, or when a check throws, because exceptions are logged and swallowed here.
            // For example, with two local books the result is null even if one of them would
            // match.
            List<AccountBookVo> list = AccountBookManager.getLocalAccountBooks();
            if (list != null && list.size() == 1) {
                // 有且只有一个本地账本时，才有游客账本的可能
                AccountBookVo abv = list.get(0);
                // syncId为0、记录的游客id与当前游客id一致且没有交易时，认定为游客账本
                if (abv.getSyncId() == 0 && !TextUtils.isEmpty(abv.getSyncAccountId())
                        && abv.getSyncAccountId().equals(GuestAccountPreference.getGuestId())
                        && TransServiceFactory.getInstance(abv).getTransactionService().getTransactionCount() == 0) {
                    return abv;
                }
            }
        } catch (Exception e) {
            TLog.error("同步", "bookop", "GuestAccountBookManager", e);
        }
        return null;
    }

    public static GuestAccountBookManager getInstance() {
        return INSTANCE;
    }

    /**
     * 将非游客账本的本地账本注册到游客账号
     */
    public void registerGuestAccountBooks() throws Exception {
        // Nothing is registered when no guest account name is stored or when a real user is logged
        // in.
        String accountId = GuestAccountPreference.getGuestAccountName();
        if (TextUtils.isEmpty(accountId) || MyMoneyAccountManager.isLoggedIn()) {
            return;
        }

        List<AccountBookVo> list = AccountBookManager.getLocalAccountBooks();
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        String syncAccountId = null;
        for (AccountBookVo vo : list) {
            // A book is registered only if it has no syncId and is not the current guest's empty
            // book. An empty book whose syncAccountId equals the current guest id is skipped and
            // stays unregistered.
            if (vo.getSyncId() == 0 &&
                    (TextUtils.isEmpty(vo.getSyncAccountId())
                            || !vo.getSyncAccountId().equals(GuestAccountPreference.getGuestId())
                            || TransServiceFactory.getInstance(vo).getTransactionService().getTransactionCount() != 0)) {
                // syncId为0，且syncAccountId为空，或者syncAccountId不是当前的游客id，或者账本中已有交易

                if (syncAccountId == null) {
                    syncAccountId = EncryptUtil.encrypt(GuestAccountPreference.getGuestPassword());
                }

                // If this returns null, the book is skipped and the loop continues. An exception
                // thrown here leaves the method and stops the loop, so the books that follow stay
                // unregistered.
                AccountBookVo abv = MyMoneyAccountBookManager.getInstance().registerAccountBook(accountId, vo);
                if (abv != null) {
                    TLog.debug("GuestAccountBookManager", "register account book:" + abv.getSyncId());

                    // Persists the registered copy, which now carries the syncId assigned by
                    // registration.
                    MyMoneyAccountBookManager.getInstance().updateAccountBook(abv);

                    JSONObject jsonObject = new JSONObject();
                    // If building the JSON fails, extra stays empty and the event is still logged.
                    String extra = "";
                    try {
                        jsonObject.put("dfrom", abv.getDfrom());
                        jsonObject.put("remarks", "");//备注
                        jsonObject.put("storeId", abv.getStoreId());
                        jsonObject.put("syncId", abv.getSyncId());
                        jsonObject.put("name", abv.getName());
                        extra = jsonObject.toString();
                    } catch (JSONException e) {
                    }

                    ZenlanixLogEvents.logEvent("新建同步账本_默认", extra);
                }
            }
        }
    }

    /**
     * 将游客账本的配置信息，应用到已经注册到账号的游客账本上
     */
    public void applySyncedBookConfigs() {
        // Runs for the logged-in account and uses the ids that syncGuestBooks stored earlier.
        String accountId = MyMoneyAccountManager.getCurrentAccountName();
        if (TextUtils.isEmpty(accountId)) return;

        try {
            String syncedBookIdsText = GuestAccountPreference.getSyncedBookIds();
            if (TextUtils.isEmpty(syncedBookIdsText)) {
                return;
            }

            try {
                String[] syncedBookIds = syncedBookIdsText.split(",");
                if (syncedBookIds.length > 0) {
                    BookStorage config = BookStorage.getInstance(accountId);
                    List<AccountBookVo> books = AccountBookManager.getAllAccountBooks();
                    AccountBookVo abv;
                    for (String bookId : syncedBookIds) {
                        // A non-numeric entry throws here and is caught by the inner catch, which
                        // abandons the remaining ids. For example, "12,34" yields ids 12 and 34.
                        long id = Long.parseLong(bookId);
                        abv = findBookById(books, id);
                        // Books are matched by syncId. A book is renamed only when another book
                        // with a different syncId has the same name, and it then takes the unique
                        // name supplied by the account's BookStorage.
                        if (abv != null && hasDuplicateName(books, id, abv.getName())) {
                            // 同名账本时，将账号配置中的名称应用到对应的账本
                            abv.setDisplayName(config.getUniqueName(abv.getName()));
                            MyMoneyAccountBookManager.getInstance().updateAccountBook(abv);
                        }
                    }
                }
            } catch (Exception e) {
                TLog.error("同步", "bookop", "GuestAccountBookManager", e);
            }

            // The stored ids are cleared even if the loop failed, so this work runs at most once
            // for each sync.
            GuestAccountPreference.setSyncedBookIds("");
        } catch (Exception e) {
            TLog.error("同步", "bookop", "GuestAccountBookManager", e);
        }

    }

    /**
     * Only remote books (syncId > 0) are written to the config. An IOException for one book is
     * logged and the loop moves on to the next.
     */
    public final void saveBookConfigs(BookStorage config, List<AccountBookVo> bookVos) {
        for (AccountBookVo bookVo : bookVos) {
            if (bookVo.getSyncId() <= 0) {
                // 只需要支持远程账本
                continue;
            }

            try {
                // 保存为配置文件
                config.saveAccountBook(bookVo);
            } catch (IOException e) {
                TLog.error("同步", "bookop", "GuestAccountBookManager", e);
            }
        }
    }

    /**
     * 导入游客账本数据，并将导入后的账本设为当前账本
     */
    public void importGuestBook(AccountBookVo abv) throws Exception {
        // A null or invalid book is rejected before anything is touched.
        if ((abv == null) || (!abv.isValid())) {
            throw new Exception(BaseApplication.context.getString(R.string.GuestAccountBookManager_res_id_1));
        }

        try {
            // A failure while cleaning expired data is logged and does not stop the import.
            ServiceFactory.getInstance(abv).getMaintenanceService().cleanExpiredData(true);
        } catch (Exception e) {
            TLog.error("同步", "bookop", "GuestAccountBookManager", e);
        }

        AccountBookVo abvUse;
        if (abv.getSyncId() > 0) {
            // 将abv的数据库拷贝出来，然后生成新的账本并导入
            String bakDatabaseFolder = abv.getDbContext().getDatabaseFolder();
            // The temporary copy goes in the source book's own database folder, with a timestamp
            // so its name does not collide with other files.
            File bakDB = new File(bakDatabaseFolder, "temp_" + System.currentTimeMillis() + ".sqlite");
            SQLiteManager.getInstance(abv.getDbContext()).copyDatabaseTo(bakDB);
            // The copy call can finish without producing the file, so the file's existence is
            // checked before any new book is created.
            if (!bakDB.exists()) {
                throw new Exception(BaseApplication.context.getString(R.string.GuestAccountBookManager_res_id_2));
            }

            // The new book copies the name, type, cover, storeId and template of the source book.
            abvUse = MyMoneyAccountBookManager.getInstance().createAccountBook(abv.getName(), abv.getAccountBookType(), abv.getCover(), abv.getStoreId(), abv.getTemplate());
            try {
                if (!ServiceFactory.getInstance(abvUse).getImportService().importDatabase(bakDB)) {
                    throw new Exception(BaseApplication.context.getString(R.string.GuestAccountBookManager_res_id_3));
                }
                // The remote book's synced entry is removed only after the import has succeeded.
                MyMoneyAccountBookManager.getInstance().removeSyncedAccountBook(abv.getSyncId());
            } catch (Exception e) {
                // 直接把新创建的账本移除
                AccountBookManager.forAccount("").deleteAccountBook(abvUse);
                // On any failure the newly created book is deleted, listeners are told, and the
                // original exception is rethrown, leaving the source book in place.
                NotificationCenter.post("updateSuite");
                throw e;
            } finally {
                // The temporary database is deleted whether the import succeeded or failed.
                if (bakDB.exists()) {
                    bakDB.delete();
                }
            }

            // Cleanup of the old book happens only after a successful import.
            onBookMigrated(abv, abvUse);
        } else {
            // 本地账本，克隆到Slave
            abvUse = createSlaveBook(abv, null);
        }

        // 设置当前账本
        unnamed.AccountBookManager.getInstance().setCurrentAccountBook(abvUse);

        // 发出suite变更事件
        NotificationCenter.post("suiteChange");
    }

    /**
     * Matches on syncId rather than any local id and returns the first match, or null if none
     * matches.
     */
    public final AccountBookVo findBookById(List<AccountBookVo> books, long id) {
        for (AccountBookVo abv : books) {
            if (abv.getSyncId() == id) {
                return abv;
            }
        }
        return null;
    }

    /**
     * Entries with the given syncId are excluded, so the book does not clash with itself.
     * TextUtils.equals also counts two null names as equal.
     */
    public final boolean hasDuplicateName(List<AccountBookVo> books, long id, String bookName) {
        for (AccountBookVo abv : books) {
            if (abv.getSyncId() != id) {
                if (TextUtils.equals(bookName, abv.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 账本从A迁移至B之后，调用该方法做一些清理工作
     */
    public final void onBookMigrated(AccountBookVo oldBook, AccountBookVo newBook) {
        try {
            // A failure to remove the old book is logged, and the config and preference copy still
            // goes ahead.
            AccountBookManager.forBook(oldBook).removeAccountBook(oldBook, false);
        } catch (Exception e) {
            TLog.error("同步", "bookop", "GuestAccountBookManager", e);
        }

        try {
            // The preferences are copied before the old book's preferences are cleared; reversing
            // these steps would copy an empty set.
            SyncedBookConfig.Companion.copyConfig(oldBook, newBook);

            AccountBookPreferences.copyPreferences(oldBook, newBook);
            AccountBookPreferences.getInstance(oldBook).clear();
        } catch (Exception e) {
            TLog.error("同步", "bookop", "GuestAccountBookManager", e);
        }

        Bundle args = new Bundle();
        args.putString("group", oldBook.getGroup());
        // Tells the old book's group that the book was removed, passing the group name in the
        // bundle.
        NotificationCenter.postToGroup(oldBook.getGroup(), "account_book_removed", args);
    }

    /**
     * A null accountId produces a local slave; a non-null one binds the slave to that account. The
     * slave starts as a copy of master with role "slave", fresh timestamps and sync turned off.
     */
    public final AccountBookVo createSlaveBook(AccountBookVo master, String accountId) throws Exception {
        final BookStorage config = BookStorage.getInstance(accountId);

        final AccountBookVo slave = new AccountBookVo(master);
        long now = System.currentTimeMillis();
        slave.setAccountId(accountId);
        slave.setRole("slave");
        slave.setCreatedTime(now);
        slave.setUpdatedTime(now);
        slave.setSyncEnabled(false);
        // Only local slaves get a unique display name, which keeps them apart from books that
        // already exist locally.
        if (accountId == null) {
            String bookName = config.getUniqueName(master.getName());
            if (!TextUtils.isEmpty(bookName)) {
                slave.setDisplayName(bookName);
            }
        }

        // The source database folder is found from the master's syncAccountId. If the folder is
        // missing, nothing is moved and the slave is not added to storage, but the binding, the
        // sync reset and the migration cleanup below still run.
        String sourceDatabaseFolderPath = BookStorage.getRootPath() + "guest_account_book" + File.separator + master.getSyncAccountId() + File.separator;
        File sourceFile = new File(sourceDatabaseFolderPath);
        if (sourceFile.exists()) {
            SQLiteManager.MoveCurrDatabaseCallback callback = new SQLiteManager.MoveCurrDatabaseCallback() {

                @Override
                public void onFinished() {
                    try {
                        config.addAccountBook(slave);
                    } catch (Exception e) {
                        TLog.error("账本", "bookop", "GuestAccountBookManager", e);
                    }
                }
            };

            // An open master also has its database file moved through the book provider.
            if (AccountBookPreferences.getInstance(master).isOpened()) {
                WidgetManager.getBookProvider().moveCurrDatabaseFile(master, slave.getDatabasePath(), null);
            }

            // With a live SQLiteManager, the move is done by that manager and the slave is added
            // in the callback, where errors are only logged. Without one, the files are copied and
            // deleted directly and the slave is added at once, and errors here propagate.
            SQLiteManager sqLiteManager = SQLiteManager.findInstance(master.getDbContext(), false);
            if (sqLiteManager != null) {
                sqLiteManager.moveCurrDatabase(slave.getDatabasePath(), callback);
            } else {
                //账本没有打开，则直接移动文件即可
                FileUtils.copy(sourceFile, new File(slave.getDatabasePath()));
                FileUtils.delete(sourceFile);
                BookStorage.getInstance(accountId).addAccountBook(slave);
            }
        }

        // Records which account the slave is bound to; a local slave gets an empty binding.
        CommonDaoFactory.getInstance(slave.getDbContext()).getPreferenceDao().setValue("syncAccountBind", accountId == null ? "" : accountId, true);
        // Resets the sync state so the slave does not carry on the master's sync progress.
        BookDaoFactory.getInstance(slave.getDbContext()).getSyncDao().resetSyncState();

        // The master is cleaned up only after the slave's database settings have been written.
        onBookMigrated(master, slave);

        return slave;
    }

    /**
     * 将游客账号下的账本复制到指定账号名下，返回已同步账本的id
     */
    public List<Long> syncGuestBooks(String accountId) throws Exception {
        final BookStorage config = BookStorage.getInstance("guest_account");

        List<AccountBookVo> books = config.getAccountBooks();
        if (CollectionUtils.isEmpty(books)) {
            // Returns null rather than an empty list when the guest storage has no books, so
            // callers must handle null.
            return null;
        }

        List<Long> syncedBookIds = new ArrayList<Long>();
        StringBuilder bookIdsBuilder = new StringBuilder();

        for (AccountBookVo abv : books) {
            // Remote books become slaves bound to accountId, and their ids are recorded; local
            // books become local slaves. An exception from createSlaveBook stops the loop before
            // the preference is updated.
            if (abv.getSyncId() > 0) {
                bookIdsBuilder.append(abv.getSyncId()).append(',');

                createSlaveBook(abv, accountId);
                syncedBookIds.add(abv.getSyncId());
            } else {
                createSlaveBook(abv, null);
            }
        }

        if (bookIdsBuilder.length() > 0) {
            // Drops the trailing comma: ids 12 and 34 build "12,34," and are stored as "12,34".
            bookIdsBuilder.setLength(bookIdsBuilder.length() - 1);
            GuestAccountPreference.setSyncedBookIds(bookIdsBuilder.toString());
        } else {
            // Clears the preference when no remote book was found, so applySyncedBookConfigs does
            // nothing.
            GuestAccountPreference.setSyncedBookIds("");
        }

        NotificationCenter.post("updateSuite");

        return syncedBookIds;
    }

    /**
     * 迁移游客账号下已同步账本的数据
     */
    public void moveGuestData() throws Exception {
        // Only remote books (syncId > 0) are handed to the sync provider for their data to be
        // moved. Local books are ignored here.
        BookStorage config = BookStorage.getInstance("guest_account");

        List<AccountBookVo> books = config.getAccountBooks();
        if (CollectionUtils.isEmpty(books)) {
            return;
        }

        List<Long> syncedBookIds = new ArrayList<Long>(books.size());

        for (AccountBookVo abv : books) {
            if (abv.getSyncId() > 0) {
                syncedBookIds.add(abv.getSyncId());
            }
        }

        if (CollectionUtils.isNotEmpty(syncedBookIds)) {
            try {
                WidgetManager.getSyncProvider().moveData(syncedBookIds);
            } catch (Exception e) {
                // When the failure message says the book does not exist, the remote book configs
                // are saved to the guest storage before the exception is rethrown. Other failures
                // are rethrown as they are.
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("账本不存在")) {
                    saveBookConfigs(config, books);
                }

                throw e;
            }
        }

    }
}

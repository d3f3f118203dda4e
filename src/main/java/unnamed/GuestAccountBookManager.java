/*
 * Converts account books kept under a guest identity into books that belong to a signed-in
 * account, or registers them as synced books while the user is still a guest. registerLocalBooks
 * registers each unregistered local book under the guest account. migrateGuestBooks runs
 * createSyncBook on every guest book, rewriting it as a "slave" book, moving its database
 * directory and saving its sync ids so that restoreBookNames can later rename clashing books.
 * upgradeToSyncBook converts a single guest book and makes it the current book, and moveBookData
 * asks the data service to move the data of synced books. Both createSyncBook and the synced
 * branch of upgradeToSyncBook end in onBookReplaced, which retires the old book. The singleton
 * holds no fields, so all state lives in GuestAccountStore, BookStorage and the book objects.
 */
package unnamed;

import com.beltezo.book.db.dao.TransDaoFactory;
import com.beltezo.book.data.SyncedBookConfig;
import android.os.Bundle;
import android.text.TextUtils;

import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.bookop.R;
import com.beltezo.model.AccountBookVo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class GuestAccountBookManager {

    /**
     * Shared singleton that getInstance also returns; because the class has no fields, callers
     * share no mutable state through it.
     */
    public static final GuestAccountBookManager INSTANCE = new GuestAccountBookManager();

    public static GuestAccountBookManager getInstance() {
        return INSTANCE;
    }

    //注册本地账本
    public void registerLocalBooks() throws Exception {
        //游客帐号
        String guestAccount = GuestAccountStore.getGuestAccount();
        // Runs only in a guest session: it returns without work when no guest account is stored,
        // when a user account already exists, or when the current book list is empty.
        if (TextUtils.isEmpty(guestAccount)) {
            return;
        }
        if (AccountManager.hasUserAccount()) {
            return;
        }
        List<AccountBookVo> list = AccountBookService.getCurrentAccountBooks();
        if (CollectionUtilsKt.isEmptyCollection(list)) {
            return;
        }

        String guestPassword = null;
        for (AccountBookVo accountBookVo : list) {
            // 跳过已注册账本
            if (accountBookVo.getSyncAccountBookID() != 0) continue;
            // 跳过首个无流水的游客账本
            if (!TextUtils.isEmpty(accountBookVo.getAccountBookFolder()) &&
                    accountBookVo.getAccountBookFolder().equals(GuestAccountStore.getFirstGuestAccountBookFolder()) &&
                    ServiceRegistry.getInstance(accountBookVo).getTransactionService().getTransactionCount() == 0) {
                continue;
            }
            if (guestPassword == null) {
                guestPassword = CipherUtils.decrypt(GuestAccountStore.getGuestPassword());
            }
            //注册本地账本
            AccountBookVo copy = MyMoneyAccountBookManager.getInstance().registerBook(guestAccount, accountBookVo);
            // Only a non-null result from registerBook is saved through updateBook and reported; a
            // null result leaves that book unregistered and the loop moves to the next book.
            if (copy != null) {
                LogHelper.logDebug("GuestAccountBookManager", "register account book:" + copy.getSyncAccountBookID());
                MyMoneyAccountBookManager.getInstance().updateBook(copy);
                // The event extras carry the source, store id, newly assigned sync id and name; if
                // any put throws JSONException, the event is still logged, with an empty extra
                // string.
                JSONObject extras = new JSONObject();
                try {
                    extras.put("dfrom", copy.getBookFrom());
                    extras.put("remarks", "");
                    extras.put("storeId", copy.getStoreID());
                    extras.put("syncId", copy.getSyncAccountBookID());
                    extras.put("name", copy.getAccountBookName());
                } catch (JSONException e) {
                    extras = null;
                }
                String extraString = "";
                if (extras != null) {
                    extraString = extras.toString();
                }
                EventTracker6.logClickWithExtra("新建同步账本_默认", extraString);
            }
        }
    }

    //恢复账本名称，用已挂帐号的账本名称覆盖重名游客账本名称
    public void restoreBookNames() {
        // Needs a signed-in account name; the stored "books before trans" value is the
        // comma-separated list of sync ids that migrateGuestBooks wrote, for example "12,34".
        String userAccount = AccountManager.getAccountName();
        if (TextUtils.isEmpty(userAccount)) {
            return;
        }

        try {
            final String BOOKS_SEPARATOR = ",";
            String booksBeforeTrans = GuestAccountStore.getGuestAccountBooksBeforeTrans();
            if (!TextUtils.isEmpty(booksBeforeTrans)) {
                try {
                    String[] strings = booksBeforeTrans.split(BOOKS_SEPARATOR);
                    if (strings.length > 0) {
                        BookStorage accountBookConfig = BookStorage.getInstance(userAccount);
                        List<AccountBookVo> myAccountBooks = AccountBookService.getMyAccountBooks();
                        for (String string : strings) {
                            // Long.parseLong throws on a non-numeric item, and the inner catch
                            // then logs it and abandons the remaining ids, but the stored list is
                            // still cleared below.
                            long bookSyncId = Long.parseLong(string);
                            AccountBookVo guestBook = findBookById(myAccountBooks, bookSyncId);
                            if (guestBook == null) {//用户已删除该账本，不做处理
                                continue;
                            }

                            String bookName = guestBook.getAccountBookName();
                            // hasDuplicateName skips the book's own entry, so true means another
                            // book in the user's list has the same name; generateUniqueName then
                            // supplies a new name, which updateBook persists.
                            if (hasDuplicateName(myAccountBooks, bookSyncId, bookName)) {//存在已挂帐号的账本与之重名
                                String newBookName = accountBookConfig.generateUniqueName(bookName);
                                guestBook.setAccountBookName(newBookName);
                                MyMoneyAccountBookManager.getInstance().updateBook(guestBook);
                            }
                        }
                    }
                } catch (Exception ex) {
                    LogHelper.logCaught("同步", "bookop", "GuestAccountBookManager", ex);
                }

                // Cleared after a single pass whether renaming succeeded or not, so renaming runs
                // at most once for each migration.
                GuestAccountStore.setGuestAccountBooksBeforeTrans("");
            }
        } catch (Exception ex) {
            LogHelper.logCaught("同步", "bookop", "GuestAccountBookManager", ex);
        }
    }

    /**
     * Linear scan that returns the first book whose sync id equals bookId, or null when none
     * matches.
     */
    public final AccountBookVo findBookById(List<AccountBookVo> accountBooks, long bookId) {
        for (AccountBookVo accountBook : accountBooks) {
            if (accountBook.getSyncAccountBookID() == bookId) {
                return accountBook;
            }
        }
        return null;
    }

    /**
     * Names are compared with TextUtils.equals, so two null names count as a clash; every entry
     * whose sync id equals targetBookId is skipped, not only the first.
     */
    public final boolean hasDuplicateName(List<AccountBookVo> accountBooks, long targetBookId, String bookName) {
        for (AccountBookVo accountBook : accountBooks) {
            if (accountBook.getSyncAccountBookID() == targetBookId) {
                continue;
            }
            if (TextUtils.equals(bookName, accountBook.getAccountBookName())) {
                return true;
            }
        }
        return false;
    }

    //将游客账本升级成同步账本，并切换到该账本
    public void upgradeToSyncBook(AccountBookVo accountBookVo) throws Exception {
        // Rejects a null book or one that is not flagged as a guest book, throwing with a
        // localized message.
        if (accountBookVo == null || !accountBookVo.isGuestAccountBook()) {
            throw new Exception(BaseApplication.application.getString(R.string.GuestAccountBookManager_res_id_1));
        }

        // Scheduled tasks are deleted before the conversion; a failure here is only logged and
        // does not stop the upgrade.
        try {
            //如果是升级账本，移除所有定时任务，
            TransDaoFactory.getInstance(accountBookVo.getOpenOptions())
                    .getScheduledTaskDao().deleteAll();
        } catch (Exception ex) {
            LogHelper.logCaught("同步", "bookop", "GuestAccountBookManager", ex);
        }

        AccountBookVo syncBook = null;
        // A book with a positive sync id is not moved in place: its database is backed up to a
        // timestamped temp file in its own directory, and a new book is created with the same
        // name, template, cover, store id and occasion.
        if (accountBookVo.getSyncAccountBookID() > 0) {
            String bookDir = accountBookVo.getOpenOptions().getDirectory();
            File tempFile = new File(bookDir, "temp_" + System.currentTimeMillis() + ".sqlite");
            SQLiteManager sqLiteManager = SQLiteManager.getInstance(accountBookVo.getOpenOptions());
            sqLiteManager.backupTo(tempFile);
            // backupTo returns nothing, so the existence of the temp file is the only success
            // check.
            if (!tempFile.exists()) {
                throw new Exception(BaseApplication.application.getString(R.string.GuestAccountBookManager_res_id_2));
            }
            syncBook = MyMoneyAccountBookManager.getInstance().createBook(accountBookVo.getAccountBookName(),
                    accountBookVo.getAccountBookTemplate(), accountBookVo.getAccountBookCover(),
                    accountBookVo.getStoreID(), accountBookVo.getOccasion());
            try {
                // Proceeds only when isEmptyFile reports true for the backup; otherwise it throws
                // with a localized message, and then the old book is removed.
                if (!BookServiceHolder.forBook(syncBook).getImportShareDataService().isEmptyFile(tempFile)) {
                    throw new Exception(BaseApplication.application.getString(R.string.GuestAccountBookManager_res_id_3));
                }
                MyMoneyAccountBookManager.getInstance().removeBook(accountBookVo);
            } catch (Exception ex) {
                // On any failure the newly created book is deleted and "updateSuite" is posted so
                // that lists drop it, then the exception is rethrown; the finally block deletes
                // the temp file on both paths.
                AccountBookService.forAccount("").deleteBook(syncBook);
                EventBus.post("updateSuite");
                throw ex;
            } finally {
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
            onBookReplaced(accountBookVo, syncBook);
        } else {
            // Books whose sync id is zero or negative are converted in place with a null account,
            // which createSyncBook treats as unbound.
            syncBook = createSyncBook(accountBookVo, null);
        }

        //设置当前书
        AccountBookManager.getInstance().setCurrentBook(syncBook);
        //通知更新通知器
        EventBus.post("suiteChange");
    }

    /**
     * Removes every book with a positive sync id from the given storage; an IOException on one
     * book is logged and the loop continues; moveBookData calls it when the server reports a
     * missing book.
     */
    public final void uploadBooks(BookStorage accountBookConfig, List<AccountBookVo> accountBooks) {
        for (AccountBookVo accountBookVo : accountBooks) {
            if (accountBookVo.getSyncAccountBookID() > 0) {
                try {
                    accountBookConfig.deleteBook(accountBookVo);
                } catch (IOException ex) {
                    LogHelper.logCaught("同步", "bookop", "GuestAccountBookManager", ex);
                }
            }
        }
    }

    /**
     * 游客账本相关逻辑
     */
    public static AccountBookVo getGuestAccountBook() {
        // Returns the book only when exactly one current book exists and it is the unregistered
        // first guest book with no transactions; any other count, or any exception, yields null.
        try {
            List<AccountBookVo> accountBooks = AccountBookService.getCurrentAccountBooks();
            if (accountBooks == null || accountBooks.size() != 1)
                return null;
            AccountBookVo book = accountBooks.get(0);
            //未升级 && 是首个游客账本 && 无流水
            if (book.getSyncAccountBookID() == 0 &&
                    !TextUtils.isEmpty(book.getAccountBookFolder()) &&
                    book.getAccountBookFolder().equals(GuestAccountStore.getFirstGuestAccountBookFolder()) &&
                    ServiceRegistry.getInstance(book).getTransactionService().getTransactionCount() == 0) {
                return book;
            }
        } catch (Exception ex) {
            LogHelper.logCaught("同步", "bookop", "GuestAccountBookManager", ex);
        }
        return null;
    }

    //将游客账本转换成为当前帐号的同步账本
    public final AccountBookVo createSyncBook(AccountBookVo accountBookVo, String userAccount) throws Exception {
        // userAccount may be null, which migrateGuestBooks and upgradeToSyncBook pass for books
        // that have no server id; the storage, the bind field and the profile entry all follow
        // that value.
        BookStorage accountBookConfig = BookStorage.getInstance(userAccount);
        // Works on a copy, so accountBookVo keeps its old folder and type for the file move and
        // for onBookReplaced further down.
        AccountBookVo syncBook = new AccountBookVo(accountBookVo);
        long currentTime = System.currentTimeMillis();

        //设置新账本属性
        syncBook.setBindAccount(userAccount);
        syncBook.setType("slave");
        syncBook.setAccountBookCreatedTime(currentTime);
        syncBook.setAccountBookLastUpdateTime(currentTime);
        syncBook.setGuestAccountBook(false);

        //如果用户存在同名账本，则获取新的帐本名
        if (userAccount == null) {
            // A unique name is generated only in the null-account case, and an empty generated
            // name keeps the original name.
            String newBookName = accountBookConfig.generateUniqueName(accountBookVo.getAccountBookName());
            if (!TextUtils.isEmpty(newBookName)) {
                syncBook.setAccountBookName(newBookName);
            }
        }

        //移动游客账本文件到新账本目录
        String topDir = BookStorage.getDatabasesDir();
        // The path is built by plain string concatenation, so topDir is expected to end with a
        // separator.
        File oldBookDir = new File(topDir + "guest_account_book" + File.separator +
                accountBookVo.getAccountBookFolder() + File.separator);
        // When the guest directory is missing, no files move and syncBook is not saved to storage
        // here, yet the profile and sync-time updates below still run.
        if (oldBookDir.exists()) {
            //移动完毕之后保存账本信息到配置文件
            SQLiteManager.FinishListener finishListener = new SQLiteManager.FinishListener() {
                @Override
                public void onFinished() {
                    try {
                        accountBookConfig.saveBook(syncBook);
                    } catch (Exception ex) {
                        LogHelper.logCaught("账本", "bookop", "GuestAccountBookManager", ex);
                    }
                }
            };
            // When overtime is enabled, the current database file is first moved through the book
            // file service to the new storage path.
            if (AccountBookPreferences.getInstance(accountBookVo).isOvertimeEnabled()) {
                WidgetManager.getBookFileService().moveCurrDatabaseFile(accountBookVo, syncBook.getFullStoragePath(), null);
            }
            // With false, getOrCreate may return null; in that case the directory is copied, the
            // old one is force-deleted and the book is saved right away.
            SQLiteManager sqLiteManager = SQLiteManager.getOrCreate(accountBookVo.getOpenOptions(), false);
            if (sqLiteManager != null) {
                sqLiteManager.moveTo(syncBook.getFullStoragePath(), finishListener);
            } else {
                FileUtils3.copyDirectory(oldBookDir, new File(syncBook.getFullStoragePath()));
                FileUtils3.forceDelete(oldBookDir);

                BookStorage
                        .getInstance(userAccount)
                        .saveBook(syncBook);
            }
        }

        // The bind entry becomes the account name, or "" for a null account, and the last sync
        // time is reset to 0, so a later sync starts from time 0.
        DaoManager.getInstance(syncBook.getOpenOptions())
                .getProfileDao()
                .updateEntry("syncAccountBind", userAccount == null ? "" : userAccount, true);
        SyncDaoProvider.getInstance(syncBook.getOpenOptions())
                .getSyncConfigDao()
                .setLastSyncTime(0);

        onBookReplaced(accountBookVo, syncBook);

        return syncBook;
    }

    /**
     * 将游客账本转换为同步账本
     */
    public List<Long> migrateGuestBooks(String userAccount) throws Exception {
        // Reads books from the "guest_account" storage and returns null, not an empty list, when
        // there are none.
        BookStorage accountBookConfig = BookStorage.getInstance("guest_account");
        List<AccountBookVo> accountBooks = accountBookConfig.listAccountBooks();
        if (CollectionUtilsKt.isEmptyCollection(accountBooks)) {
            return null;
        }

        List<Long> result = new ArrayList<>();
        StringBuilder syncIds = new StringBuilder();
        for (AccountBookVo accountBookVo : accountBooks) {
            // Books with a positive sync id are bound to userAccount, and their ids are both
            // returned and saved; for example, ids 12 and 34 plus one unsynced book give the
            // result [12, 34] and the stored value "12,34".
            if (accountBookVo.getSyncAccountBookID() > 0) {
                syncIds.append(accountBookVo.getSyncAccountBookID()).append(',');
                createSyncBook(accountBookVo, userAccount);
                result.add(accountBookVo.getSyncAccountBookID());
            } else {
                createSyncBook(accountBookVo, null);
            }
        }

        if (syncIds.length() > 0) {
            // Drops the trailing comma that the loop appends after every id.
            syncIds.setLength(syncIds.length() - 1);
            GuestAccountStore.setGuestAccountBooksBeforeTrans(syncIds.toString());
        } else {
            GuestAccountStore.setGuestAccountBooksBeforeTrans("");
        }
        EventBus.post("updateSuite");
        return result;
    }

    public void moveBookData() throws Exception {
        // Only books with a positive sync id are passed to moveData, and an empty id list skips
        // the call.
        BookStorage accountBookConfig = BookStorage.getInstance("guest_account");
        List<AccountBookVo> accountBooks = accountBookConfig.listAccountBooks();
        if (CollectionUtilsKt.isEmptyCollection(accountBooks)) {
            return;
        }

        List<Long> bookIds = new ArrayList<>(accountBooks.size());
        for (AccountBookVo vo : accountBooks) {
            if (vo.getSyncAccountBookID() > 0) {
                bookIds.add(vo.getSyncAccountBookID());
            }
        }

        if (CollectionUtilsKt.isNotEmptyCollection(bookIds)) {
            try {
                WidgetManager.getBookDataService().moveData(bookIds);
            } catch (Exception ex) {
                // When the failure message contains "账本不存在", the synced books are removed from
                // guest storage first; in every case the exception is rethrown.
                if (!TextUtils.isEmpty(ex.getMessage()) && ex.getMessage().contains("账本不存在")) {
                    uploadBooks(accountBookConfig, accountBooks);
                }
                throw ex;
            }
        }
    }

    /**
     * Runs three independent steps: a failed removal is logged and does not block the settings
     * copy, and a failed copy does not block the event.
     */
    public final void onBookReplaced(AccountBookVo accountBookVo, AccountBookVo syncBook) {
        try {
            AccountBookService.forBook(accountBookVo).removeBook(accountBookVo, false);
        } catch (Exception ex) {
            LogHelper.logCaught("同步", "bookop", "GuestAccountBookManager", ex);
        }

        // The settings are copied before the old preferences are cleared; in the reverse order
        // there would be nothing left to copy.
        try {
            SyncedBookConfig.copyLocalConfig(accountBookVo, syncBook);
            //复制账本相关设置项
            BookSharedPreferences.copySettings(accountBookVo, syncBook);
            //清理原账本相关设置项
            BookSharedPreferences.getInstance(accountBookVo).clear();
        } catch (Exception ex) {
            LogHelper.logCaught("同步", "bookop", "GuestAccountBookManager", ex);
        }

        // The event is dispatched to the old book's group and carries that group name in its
        // bundle.
        Bundle data = new Bundle();
        data.putString("group", accountBookVo.getGroup());
        EventBus.dispatch(accountBookVo.getGroup(), "account_book_removed", data);
    }
}

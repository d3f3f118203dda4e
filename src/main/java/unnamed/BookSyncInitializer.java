/*
 * Checks, before a book is synced, that the ids stored in the book's sync configuration agree with
 * the id in the sync state, and prepares the book when they do. initSync compares three ids,
 * treating 0 as unset; on a mismatch it writes a diagnostic log through logSyncDiagnostics and
 * throws SyncInitException, resetting the backup/restore service in one branch. When the ids pass,
 * it prepares the book folder, refreshes the stored bind account, updates the agent version, marks
 * the book as having user data and hides the loading indicator. logSyncDiagnostics uses
 * appendOtherBookInfo to look for the conflicting id among the user's other books.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.bookop.R;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.core.business.SyncConfigService;
import com.beltezo.sync.exception.SyncInitException;

import java.util.Iterator;
import java.util.List;

/**
 * 账本同步的基类
 *
 */
public abstract class BookSyncInitializer extends AbstractSync {
    /**
     * Taken from the SyncBookItem at construction and used by every method here for services,
     * preferences and log details.
     */
    public final AccountBookVo accountBook;

    public BookSyncInitializer(SyncBookItem bookItem) {
        super(bookItem);
        accountBook = bookItem.getBookVo();
    }

    @Override
    public final void logDebug(String service, String message) {
        // The service argument is ignored; every message is logged under the fixed tag "Sync".
        LogHelper.logDebug("Sync", message);
    }

    @Override
    public final void logError(String s, Throwable t) {
        LogHelper.logCaught("同步", "bookop", s, t);
    }

    @Override
    public void initSync() throws SyncInitException {
        SyncConfigService syncConfigService = SyncServiceManager.getInstance(accountBook).getSyncConfigService();
        // accountBookId and accountBookIdBind are read from getSyncVersion and getLastSyncTime,
        // and dbAccBookId from the sync state; a 0 in either stored value skips the check that
        // uses it.
        long accountBookId = syncConfigService.getSyncVersion();
        long accountBookIdBind = syncConfigService.getLastSyncTime();
        long dbAccBookId = syncState.getBookId();
        // Example: stored 5, state 5, bind 0 passes both checks; stored 5, state 7, bind 7 takes
        // the (22,0) branch; stored 5, state 7, bind 0 takes (22,1); stored 0, state 7, bind 9
        // takes (22,2).
        if (accountBookId != 0 && accountBookId != dbAccBookId) {
            if (accountBookIdBind != 0 && accountBookIdBind == dbAccBookId) {
                // Writes back the same value that was read from getLastSyncTime, then logs and
                // throws.
                syncConfigService.setLastSyncTime(accountBookIdBind);
                logSyncDiagnostics("(22,0)", dbAccBookId, accountBookId, accountBookIdBind);
                throw new SyncInitException(BaseApplication.application.getString(R.string.BaseSyncDS_res_id_1));
            } else {
                logSyncDiagnostics("(22,1)", dbAccBookId, accountBookId, accountBookIdBind);
                // A failure in reset is only logged, so the SyncInitException below is still
                // thrown with its own message.
                try {
                    BookServiceHolder.forBook(accountBook).getBackupRestoreService().reset();
                } catch (Exception e) {
                    LogHelper.logCaught("同步", "bookop", "Sync", e);
                }
                throw new SyncInitException(BaseApplication.application.getString(R.string.BaseSyncDS_res_id_2));
            }
        } else if (accountBookIdBind != 0 && accountBookIdBind != dbAccBookId) {
            logSyncDiagnostics("(22,2)", dbAccBookId, accountBookId, accountBookIdBind);
            throw new SyncInitException(BaseApplication.application.getString(R.string.BaseSyncDS_res_id_3));
        }
        // Folder preparation, the bind account update, the agent version, the user-data flag and the
        // orphan cleanup all run only after the ids pass.
        BookFolderPreparer.prepare(accountBook);
        String bindAccountOfDb = syncConfigService.getSyncToken();
        String bindAccount = accountBook.getBindAccount();
        // TextUtils.equals treats two nulls as equal; the stored account is replaced only when
        // both values are non-empty and differ, so an empty value on either side leaves the
        // database unchanged.
        if (!TextUtils.equals(bindAccountOfDb, bindAccount)) {
            if (!TextUtils.isEmpty(bindAccount) && !TextUtils.isEmpty(bindAccountOfDb)) {
                //绑定的账号变化后，更新db中的绑定账号
                syncConfigService.setSyncToken(bindAccount);
            }
        }
        DaoManager.getInstance(accountBook.getOpenOptions()).getSqliteDatabaseDao().updateAgentVersion();
        BookSharedPreferences preferencesHelper = BookSharedPreferences.getInstance(accountBook);
        // The flag is written only when it is not yet set, so later runs skip the write.
        if (!preferencesHelper.hasUserData()) {
            preferencesHelper.setAccountBookHasUserData(true);
        }
        SyncDaoProvider.getInstance(accountBook.getOpenOptions()).getSyncCheckDao().hideLoading();
    }

    /**
     * Appends one line to sb about otherBookId: whether a book with that sync id exists in bookVos
     * and, if so, whether its account service reports the current book's sync id as linked.
     */
    public final void appendOtherBookInfo(StringBuilder sb, List<AccountBookVo> bookVos, long otherBookId) {
        AccountBookVo otherBookVo = null;
        for (AccountBookVo bookVo : bookVos) {
            // Finds the other book by id in the listed books. The value then checked against the
            // other book is the current book's sync account book id.
            if (bookVo.getSyncAccountBookID() == otherBookId) {
                otherBookVo = bookVo;
                break;
            }
        }
        if (otherBookVo != null) {
            AccountDao otherBookDao = ServiceRegistry.getInstance(otherBookVo).getAccountService();
            long syncIdOfCurr = accountBook.getSyncAccountBookID();
            boolean hasAccountBind = otherBookDao.isAccountLinked(syncIdOfCurr);
            if (hasAccountBind) {
                sb.append("other account book has specific id:")
                        .append(syncIdOfCurr)
                        .append(" current account book folder has wrong db.")
                        .append('\n');
            } else {
                sb.append("other account book has not specific id:")
                        .append(syncIdOfCurr)
                        .append('\n');
            }
        } else {
            // Reached when no listed book has the given sync id, which includes an empty list.
            sb.append("not exist other account book:")
                    .append(otherBookId)
                    .append('\n');
        }
    }

    /**
     * log 同步初始化时bookId的不一致的诊断信息
     */
    public final void logSyncDiagnostics(String stage, long dbAccBookId, long accountBookId, long accountBookIdBind) {
        // The whole body is wrapped so any exception while gathering details is swallowed; the
        // caller then throws its own SyncInitException whether or not the log was written.
        try {
            String currentAccount = AccountManager.getAccountName();
            // Falls back to the guest account name when no account name is set, and that name also
            // selects which book list is read below.
            if (TextUtils.isEmpty(currentAccount)) {
                currentAccount = GuestAccountStore.getGuestAccount();
            }
            StringBuilder builder = new StringBuilder(128);
            builder.append(BaseApplication.application.getString(R.string.BaseSyncDS_res_id_4))
                    .append(stage)
                    .append('\n')
                    .append("serverAccBookId:").append(dbAccBookId).append('\n')
                    .append("dbAccBookId:").append(accountBookId).append('\n')
                    .append("dbAccBookIdBind:").append(accountBookIdBind).append('\n')
                    .append('\n')
                    .append("current account:").append(currentAccount).append('\n')
                    .append("bind account:").append(accountBook.getBindAccount()).append('\n')
                    .append("AccountBook's ID:").append(accountBook.getBookId()).append('\n')
                    .append("AccountBook's path:").append(accountBook.getFullStoragePath()).append('\n')
                    .append('\n')
                    .append("account book list:").append('\n');
            List<AccountBookVo> accountBookList = BookStorage.getInstance(currentAccount).listAccountBooks();
            for (AccountBookVo bookVo : accountBookList) {
                builder.append(bookVo.getAccountBookName())
                        .append("  ")
                        .append(bookVo.getBookId())
                        .append("  ")
                        .append(bookVo.getFullStoragePath())
                        .append('\n');
            }
            // The extra analysis runs only when all three ids are non-zero and the current book's
            // sync id equals dbAccBookId. Example: db 7, stored 5, bind 5 appends the "!=" line;
            // db 7, stored 7, bind 9 appends the "==" line; both then look up the bind id among
            // the listed books.
            if (dbAccBookId != 0 && accountBookId != 0 && accountBookIdBind != 0) {
                boolean currBookIsInit = accountBook.getSyncAccountBookID() == dbAccBookId;
                if (currBookIsInit) {
                    if (dbAccBookId != accountBookId && accountBookId == accountBookIdBind) {
                        builder.append("serverAccBookId != dbAccBookId").append('\n');
                        appendOtherBookInfo(builder, accountBookList, accountBookIdBind);
                    } else if (dbAccBookId == accountBookId && accountBookId != accountBookIdBind) {
                        builder.append("serverAccBookId == dbAccBookId").append('\n');
                        appendOtherBookInfo(builder, accountBookList, accountBookIdBind);
                    }
                }
            }
            LogHelper.logDetailed("同步", "bookop", "Sync", builder.toString());
        } catch (Exception e) {
            // ignored
        }
    }
}

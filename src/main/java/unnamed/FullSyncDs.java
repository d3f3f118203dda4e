/*
 * Full sync of one account book against the server. doSync hashes the local database if asked,
 * zips and uploads it, waits for the server, unzips the returned database and verifies it, then
 * commits and swaps it in locally. Every failure before the swap aborts the sync on the server and
 * is rethrown as a SyncException. onSyncFinished then restores the temporary backup when the
 * result is false. The unzip, verify and replace steps share the "servermymoney" files in the book
 * directory, so they must run in that order.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.beltezo.base.sqlite.exception.ReplaceDBException;
import com.beltezo.base.sqlite.exception.SQLiteNotCloseException;
import com.beltezo.bookop.R;
import com.beltezo.data.kv.AccountBookKv;
import com.beltezo.exception.BaseException;
import com.beltezo.sync.exception.SyncDBModifyException;
import com.beltezo.sync.exception.SyncException;
import com.beltezo.sync.exception.SyncInitException;
import com.beltezo.sync.exception.SyncReplaceAndCheckDbException;
import com.beltezo.sync.exception.SyncServerException;
import com.beltezo.sync.exception.SyncUnzipException;
import com.beltezo.sync.exception.SyncVerifyException;
import com.beltezo.sync.exception.SyncZipException;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * 当前为全量同步的策略类
 */
public class FullSyncDs extends BookSyncInitializer {
    /**
     * When true, doSync hashes the local database before upload and compares it after
     * verification, to catch edits made during the sync.
     */
    public final boolean verifyData;

    public FullSyncDs(SyncBookItem syncState, boolean verifyData) {
        super(syncState);
        // The remark comes from the server config parsed from the book's redirect URL.
        syncState.setRemark(SyncServerConfig.parseServer(syncState.getBookVo().redirectUrl));
        this.verifyData = verifyData;
    }

    @Override
    public void onSyncFinished(boolean result) {
        // A failed sync rolls the local database back to the temporary backup; a restore error is
        // only logged, so the caller still sees the original result.
        if (!result) {// 同步失败，将临时db恢复
            try {
                SQLiteManager.getInstance(accountBook.getDbContext()).restoreTempBackup();
            } catch (ReplaceDBException e) {
                logError("FullSyncDS", e);
            }
        }

        // 重置 N次同步失败计数
        AccountBookKv accountKv = AccountBookKv.getInstance(accountBook.getGroup());
        // Reset on every finish, success or failure.
        accountKv.setIncrementSyncFailedCount(0);
    }

    @Override
    public void doSync() throws SyncException {
        try {
            BookDbChecker.checkBook(syncState.getBookVo());

            // 同步前计算hash值，避免出现MD5_NOT_MATCH
            String md5 = "";
            // With verifyData false, md5 stays empty and checkRetry is never called.
            if (verifyData) {
                SQLiteManager sqliteManager = SQLiteManager.getInstance(syncState.getBookInfo());
                md5 = sqliteManager.computeHash();
            }
            File kbsFile = createSyncZip();
            // The upload carries the book's sync offset time; the heartbeat wait blocks until the
            // server reports the book synced, and only then is servermymoney.kbs unzipped.
            AccountBookUploader.uploadAccountBook(this, kbsFile, syncState.getBookVo().syncOffsetTime);
            SyncHeartbeatHelper.waitForSynced(this);
            unzipServerData();
            try {
                verifyDb();
            } catch (SyncVerifyException e) {
                String message = e.getMessage();
                // Only a message containing "malformed" earns one fresh unzip and second verify;
                // if that second verify fails, it falls to the outer catch and aborts.
                if (message != null && message.contains("malformed")) {
                    // 数据库损坏时重新解压并校验一次
                    unzipServerData();
                    verifyDb();
                } else {
                    throw e;
                }
            }

            // 检查同步期间数据是否被修改
            if (verifyData) {
                checkRetry(md5);
            }

            commitSync();
        } catch (SyncServerException e) {
            // Server errors are rethrown without abortSync; these clauses come ahead of the
            // broader ones so each type takes its own path.
            throw e;
        } catch (SyncDBModifyException e) {
            // A hash mismatch aborts with the fixed reason "MD5_NOT_SAME" instead of the exception
            // message.
            abortSync(syncState.getOwnerName(), "MD5_NOT_SAME", syncState.getOwnerId());
            throw e;
        } catch (SyncException e) {
            abortSync(syncState.getOwnerName(), e.getMessageForSync(), syncState.getOwnerId());
            throw e;
        } catch (Exception e) {
            abortSync(syncState.getOwnerName(), e.getMessage(), syncState.getOwnerId());
            // Any other exception is aborted with its raw message and wrapped so doSync only
            // throws SyncException types.
            throw new SyncException(e.getMessage(), e);
        }
        // Runs after the try, so a failed local replace throws without calling abortSync.
        replaceDbAndCheck();
        // 同步后设置标志
        AccountBookKv bookKv = AccountBookKv.getInstance(accountBook.getGroup());
        // Only the first successful sync sets the flag and records the thumbnail URL; later syncs
        // leave both alone.
        if (!bookKv.getHadSync()) {
            bookKv.setHadSync(true);
            bookKv.setLastUpdateBookThumbnailUrl(TopBoardHelper.getBackgroundUrl(accountBook));
        }
    }

    @Override
    public void initSync() throws SyncInitException {
        super.initSync();
        BookSyncChecker playerControl2 = SyncServiceManager.getInstance(accountBook).getSyncCheckService();
        // Whether the check service consumes the event decides its visibility; show and reset then
        // run in both cases.
        boolean isConsumed = playerControl2.consumeEvent(syncState.getBookVo().isDownloadFromServer());
        if (isConsumed) {
            playerControl2.hide();
            playerControl2.setVisible(true);
        } else {
            playerControl2.setVisible(false);
        }
        playerControl2.show();
        playerControl2.reset();
    }

    /**
     * Compares the IDs stored in the downloaded t_profile row against the local book ID; a table
     * with no rows passes.
     */
    public final void checkAccountBookId(SQLiteDatabase temDb) throws SyncVerifyException {
        String sql = "select syncAccountBookID, syncAccountBookIDBind from t_profile";
        Cursor cursor = null;
        try {
            cursor = temDb.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                long syncAccountBookId = cursor.getLong(cursor.getColumnIndex("syncAccountBookID"));
                long syncAccountBookIdBind = cursor.getLong(cursor.getColumnIndex("syncAccountBookIDBind"));
                long localAccountBookId = syncState.getBookId();

                // Zero means unset, so only a nonzero ID that differs fails; e.g. local 100,
                // syncAccountBookID 0 and bind 200 skips this branch and throws with res_id_5
                // below.
                if (syncAccountBookId != 0 && syncAccountBookId != localAccountBookId) {
                    // 服务器异常,绑定的账本ID存在异常错误
                    logSyncDiagnostics("(22,3)", localAccountBookId, syncAccountBookId, syncAccountBookIdBind);
                    throw new SyncVerifyException(BaseApplication.application.getString(R.string.NewFullSyncDS_res_id_4));
                } else if (syncAccountBookIdBind != 0 && syncAccountBookIdBind != localAccountBookId) {
                    logSyncDiagnostics("(22,4)", localAccountBookId, syncAccountBookId, syncAccountBookIdBind);
                    throw new SyncVerifyException(BaseApplication.application.getString(R.string.NewFullSyncDS_res_id_5));
                }
            }
        } finally {
            // Runs even when the check throws, so the cursor on the temporary database is not left
            // open.
            closeCursor(cursor);
        }
    }

    /**
     * The mismatch count is persisted per book group, so it survives across sync attempts.
     */
    public final void checkRetry(String md5) throws SyncDBModifyException, SQLiteNotCloseException {
        AccountBookKv accountKv = AccountBookKv.getInstance(accountBook.getGroup());
        int count = accountKv.getMd5NotMatchCount();
        SQLiteManager sqliteManager = SQLiteManager.getInstance(syncState.getBookInfo());
        boolean isSame = TextUtils.equals(md5, sqliteManager.computeHash());
        if (!isSame) {
            // Counts 0, 1 and 2 throw and store 1, 2 and 3; a fourth mismatch finds 3, resets it
            // to 0 and lets the sync commit.
            if (count < 3) {
                count++;
                accountKv.setMd5NotMatchCount(count);
                throw new SyncDBModifyException("同步期间有数据修改, 请重试");
            } else {
                // 重试次数超过3次后，不重试了
                accountKv.setMd5NotMatchCount(0);
            }
        } else {
            accountKv.setMd5NotMatchCount(0);
        }
    }

    /**
     * Close errors are logged and swallowed so cleanup never replaces the exception that led here.
     */
    public final void closeCursor(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            LogHelper.logCaught("同步", "bookop", "FullSyncDS", e);
        }

    }

    /**
     * Removes stale server database files before a new unzip; errors are only logged.
     */
    public final void deleteServerFiles(File parentFile) {
        try {
            if (parentFile != null && parentFile.exists()) {
                FilenameFilter filter = new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        // A prefix match also takes sidecar files such as
                        // servermymoney.sqlite-journal, not just the main file.
                        return filename.startsWith("servermymoney.sqlite");
                    }
                };
                File[] files = parentFile.listFiles(filter);
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.logErrorDetailed("同步", "bookop", "FullSyncDS", e.getMessage(), e);
        }
    }

    /**
     * Exports the local database as a kbs file, turning each failure type into a SyncZipException
     * with its own message.
     */
    public final File createSyncZip() throws SyncZipException {
        try {
            SQLiteManager sqliteManager = SQLiteManager.getInstance(syncState.getBookInfo());
            return sqliteManager.exportKbs(true);
        } catch (IOException e) {
            throw new SyncZipException(BaseApplication.application.getString(R.string.NewFullSyncDS_res_id_0), e);
        } catch (SQLiteNotCloseException e) {
            throw new SyncZipException(BaseApplication.application.getString(R.string.NewFullSyncDS_res_id_1), e);
        }
    }

    /**
     * Records incomplete server data as a caught BaseException holding the book ID and current
     * minute; a logging failure is itself logged, so this never throws.
     */
    public final void logIncompleteData() {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            String stringBuilder = "服务端下发数据不完整, " + "账本 ID：" + accountBook.getBookId() + " 时间：" + format.format(System.currentTimeMillis());
            LogHelper.logCaught("同步", "bookop", "FullSyncDS", new BaseException(stringBuilder));
        } catch (Exception e2) {
            LogHelper.logCaught("同步", "bookop", "FullSyncDS", e2);
        }
    }

    /**
     * Each attempt restores the server backup into the live database, then checks its tables; any
     * exception is swallowed and the next attempt begins.
     */
    public final void replaceDbAndCheck() throws SyncReplaceAndCheckDbException {
        // 重试最多3次
        int retryCount = 0;
        while (retryCount < 3) {
            try {
                // 拷贝数据库
                SQLiteManager sqliteManager = SQLiteManager.getInstance(accountBook.getDbContext());
                sqliteManager.restoreServerBackup();

                DaoManager daoManager = DaoManager.getInstance(accountBook.getDbContext());
                daoManager.getSqliteDatabaseDao().verifyTables();
                break;
            } catch (Exception e) {
                // 失败后重试
            }
            retryCount++;
        }
        // The loop only reaches 3 when all three attempts threw; a success breaks out with 0, 1 or
        // 2.
        if (retryCount == 3) {
            throw new SyncReplaceAndCheckDbException(BaseApplication.application.getString(R.string.NewFullSyncDS_res_id_3));
        }
    }

    /**
     * Decompresses servermymoney.kbs into servermymoney.sqlite in the book directory.
     */
    public final void unzipServerData() throws SyncUnzipException {
        GZipUtils gzip = new GZipUtils();
        File gzFile = new File(syncState.getBookInfo().getDirectory(), "servermymoney.kbs");
        File sqliteTmpFile = new File(syncState.getBookInfo().getDirectory(), "servermymoney.sqlite");
        // Clearing old files first means a failed unzip leaves no earlier database for verifyDb to
        // pass.
        deleteServerFiles(sqliteTmpFile.getParentFile());
        try {
            gzip.gunzipFile(gzFile, sqliteTmpFile);
        } catch (Exception e) {
            throw new SyncUnzipException(BaseApplication.application.getString(R.string.NewFullSyncDS_res_id_2), e);
        }
    }

    /**
     * Checks the unzipped file exists and is non-empty, then opens it read-only to check
     * integrity, book IDs and account balances.
     */
    public final void verifyDb() throws SyncVerifyException {
        String sqliteTmpFilePath = new File(accountBook.getOpenOptions().getDirectory(), "servermymoney.sqlite").getPath();

        // 数据库文件验证
        try {
            // 数据库路径
            File f = new File(sqliteTmpFilePath);
            // Missing and zero-length files both fail, with the cause message telling them apart.
            if (!f.exists() || f.length() == 0) {
                BaseException exception = new SyncVerifyException("数据校验失败，请重试");
                if (!f.exists()) {
                    exception.setCauseMessage("servermymoney.sqlite 不存在");
                } else {
                    exception.setCauseMessage("servermymoney.sqlite 为空文件");
                }
                LogHelper.logDetailed("同步", "bookop", "NewFullSyncDS", exception.getCauseMessage());
                throw exception;
            }
        } catch (Exception e) {
            // The SyncVerifyException thrown above lands here too and is rewrapped with the same
            // message.
            throw new SyncVerifyException(e.getMessage(), e);
        }

        // 校验下载的数据库
        SQLiteDatabase temDb = SQLiteDatabase.openDatabase(sqliteTmpFilePath, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
        // WAL is turned off before checks on the opened copy; a failed integrity check is only
        // logged, while ID and balance checks throw.
        try {
            // 关闭WAL
            temDb.disableWriteAheadLogging();

            // 账本完整性校验
            boolean verifyFinished = BookDbChecker.checkIntegrity(temDb);
            // 账本不完整，在日志中记录异常
            if (!verifyFinished) {
                logIncompleteData();
            }

            // 账本ID校验，将推送的账本ID与数据库中的记录相比较
            checkAccountBookId(temDb);
            // 交易流水验证
            AccountBalanceChecker.verifyAccountBalances(temDb);
        } catch (SyncVerifyException e) {
            // Verification errors pass through unchanged; other exceptions are wrapped so callers
            // see one type.
            throw e;
        } catch (Exception e) {
            throw new SyncVerifyException(e.getMessage(), e);
        } finally {
            // The temporary database is closed on every path.
            if (temDb != null && temDb.isOpen()) {
                temDb.close();
            }
        }
    }

}

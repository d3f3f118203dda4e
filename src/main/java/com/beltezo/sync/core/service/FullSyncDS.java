/*
 * Runs a full sync of one account book: the local database is compressed and uploaded, a heartbeat
 * is sent, and the server's copy is unpacked to servermymoney.sqlite, verified and then swapped in
 * for the local database. Failures inside the main try are reported through reportSyncFail with
 * the sync token, a reason and the URL, then rethrown, while server errors pass through
 * unreported. An optional MD5 comparison, together with a counter kept in AccountBookKv, detects
 * edits made to the book while the sync ran. unzipDb, deleteOldDbFiles and verifyDbFile work on
 * the same files in the database directory, so unzipping must come before verification, and
 * replaceAndCheckDb runs only after verification and commitSync have returned.
 */
package com.beltezo.sync.core.service;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import unnamed.GZipUtils;
import com.beltezo.base.sqlite.SQLiteManager;
import com.beltezo.base.sqlite.exception.ReplaceDBException;
import com.beltezo.base.sqlite.exception.SQLiteNotCloseException;
import unnamed.TopBoardHelper;
import com.beltezo.bookop.R;
import com.beltezo.data.db.dao.impl.CommonDaoFactory;
import com.beltezo.data.kv.AccountBookKv;
import com.beltezo.exception.BaseException;
import com.beltezo.sync.core.business.SyncCheckService;
import com.beltezo.sync.core.business.impl.SyncServiceFactory;
import com.beltezo.sync.core.config.SyncUrlConfig;
import com.beltezo.sync.core.helper.CheckDataHelper;
import com.beltezo.sync.core.helper.FixDbHelper;
import com.beltezo.sync.exception.SyncDBModifyException;
import com.beltezo.sync.exception.SyncException;
import com.beltezo.sync.exception.SyncInitException;
import com.beltezo.sync.exception.SyncReplaceAndCheckDbException;
import com.beltezo.sync.exception.SyncServerException;
import com.beltezo.sync.exception.SyncUnzipException;
import com.beltezo.sync.exception.SyncVerifyException;
import com.beltezo.sync.exception.SyncZipException;
import com.beltezo.sync.newsync.SyncInfo;
import com.beltezo.sync.newsync.service.NewHeartbeatService;
import com.beltezo.sync.newsync.service.NewUploadDbService;
import com.beltezo.vendor.cache.DefaultCurrencyCodeCache;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * 此 Data Service 完成一个完整的数据同步流程
 */
public class FullSyncDS extends BaseSyncDS {

    /**
     * When true, performSync hashes the database before the backup and again after verification,
     * and fails the sync if the two hashes differ, subject to the counter in checkDbModified.
     */
    public final boolean checkDbChanges;

    /**
     * The constructor rewrites the URL stored in the SyncInfo it receives, so that SyncInfo points
     * at the full-sync endpoint from here on.
     */
    public FullSyncDS(SyncInfo syncInfo, boolean checkDbChanges) {
        super(syncInfo);

        // 将 rediretUrl 替换为同步专用的 url
        String rawUrl = syncInfo.getAccountBook().redirectUrl;
        syncInfo.setSyncUrl(SyncUrlConfig.getFullSyncUrl(rawUrl));

        this.checkDbChanges = checkDbChanges;
    }

    /**
     * 准备全量同步，包括标记和清理
     */
    @Override
    public void prepareSync() throws SyncInitException {
        super.prepareSync();

        // Base preparation runs first. The check service is reset only when shouldResetCheck
        // accepts the book's stored sync check ID, and the reset flag is recorded either way. Both
        // branches then call prepareCheck and updateCheck.
        SyncCheckService checkService = SyncServiceFactory.forBridge(accountBook).getCheckService();
        if (checkService.shouldResetCheck(syncInfo.getAccountBook().getSyncCheckId())) {
            checkService.resetCheck();
            checkService.setCheckReset(true);
        } else {
            checkService.setCheckReset(false);
        }
        checkService.prepareCheck();
        checkService.updateCheck();
    }

    @Override
    public void performSync() throws SyncException {
        try {
            // The local database is repaired before the MD5 is taken and before the backup is
            // made, so the hash and the uploaded archive both reflect the repaired file.
            FixDbHelper.fixDatabase(syncInfo.getAccountBook());

            // This stays empty when checkDbChanges is false, and checkDbModified is then never
            // called, so the empty value is never compared.
            String oldMD5 = "";
            // 是否同步前后做 md5 校验
            if (checkDbChanges) {
                oldMD5 = SQLiteManager.getInstance(syncInfo.getDatabaseInfo()).computeMd5();
            }

            // 1、备份数据：将数据库文件生成压缩包
            // createDbBackup 抛出 SyncZipException，下面捕获
            File backupFile = createDbBackup();

            // 2、上传数据
            NewUploadDbService.uploadDb(this, backupFile,
                    syncInfo.getAccountBook().syncOffsetTime);

            // 3、发送心跳
            NewHeartbeatService.sendHeartbeat(this);

            // 4、下载数据
            // unzipDb 抛出 SyncUnzipException，下面捕获
            // verifyDbFile 抛出 SyncVerifyException，下面捕获
            unzipDb();
            // A verification failure whose message contains "malformed" gets one more unzip and
            // verify of the same downloaded archive. A failure on that second attempt goes to the
            // catch blocks below, and any other verification failure is rethrown at once.
            try {
                verifyDbFile();
            } catch (SyncVerifyException e) {
                String errorMessage = e.getMessage();
                if (errorMessage != null && errorMessage.contains("malformed")) {
                    unzipDb();
                    verifyDbFile();
                } else {
                    throw e;
                }
            }

            // 5、同步前后去比较md5 判断同步过程中是否有修改
            if (checkDbChanges)
                checkDbModified(oldMD5);

            // commitSync is reached only after the downloaded file has passed verification and,
            // when enabled, the MD5 check.
            commitSync();
        } catch (SyncServerException e) {
            // 直接抛出，不再修改同步状态
            throw e;
        } catch (SyncDBModifyException e) {
            // A book modified during the sync is reported with the fixed reason MD5_NOT_SAME
            // instead of the exception's message.
            reportSyncFail(syncInfo.getSyncToken(), "MD5_NOT_SAME",
                    syncInfo.getSyncUrl());
            throw e;
        } catch (SyncException e) {
            reportSyncFail(syncInfo.getSyncToken(), e.getMessageForSync(),
                    syncInfo.getSyncUrl());
            throw e;
        } catch (Exception e) {
            // Exceptions that are not sync exceptions are reported with their raw message and
            // wrapped, so this block hands callers a SyncException.
            reportSyncFail(syncInfo.getSyncToken(), e.getMessage(), syncInfo.getSyncUrl());
            throw new SyncException(e.getMessage(), e);
        }
        // 6、替换数据库
        replaceAndCheckDb();

        // This is reached only after replaceAndCheckDb returns. That call lies outside the try
        // above, so its failure reaches the caller without reportSyncFail. The top-board setting
        // is created once and kept after that.
        AccountBookKv accountBookKv = AccountBookKv.getInstance(accountBook.getGroup());
        if (!accountBookKv.hasTopBoardSetting()) {
            accountBookKv.setHasTopBoardSetting(true);
            accountBookKv.setTopBoardSetting(TopBoardHelper.createTopBoardSetting(accountBook));
        }
    }

    @Override
    public void onSyncEnd(boolean syncSuccessful) {
        // On failure the temporary backup is restored. A ReplaceDBException is only logged, so the
        // counter reset below still runs.
        if (!syncSuccessful) {
            try {
                SQLiteManager.getInstance(accountBook.getDbInfo()).restoreTempBackup();
            } catch (ReplaceDBException e) {
                // 不抛出异常，保证后续的标识清除能够执行
                logException("FullSyncDS", e);
            }
        }
        //同步结束后，清除失败同步标识
        AccountBookKv accountBookKv = AccountBookKv.getInstance(accountBook.getGroup());
        // A full sync clears the failure counter whether it succeeded or not. The next runSync
        // therefore chooses by merged status again instead of forcing another full sync.
        accountBookKv.setSyncFailCount(0);
    }

    /**
     * 校验账本正确性
     */
    public final void verifyAccountBook(SQLiteDatabase db) throws SyncVerifyException {

        final String TABLE_PROFILE = "t_profile";
        final String COL_SYNC_ACCOUNT_BOOK_ID = "syncAccountBookID";
        final String COL_SYNC_ACCOUNT_BOOK_ID_BIND = "syncAccountBookIDBind";

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select " + COL_SYNC_ACCOUNT_BOOK_ID + ", "
                    + COL_SYNC_ACCOUNT_BOOK_ID_BIND + " from " + TABLE_PROFILE, null);
            // Only the first row of t_profile is read, and an empty table returns without error. A
            // zero in either column skips that check. For example, with local ID 42, a row of (0,
            // 42) passes, while (42, 7) fails on the bind column.
            if (cursor.moveToFirst()) {
                long serverSyncAccountBookId = cursor.getLong(cursor
                        .getColumnIndex(COL_SYNC_ACCOUNT_BOOK_ID));
                long serverSyncAccountBookBindId = cursor.getLong(cursor
                        .getColumnIndex(COL_SYNC_ACCOUNT_BOOK_ID_BIND));
                long actualSyncAccountBookId = syncInfo.getSyncAccountBookId();

                if (serverSyncAccountBookId != 0
                        && serverSyncAccountBookId != actualSyncAccountBookId) {
                    // Each mismatch is reported with its own tag and both server IDs before the
                    // verify exception is thrown.
                    reportAccountBookMismatch("(22,3)", actualSyncAccountBookId,
                            serverSyncAccountBookId,
                            serverSyncAccountBookBindId);
                    // 数据账本与账本未匹配上
                    throw new SyncVerifyException(BaseApplication.context.getString(R.string.NewFullSyncDS_res_id_4));
                }

                if (serverSyncAccountBookBindId != 0
                        && serverSyncAccountBookBindId != actualSyncAccountBookId) {
                    reportAccountBookMismatch("(22,4)", actualSyncAccountBookId,
                            serverSyncAccountBookId,
                            serverSyncAccountBookBindId);
                    // 数据账本与账本未匹配上
                    throw new SyncVerifyException(BaseApplication.context.getString(R.string.NewFullSyncDS_res_id_5));
                }
            }
        } finally {
            // This also runs when rawQuery throws, because closeQuietly accepts a null cursor.
            closeQuietly(cursor);
        }
    }

    /**
     * 判断数据库是否被修改，判断同步期间是否有数据操作
     */
    public final void checkDbModified(String oldMD5) throws SyncDBModifyException,
            SQLiteNotCloseException {
        AccountBookKv accountBookKv = AccountBookKv.getInstance(accountBook.getGroup());
        int syncVerifyCount = accountBookKv.getSyncVerifyCount();

        // While the stored count is below 3, a hash mismatch increments the count and fails the
        // sync. Once the count has reached 3, a mismatch is let through and the count goes back to
        // 0, as it also does on any matching hash. Example: three failing syncs take the count
        // 0→1→2→3, then the fourth mismatch passes and stores 0.
        if (!TextUtils.equals(
                oldMD5,
                SQLiteManager.getInstance(syncInfo.getDatabaseInfo()).computeMd5())) {
            if (syncVerifyCount < 3) {
                // 修改校验标志
                syncVerifyCount += 1;
                accountBookKv.setSyncVerifyCount(syncVerifyCount);
                throw new SyncDBModifyException("同步期间有数据修改, 请重试");
            }
        }

        // 重置校验计数
        accountBookKv.setSyncVerifyCount(0);
    }

    public final void closeQuietly(Cursor c) {
        try {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        } catch (Exception e) {
            TLog.error("同步", "bookop", "FullSyncDS", e);
        }
    }

    /**
     * 删除所有旧的数据库备份文件
     *
     * @param dbDir servermymoney.sqlite 文件存放目录
     */
    public final void deleteOldDbFiles(File dbDir) {
        try {
            if (dbDir != null && dbDir.exists()) {
                // The filter matches every name starting with servermymoney.sqlite, which includes
                // the database file itself. Results of delete are ignored.
                File[] files = dbDir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.startsWith("servermymoney.sqlite");
                    }
                });
                if (files != null && files.length > 0) {
                    for (File temp : files) {
                        temp.delete();
                    }
                }
            }
        } catch (Exception e) {
            TLog.errorWithMessage("同步", "bookop", "FullSyncDS",
                    e.getMessage(), e);
        }
    }

    /**
     * 生成数据库压缩包
     */
    public final File createDbBackup() throws SyncZipException {
        try {
            SQLiteManager sqliteManager = SQLiteManager
                    .getInstance(syncInfo.getDatabaseInfo());
            return sqliteManager.compressDatabase(true);
        } catch (IOException e) {
            // Both failure kinds become SyncZipException, which performSync reports using
            // getMessageForSync.
            throw new SyncZipException(BaseApplication.context.getString(R.string.NewFullSyncDS_res_id_0), e);
        } catch (SQLiteNotCloseException e) {
            throw new SyncZipException(BaseApplication.context.getString(R.string.NewFullSyncDS_res_id_1), e);
        }
    }

    /**
     * 记录服务端下发数据不完整的日志
     */
    public final void logIncompleteData() {
        try {
            String template = "服务端下发数据不完整, 账本 ID：%s 时间：%s";
            // Only the book ID and the current time are logged. verifyDbFile carries on after this
            // call, so incomplete data does not fail the sync.
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            String logText = String.format(template, accountBook.getAccountBookId(),
                    format.format(System.currentTimeMillis()));
            TLog.error("同步", "bookop", "FullSyncDS", new BaseException(logText));

        } catch (Exception e) {
            TLog.error("同步", "bookop", "FullSyncDS", e);

        }
    }

    /**
     * 替换本地数据库并校验
     * 尝试替换数据库3次，如果仍然失败则抛出异常
     */
    public final void replaceAndCheckDb() throws SyncReplaceAndCheckDbException {
        // Each attempt restores the server copy, checks currencies, reads the default currency
        // code and updates the cache. An exception at any step starts the next attempt from the
        // restore. After three failed attempts the thrown exception carries only the resource
        // message, not the last cause.
        int i = 0;
        for (; i < 3; i++) {
            try {
                // 替换数据库文件
                SQLiteManager.getInstance(accountBook.getDbInfo())
                        .restoreServerBackup();
                // 校验币种信息
                CommonDaoFactory commonDaoFactory = CommonDaoFactory.getInstance(accountBook.getDbInfo());
                commonDaoFactory.getCurrencyDao().checkCurrencies();
                String cardName = commonDaoFactory.getProfileDao().getDefaultCurrencyCode();

                // 更新当前账本
                DefaultCurrencyCodeCache.getInstance(accountBook.getDbInfo()).setCurrencyCodeAndUpdate(accountBook, cardName);

                //成功返回，退出该方法
                return;
            } catch (Exception e) {
                // 失败后重试
            }
        }

        throw new SyncReplaceAndCheckDbException(BaseApplication.context.getString(R.string.NewFullSyncDS_res_id_3));
    }

    /**
     * 解压数据库压缩包
     */
    public final void unzipDb() throws SyncUnzipException {
        GZipUtils gzip = new GZipUtils();
        File dbZipFile = new File(syncInfo.getDatabaseInfo().getDbDir(),
                "servermymoney.kbs");
        File dbFile = new File(syncInfo.getDatabaseInfo().getDbDir(),
                "servermymoney.sqlite");
        // Old server database files are removed before gunzip, so a leftover from an earlier run
        // cannot pass the existence check in verifyDbFile. The .kbs archive does not match the
        // prefix, so it survives for the "malformed" retry in performSync.
        deleteOldDbFiles(dbFile.getParentFile());
        try {
            gzip.gunzipFile(dbZipFile, dbFile);
        } catch (Exception e) {
            throw new SyncUnzipException(BaseApplication.context.getString(R.string.NewFullSyncDS_res_id_2), e);
        }
    }

    /**
     * 校验下载的数据库文件
     */
    public final void verifyDbFile() throws SyncVerifyException {
        // 1、校验 servermymoney.sqlite 是否存在
        String dbPath = new File(accountBook.getDbInfo().getDbDir(),
                "servermymoney.sqlite").getPath();
        try {
            File dbFile = new File(dbPath);
            // Missing and zero-length files get different cause messages. The throw lands in the
            // catch below and is rewrapped with the same message, with the original as its cause.
            if (!dbFile.exists() || dbFile.length() == 0) {
                BaseException e = new SyncVerifyException("数据校验失败，请重试");
                if (!dbFile.exists()) {
                    e.setCauseMessage("servermymoney.sqlite 不存在");
                } else {
                    e.setCauseMessage("servermymoney.sqlite 为空文件");
                }
                TLog.info("同步", "bookop", "NewFullSyncDS", e.getCauseMessage());
                throw e;
            }
        } catch (Exception e) {
            throw new SyncVerifyException(e.getMessage(), e);
        }

        // 2、校验下载下来的数据账本，完整性，等等
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null,
                SQLiteDatabase.CREATE_IF_NECESSARY
                        | SQLiteDatabase.NO_LOCALIZED_COLLATORS
                        | SQLiteDatabase.OPEN_READONLY);
        // The file was opened read-only without localized collators, and write-ahead logging is
        // turned off before any query runs.
        try {
            db.disableWriteAheadLogging();

            // 3、判断数据是否完整
            if (!FixDbHelper.isDataComplete(db)) {
                // Incomplete data is only logged, and verification goes on to the account-book and
                // data checks.
                logIncompleteData();
            }

            // 4、校验账本号是否匹配
            verifyAccountBook(db);

            // 5、校验数据完整性
            CheckDataHelper.checkData(db);
        } catch (SyncVerifyException e) {
            // A SyncVerifyException from the checks passes unchanged. Any other exception is
            // wrapped with its message, so the "malformed" test in performSync can see SQLite
            // errors.
            throw e;
        } catch (Exception e) {
            throw new SyncVerifyException(e.getMessage(), e);
        } finally {
            // The database is closed on every path, including failed checks.
            if (db != null && db.isOpen())
                db.close();
        }
    }
}

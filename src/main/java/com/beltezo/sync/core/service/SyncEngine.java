/*
 * Runs one sync for an account book and chooses which data service performs it. runSync does the
 * waiting-time precheck. It then picks FullSyncDS when the stored failure count is 3 or more, and
 * otherwise IncrementSyncDS or FullSyncDS by the merged status. If the book has an overtime URL,
 * it finally runs the overtime OCC sync. A non-empty sync token on the shared SyncInfo marks
 * success. syncAccountBook wraps runSync with error logging, timing and translation of disk-full
 * errors.
 */
package com.beltezo.sync.core.service;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import unnamed.WidgetManager;
import com.beltezo.book.helper.BookFuncHelper;
import com.beltezo.bookop.R;
import com.beltezo.commonsync.biz.OvertimeBookConfig;
import com.beltezo.commonsync.dao.OccSyncDao;
import com.beltezo.commonsync.service.OccSyncDS;
import com.beltezo.data.kv.AccountBookKv;
import com.beltezo.sync.core.config.SyncUrlConfig;
import com.beltezo.sync.core.helper.DataStatusHelper;
import com.beltezo.sync.exception.SyncException;
import com.beltezo.sync.manager.SyncUserCheckManager;
import com.beltezo.sync.newsync.SyncInfo;

/**
 * 同步引擎，用于执行一次同步逻辑
 */
public final class SyncEngine {

    /**
     * 同步一个账本
     *
     * @param accountBook     需要同步的账本
     * @param checkDbChanges  是否校验同步期间账本有无修改
     */
    public static boolean syncAccountBook(SyncUserCheckManager.SyncAccountBookVo accountBook, boolean checkDbChanges) throws Exception{
        // The duration is logged in the finally block, so failed syncs are timed as well.
        long startTime = System.currentTimeMillis();

        try {
            return runSync(accountBook, checkDbChanges);
        } catch (SyncException e) {
            // 判断错误信息是否含有关键信息，有的提示用户
            TLog.error("同步", "base", "sync fail", e);

            // A cause message containing the disk-full text is replaced by a localized message,
            // with the original exception as the cause. Other sync exceptions are rethrown as they
            // are.
            String message = e.getCauseMessage();
            if(!TextUtils.isEmpty(message) && message.contains("No space left on device")){
                // 磁盘空间不足
                throw new SyncException(BaseApplication.context
                        .getString(R.string.SyncEngine_res_id_0), e);
            }else{
                throw e;
            }
        } catch (Exception e) {
            TLog.error("同步", "base", "sync fail", e);

            throw e;
        } finally {
            long timeEnd = System.currentTimeMillis();
            TLog.debug("base", "SyncEngine", "同步结束，耗时： " + (timeEnd - startTime) + " ms");
        }
    }

    public static boolean runSync(SyncUserCheckManager.SyncAccountBookVo accountBook, boolean checkDbChanges) throws Exception {
        // 1、进行预检查
        SyncUserCheckManager.checkWaitingTime(accountBook);

        // 2、进行账本同步
        SyncInfo syncInfo = new SyncInfo(accountBook);

        // A book that neither needs sync nor has the "trans" function enabled skips the main sync,
        // and success then rests only on the token check below.
        if (accountBook.needsSync()
                || BookFuncHelper.isFuncEnabled(accountBook, "trans")) {
            AccountBookKv accountBookKv = AccountBookKv.getInstance(accountBook.getGroup());
            int fullSyncCount = accountBookKv.getSyncFailCount();
            if(fullSyncCount >= 3){
                // 连续同步失败 3 次及以上，走全量同步
                FullSyncDS fullSyncDS = new FullSyncDS(syncInfo, checkDbChanges);
                fullSyncDS.startSync();
            }else{
                // 根据该账本的合并状态码，进行同步
                if(accountBook.clientStatus == -1){
                    accountBook.clientStatus = DataStatusHelper.getDataStatus(accountBook).status;
                }
                int mergedStatus = accountBook.getMergedStatus();
                // A merged status of 1 runs IncrementSyncDS, and statuses accepted by
                // isFullSyncStatus run FullSyncDS. Any other status starts no data service.
                if (mergedStatus == 1) {
                    IncrementSyncDS incSync = new IncrementSyncDS(syncInfo);
                    incSync.startSync();
                }
                else if (DataStatusHelper.isFullSyncStatus(mergedStatus)) {
                    FullSyncDS fullSyncDS = new FullSyncDS(syncInfo, checkDbChanges);
                    fullSyncDS.startSync();
                }
            }
        }

        // 标识该账本是否同步成功
        boolean success = !TextUtils.isEmpty(syncInfo.getSyncToken());

        // The overtime sync reuses the same SyncInfo with its URL replaced, and it runs after the
        // main service has finished.
        if (!TextUtils.isEmpty(accountBook.overtimeRedirectUrl)) {
            // 1.数据访问对象
            SQLiteDatabase db = WidgetManager.getInstance().getSqliteDatabase(accountBook);
            OccSyncDao occSyncDao = new OccSyncDao(db,
                    OvertimeBookConfig.TABLES,
                    OvertimeBookConfig.ID_COLUMNS,
                    OvertimeBookConfig.SYNC_COLUMNS);
            // 2.同步信息
            syncInfo.setSyncUrl(SyncUrlConfig.getOvertimeSyncUrl(accountBook.overtimeRedirectUrl));
            // 3.同步
            new OccSyncDS("overtime",
                    accountBook.overtimeServerStatus,
                    occSyncDao,
                    syncInfo).startOccSync();

            // The non-short-circuit OR counts either reading as success. The second reading takes
            // the token from the same SyncInfo after the overtime sync.
            return success | !TextUtils.isEmpty(syncInfo.getSyncToken());
        }

        return success;
    }
}

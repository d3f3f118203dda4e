/*
 * Runs one account book sync and reports whether anything changed. syncAccountBook wraps the work
 * with logging and elapsed-time timing, and turns a full-disk cause into a localized error.
 * doSyncAccountBook first checks the book is not busy. It then picks a full or incremental sync
 * from the failure counter and the combined status, and afterwards syncs the overtime tables when
 * an overtime URL is set. One SyncBookItem is shared by both passes. Its owner name, checked after
 * each pass, decides the result.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.beltezo.bookop.R;
import com.beltezo.data.kv.AccountBookKv;
import com.beltezo.sync.exception.SyncException;
import com.beltezo.sync.manager.SyncUserCheckManager;

public final class SyncEngine {


    /**
     * The finally block logs the elapsed milliseconds on success and on failure.
     */
    public static boolean syncAccountBook(SyncUserCheckManager.SyncAccountBookVo vo, boolean force) throws Exception {
        long start = System.currentTimeMillis();
        try {
            return doSyncAccountBook(vo, force);
        } catch (SyncException e) {
            LogHelper.logCaught("同步", "base", "sync fail", e);

            // 设备空间不足时改用资源中的提示
            String causeMessage = e.getCauseMessage();
            if (!TextUtils.isEmpty(causeMessage) &&
                    causeMessage.contains("No space left on device")) {
                // The resource message replaces the disk error text, and the original exception is
                // kept as the cause.
                throw new SyncException(BaseApplication.context
                        .getString(R.string.SyncEngine_res_id_0), e);
            }

            // Other SyncExceptions are rethrown unchanged; this catch must precede the general one
            // or it could never be reached.
            throw e;
        } catch (Exception e) {
            LogHelper.logCaught("同步", "base", "sync fail", e);

            throw e;
        } finally {
            LogHelper.logTag("base", "SyncEngine", "同步结束，耗时： " + (System.currentTimeMillis() - start) + " ms");
        }

    }

    public static boolean doSyncAccountBook(SyncUserCheckManager.SyncAccountBookVo vo, boolean force) throws Exception {
        // Runs before any sync object is built; whatever it throws passes through
        // syncAccountBook's catches.
        SyncUserCheckManager.checkBusy(vo);
        //
        // start sync
        //
        final SyncBookItem syncBookItem = new SyncBookItem(vo);
        if (vo.isNormalOccasion() || ModuleEnabledChecker.isModuleEnabled(vo, "trans")) {
            int consecutiveIncrementSyncFailedCount = AccountBookKv.getInstance(vo.getGroup()).getIncrementSyncFailedCount();

            // With 3 or more consecutive incremental failures, a full sync runs regardless of
            // status; with 2, the status decides.
            if (consecutiveIncrementSyncFailedCount >= 3) {//即将实施降级到全量同步
                new FullSyncDs(syncBookItem, force).executeSync();
            } else {
                // -1 marks a status not yet loaded; the loaded value is written back into vo, so
                // later calls skip the lookup.
                if (vo.clientStatus == -1) {
                    ClientSyncState syncInfo = SyncTableHelper.getSyncInfo(vo);
                    vo.clientStatus = syncInfo.status;
                }
                int combinedStatus = vo.combinedStatus();
                // A combined status of 1 means incremental; another value runs a full sync only if
                // isNonZero accepts it, otherwise nothing is synced.
                if (combinedStatus == 1) {//增量同步
                    new ModuleSync(syncBookItem).executeSync();
                } else if (SyncTableHelper.isNonZero(combinedStatus)) {//全量同步
                    new FullSyncDs(syncBookItem, force).executeSync();
                }
            }
        }
        // The owner name being set on the shared item after the pass is what counts as a change.
        boolean changed = !TextUtils.isEmpty(syncBookItem.getOwnerName());
        //
        // start sync overtime table
        //
        if (!TextUtils.isEmpty(vo.overtimeRedirectUrl)) {//启用了超界库
            SQLiteDatabase sqliteDatabase = WidgetManager.getInstance().getSqliteDatabase(vo);
            OvertimeTableHelper tableHelper = new OvertimeTableHelper(
                    sqliteDatabase,
                    OvertimeTableConfig.OVERTIME_TABLES,
                    OvertimeTableConfig.RELATION_CONFIGS,
                    OvertimeTableConfig.DEPENDENCY_MAP);
            // The remark is set before the task runs because the task receives this same item.
            syncBookItem.setRemark(SyncServerConfig.parseServer(vo.overtimeRedirectUrl));
            IncrementSyncTask syncTask2 = new IncrementSyncTask("overtime", vo.overtimeServerStatus, tableHelper, syncBookItem);
            syncTask2.executeSync();
            // The OR keeps a change already found by the main pass.
            changed |= !TextUtils.isEmpty(syncBookItem.getOwnerName());
        }

        return changed;
    }
}

package unnamed;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.beltezo.biz.sync.AutoSyncWorker;

/**
 * Schedules the background sync after a local change: AutoSyncWorker as the unique work
 * "AutoSyncWorker", as SyncService enqueues it.
 */
public final class AutoSyncHelper {

    private static final String WORK_NAME = "AutoSyncWorker";

    private AutoSyncHelper() {
    }

    /** True while an auto sync work is enqueued, blocked or running. */
    public static boolean isSyncScheduled() {
        try {
            for (WorkInfo info : WorkManager.getInstance(BaseApplication.application)
                    .getWorkInfosForUniqueWork(WORK_NAME).get()) {
                if (!info.getState().isFinished()) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "AutoSyncHelper", e);
        }
        return false;
    }

    public static void scheduleSync() {
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(AutoSyncWorker.class).build();
        WorkManager.getInstance(BaseApplication.application)
                .enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.APPEND_OR_REPLACE, work);
    }
}

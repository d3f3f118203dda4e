package unnamed;

/**
 * Records finished syncs in t_sync_logs; the latest sync time marks what later counts as changed.
 */
public interface SyncLogApi {
    long getMaxSyncTime();

    long insertSyncLog(SyncLogEntity entity);

    default long getLastSyncTime() {
        return getMaxSyncTime();
    }
}

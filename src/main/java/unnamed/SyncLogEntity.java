package unnamed;

/**
 * One row of t_sync_logs: when a sync finished (0 = not set) and a note.
 */
public class SyncLogEntity {
    public long syncTime;
    public String memo;

    public long getSyncTime() {
        return syncTime;
    }

    public String getMemo() {
        return memo;
    }
}

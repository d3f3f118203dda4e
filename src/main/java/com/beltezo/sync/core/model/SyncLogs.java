package com.beltezo.sync.core.model;

/** One row of t_sync_logs: when a sync ran (0 = now, when written) and a memo about it. */
public class SyncLogs {
    private long syncTime;
    private String memo;

    public SyncLogs(String memo) {
        this.memo = memo;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}

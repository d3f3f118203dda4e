/*
 * Contract for recording sync log entries and reading back the latest sync time.
 */
package com.beltezo.sync.core.dao;

import com.beltezo.sync.core.model.SyncLogs;

public interface SyncLogsDao {

    long insertSyncLog(SyncLogs syncLogs);

    long getLastSyncTime();
}

package com.beltezo.sync.core.business;

import com.beltezo.sync.core.model.SyncLogs;

/**
 * 同步日志service接口
 *
 */
public interface SyncLogsService {

    /**
     * 插入一条日志
     *
     * @param logs 日志
     */
    long insertSyncLog(SyncLogs logs);
}

/*
 * Implements the sync log interface by passing each log to a logs DAO chosen by the context's
 * SQLite parameters. The returned long is whatever the DAO's insert returns.
 */
package com.beltezo.sync.core.business.impl;

import unnamed.ServiceContext;
import unnamed.DataManagerBridge;
import com.beltezo.sync.core.business.SyncLogsService;
import com.beltezo.sync.core.dao.SyncLogsDao;
import unnamed.SyncDaoProvider;
import com.beltezo.sync.core.model.SyncLogs;

/**
 * 同步日志service实现
 *
 */
public class SyncLogsServiceImpl extends DataManagerBridge implements SyncLogsService {

    public SyncLogsDao logsDao;

    public SyncLogsServiceImpl(ServiceContext businessBridge) {
        super(businessBridge);
        logsDao = SyncDaoProvider.getInstance(businessBridge.getSQLiteParams()).getSyncLogsDao();
    }

    @Override
    public long insertSyncLog(SyncLogs logs) {
        return logsDao.insertSyncLog(logs);
    }
}

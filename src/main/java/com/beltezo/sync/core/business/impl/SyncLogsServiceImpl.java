package com.beltezo.sync.core.business.impl;

import unnamed.ServiceContext;
import com.beltezo.biz.business.impl.BaseServiceImpl;
import com.beltezo.sync.core.business.SyncLogsService;
import com.beltezo.sync.core.dao.SyncLogsDao;
import com.beltezo.sync.core.dao.impl.SyncDaoFactory;
import com.beltezo.sync.core.model.SyncLogs;

/**
 * 同步日志service实现
 *
 */
class SyncLogsServiceImpl extends BaseServiceImpl implements SyncLogsService {

    public SyncLogsDao logsDao;

    public SyncLogsServiceImpl(ServiceContext businessBridge) {
        super(businessBridge);
        logsDao = SyncDaoFactory.getInstance(businessBridge.getSQLiteParams()).getSyncLogsDao();
    }

    @Override
    public long insertSyncLog(SyncLogs logs) {
        return logsDao.insertSyncLog(logs);
    }
}

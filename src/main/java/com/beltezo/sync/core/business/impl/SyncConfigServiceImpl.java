/*
 * Implements the sync config interface by delegating each call to a config store obtained from the
 * DAO provider for the context's SQLite parameters.
 */
package com.beltezo.sync.core.business.impl;

import unnamed.ServiceContext;
import unnamed.DataManagerBridge;
import com.beltezo.sync.core.business.SyncConfigService;
import unnamed.SyncConfigStore;
import unnamed.SyncDaoProvider;

/**
 * 同步配置service实现
 *
 */
public class SyncConfigServiceImpl extends DataManagerBridge implements SyncConfigService {

    public SyncConfigStore configDao;

    public SyncConfigServiceImpl(ServiceContext businessBridge) {
        super(businessBridge);
        configDao = SyncDaoProvider.getInstance(businessBridge.getSQLiteParams()).getSyncConfigDao();
    }

    @Override
    public void setSyncToken(String syncToken) {
        // Stored through the store's setAccountName.
        configDao.setAccountName(syncToken);
    }

    @Override
    public long getLastSyncTime() {
        // Returns the store's create time.
        return configDao.getCreateTime();
    }

    @Override
    public long getSyncVersion() {
        // Returns the store's last sync time, the same value setLastSyncTime below writes.
        return configDao.getLastSyncTime();
    }

    @Override
    public String getSyncToken() {
        return configDao.getToken();
    }

    @Override
    public void setLastSyncTime(long version) {
        configDao.setLastSyncTime(version);
    }
}

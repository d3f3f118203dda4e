package com.beltezo.sync.core.business.impl;

import unnamed.ServiceContext;
import com.beltezo.biz.business.impl.BaseServiceImpl;
import com.beltezo.sync.core.business.SyncConfigService;
import com.beltezo.sync.core.dao.SyncConfigDao;
import com.beltezo.sync.core.dao.impl.SyncDaoFactory;

/**
 * 同步配置service实现
 *
 */
class SyncConfigServiceImpl extends BaseServiceImpl implements SyncConfigService {

    public SyncConfigDao configDao;

    public SyncConfigServiceImpl(ServiceContext businessBridge) {
        super(businessBridge);
        configDao = SyncDaoFactory.getInstance(businessBridge.getSQLiteParams()).getSyncConfigDao();
    }

    @Override
    public void setSyncToken(String syncToken) {
        configDao.setSyncAccountBind(syncToken);
    }

    @Override
    public long getLastSyncTime() {
        return configDao.getSyncAccountBookIdBind();
    }

    @Override
    public long getSyncVersion() {
        return configDao.getSyncAccountBookId();
    }

    @Override
    public String getSyncToken() {
        return configDao.getSyncAccountBind();
    }

    @Override
    public void setLastSyncTime(long version) {
        configDao.setSyncAccountBookId(version);
    }
}

/*
 * Implements the sync check interface by forwarding each call to a check DAO obtained from the DAO
 * factory for the context's SQLite parameters. The interface methods and the DAO methods they
 * reach differ in name, so the mapping matters when tracing behaviour.
 */
package com.beltezo.sync.core.business.impl;

import unnamed.ServiceContext;
import com.beltezo.biz.business.impl.BaseServiceImpl;
import com.beltezo.sync.core.business.SyncCheckService;
import com.beltezo.sync.core.common.DBStatus;
import com.beltezo.sync.core.dao.SyncCheckDao;
import com.beltezo.sync.core.dao.impl.SyncDaoFactory;

/**
 * 同步检查serviceImpl
 */
class SyncCheckServiceImpl extends BaseServiceImpl implements SyncCheckService {

    public SyncCheckDao checkDao;

    public SyncCheckServiceImpl(ServiceContext businessBridge) {
        super(businessBridge);
        checkDao = SyncDaoFactory.getInstance(businessBridge.getSQLiteParams()).getSyncCheckDao();
    }

    @Override
    public boolean isDbChecked() {
        // Reports whether the sync account is bound, as the DAO decides.
        return checkDao.isSyncAccountBound();
    }

    @Override
    public void resetCheck() {
        checkDao.deleteDuplicateDeletedTransactions();
    }

    @Override
    public DBStatus getDbStatus() {
        return checkDao.getDbStatus();
    }

    @Override
    public void markChecked() {
        checkDao.runSyncCleanup();
    }

    @Override
    public void reloadCheckState() {
        checkDao.fillInvestStockSourceKeys();
    }

    @Override
    public boolean isDbStatusAbnormal() {
        // Reads the status afresh on each call; any state other than 0 counts as abnormal.
        return checkDao.getDbStatus().state != 0;
    }

    @Override
    public boolean saveCheckFlag(boolean isResetCheckFlag) {
        // Asks the DAO whether sync is needed for the current context's group, passing the reset
        // flag through.
        return checkDao.isSyncNeeded(isResetCheckFlag, businessBridge.getGroup());
    }

    @Override
    public void setCheckFlag(boolean isSyncNeeded) {
        checkDao.setEmptyBasicData(isSyncNeeded);
    }
}

/*
 * Contract for the checks run on the local database before a sync, the cleanup steps that prepare
 * data for it, and one preference flag.
 */
package com.beltezo.sync.core.dao;

import com.beltezo.sync.core.common.DBStatus;

public interface SyncCheckDao {

    boolean isSyncAccountBound();

    void deleteDuplicateDeletedTransactions();

    DBStatus getDbStatus();

    boolean isSyncNeeded(boolean syncNeeded,String mActiveBookId);

    void runSyncCleanup();

    void fillInvestStockSourceKeys();

    void deleteOrphanAccounts();

    void setEmptyBasicData(boolean isEmptyBasicData);


}

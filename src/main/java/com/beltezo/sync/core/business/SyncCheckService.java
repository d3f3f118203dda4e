/*
 * Declares checks on the sync database: its status and whether it counts as abnormal, whether the
 * check is done, and flags to reset, mark or reload the check state.
 */
package com.beltezo.sync.core.business;

import com.beltezo.sync.core.common.DBStatus;

/**
 * 同步检查service
 *
 */
public interface SyncCheckService {

    boolean isDbChecked();

    void resetCheck();

    /**
     * 获取数据库状态
     */
    DBStatus getDbStatus();

    void markChecked();

    void reloadCheckState();

    /**
     * 数据库状态是否异常
     *
     * @return 状态值不为0时为true
     */
    boolean isDbStatusAbnormal();

    boolean saveCheckFlag(boolean isResetCheckFlag);

    void setCheckFlag(boolean isSyncNeeded);
}

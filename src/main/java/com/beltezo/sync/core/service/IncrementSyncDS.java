/*
 * Runs an incremental sync. Pending changes are loaded from the local database as JSON and sent
 * through NewIncrementSyncService, and the server's answer is applied before commitSync. The sent
 * data is saved as a sync record, and a success log is added, only after the commit returns.
 * onSyncEnd keeps the consecutive-failure counter in AccountBookKv that SyncEngine reads to decide
 * when to fall back to a full sync.
 */
package com.beltezo.sync.core.service;

import com.beltezo.BaseApplication;
import com.beltezo.bookop.R;
import com.beltezo.data.db.dao.impl.CommonDaoFactory;
import com.beltezo.data.kv.AccountBookKv;
import com.beltezo.sync.core.business.impl.SyncServiceFactory;
import com.beltezo.sync.core.config.SyncUrlConfig;
import com.beltezo.sync.core.dao.PartialSyncDao;
import com.beltezo.sync.core.dao.impl.SyncDaoFactory;
import com.beltezo.sync.core.model.SyncLogs;
import com.beltezo.sync.exception.SyncCommitException;
import com.beltezo.sync.exception.SyncException;
import com.beltezo.sync.exception.SyncServerException;
import com.beltezo.sync.newsync.SyncInfo;
import com.beltezo.sync.newsync.service.NewIncrementSyncService;

import org.json.JSONObject;

/**
 * 增量同步服务
 */
public class IncrementSyncDS extends BaseSyncDS {

    public IncrementSyncDS(SyncInfo syncInfo) {
        super(syncInfo);

        // The constructor rewrites the SyncInfo URL to the incremental endpoint, in the same way
        // FullSyncDS does for full sync.
        String rawUrl = syncInfo.getAccountBook().redirectUrl;
        syncInfo.setSyncUrl(SyncUrlConfig.getIncrementSyncUrl(rawUrl));
    }

    @Override
    public void onSyncEnd(boolean isSuccess) {
        AccountBookKv accountBookKv = AccountBookKv.getInstance(accountBook.getGroup());
        // Each failed incremental sync adds one, and a success clears the counter. Example: three
        // failures take it 0→1→2→3, which makes runSync choose FullSyncDS next time.
        if (isSuccess) {
            accountBookKv.setSyncFailCount(0);
        } else {
            int count = accountBookKv.getSyncFailCount();
            accountBookKv.setSyncFailCount(count + 1);
        }
    }

    @Override
    public final void performSync() throws SyncException {
        try {
            // 获取数据访问对象
            PartialSyncDao syncDao = SyncDaoFactory.getInstance(accountBook.getDbInfo()).getPartialSyncDao();

            // 获取同步数据
            JSONObject json = syncDao.loadPartialSyncData();

            // 同步，并保存下发的数据到数据库
            syncDao.applyPartialSyncData(NewIncrementSyncService.sync(this, json, null));

            // The server response is already applied when commitSync runs, and savePartialSyncData
            // runs only if the commit returns.
            commitSync();

            // 保存同步记录到数据库
            syncDao.savePartialSyncData(json);

            // 记录同步成功的信息
            SyncLogs syncLogs = new SyncLogs(BaseApplication.context.getString(R.string.sync_common_res_id_3));
            SyncServiceFactory.forBridge(accountBook).getLogsService().addLog(syncLogs);
        } catch (SyncCommitException e) {
            // A failed commit also resets the profile's sync state before the failure is reported.
            CommonDaoFactory.getInstance(accountBook.getDbInfo()).getProfileDao().resetSyncState();
            reportSyncFail(syncInfo.getSyncToken(), e.getMessageForSync(),
                    syncInfo.getSyncUrl());
            throw e;
        } catch (SyncServerException e) {
            // 直接抛出，不需要再修改状态
            throw e;
        } catch (SyncException e) {
            reportSyncFail(syncInfo.getSyncToken(), e.getMessageForSync(),
                    syncInfo.getSyncUrl());
            throw e;
        } catch (Exception e) {
            reportSyncFail(syncInfo.getSyncToken(), e.getMessage(), syncInfo.getSyncUrl());
            // Other exceptions are reported with their raw message and wrapped in SyncException.
            throw new SyncException(e.getMessage(), e);
        }
    }
}

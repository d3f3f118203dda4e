/*
 * Runs one incremental sync for a single book through a DAO. The DAO is prepared with the book's
 * ids, and changes since the last sync time are collected and sent. The server's reply is applied,
 * the sent data marked uploaded, and the sync time advanced. Errors are reported and rethrown as
 * SyncException, except server errors, which pass through unreported.
 */
package com.beltezo.commonsync.service;

import com.zenlanix.tlog.TLog;
import com.beltezo.commonsync.dao.OccSyncDao;
import unnamed.AccountBookPreferences;
import com.beltezo.sync.exception.SyncException;
import com.beltezo.sync.exception.SyncServerException;
import com.beltezo.sync.newsync.NewAbsBaseSync;
import com.beltezo.sync.newsync.SyncInfo;
import com.beltezo.sync.newsync.service.NewIncrementSyncService;
import com.beltezo.utils.TimeUtil;

import org.json.JSONObject;

public class OccSyncDS extends NewAbsBaseSync {
    public final OccSyncDao dao;
    public final int syncType;
    public final String bookUuid;

    public OccSyncDS(String bookUuid, int syncType, OccSyncDao dao, SyncInfo syncInfo) {
        super(syncInfo);
        this.bookUuid = bookUuid;
        this.syncType = syncType;
        this.dao = dao;
    }

    @Override
    public final void logSyncError(String message, Throwable throwable) {
        TLog.error("同步", "bookop", message, throwable);
    }

    @Override
    public final void debug(String tag, String message) {
        // The tag argument is ignored; every message is logged under "Sync".
        TLog.debug("Sync", message);
    }

    @Override
    public void onSyncStateChanged(boolean success) {
    }

    @Override
    public void doSync() throws SyncException {
        try {
            this.dao.prepare(syncInfo.getAccountBook().suuid, syncInfo.getAccountBook().getBookId());
            // Captured before anything is uploaded, so edits made while the sync runs fall after
            // the saved time and are picked up on the next run.
            long currentTimeWithOffset = TimeUtil.getCurrentTimeWithOffset();
            long lastSyncTime = this.dao.getLastSyncTime();
            JSONObject uploadData = this.dao.buildUploadData(lastSyncTime);
            // nothing to upload and no forced sync requested
            if (this.syncType != 1 && uploadData.length() == 0) {
                return;
            }
            JSONObject result = NewIncrementSyncService.sync(this, uploadData, this.bookUuid);
            // Server data is applied before local rows are marked uploaded and the time is saved.
            // If any step throws, the last sync time stays old and the same changes are gathered
            // again next run.
            this.dao.applyServerData(result);
            notifyDataChanged();
            this.dao.markUploaded(uploadData);
            this.dao.saveLastSyncTime(currentTimeWithOffset);
        } catch (SyncServerException e) {
            throw e;
        } catch (SyncException e) {
            reportSyncError(syncInfo.getTaskName(), e.getMessageForSync(), syncInfo.getTaskId());
            throw e;
        } catch (Exception e) {
            reportSyncError(syncInfo.getTaskName(), e.getMessage(), syncInfo.getTaskId());
            throw new SyncException(e.getMessage(), e);
        }
    }

    @Override
    public String getBookUuid() {
        return this.bookUuid;
    }

    @Override
    public void enableAutoSync() {
        // Only writes the preference when auto sync is not already enabled.
        AccountBookPreferences preferences = AccountBookPreferences.getInstance(syncInfo.getAccountBook());
        if (preferences.isAutoSyncEnabled()) {
            return;
        }
        preferences.setAutoSyncEnabled(true);
    }
}

/*
 * Bridges the sync progress dialog back to SyncObserver. When syncing ends it opens the main
 * screen and then switches to the synced book, whether or not the sync succeeded.
 */
package com.beltezo.biz.main.accountbook.multiaccount;

import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.sync.widget.SyncProgressDialog;

public class ProgressDialogListener implements SyncProgressDialog.SyncResultCallback {
    public final AccountBookSyncManager.SyncTask task;
    public final SyncObserver syncObserver;

    public ProgressDialogListener(SyncObserver syncObserver, AccountBookSyncManager.SyncTask syncTask) {
        this.syncObserver = syncObserver;
        this.task = syncTask;
    }

    @Override
    public void onSyncFinished(boolean success) {
        syncObserver.navigateToMain();
        syncObserver.saveAccountBook(task);
    }
}

/*
 * Runs a photo sync for online account books in the background each time the service is started,
 * then stops the service for that start. onStartCommand creates one SyncTransactionPhotoTask per
 * start id. The task calls PhotoSyncHelper off the main thread and, in onPostExecute, stops the
 * service using the same start id.
 */
package com.beltezo.sync.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.beltezo.model.AccountBookVo;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogHelper;
import unnamed.PhotoSyncHelper;

public class SyncTransactionPhotoService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system may pass when it restarts a sticky service, stops the
        // service without running a task.
        if (intent != null) {
            ArrayList<AccountBookVo> accountBooks = intent.getParcelableArrayListExtra(
                    "sync_success_account_book");
            if (accountBooks == null) {
                accountBooks = new ArrayList<>();
            } else {
                // Copies into a new list so the task does not hold the list object taken from the
                // intent.
                accountBooks = new ArrayList<>(accountBooks);
            }
            new SyncTransactionPhotoTask(startId, accountBooks).execute(new Void[0]);
        } else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public class SyncTransactionPhotoTask extends IOAsyncTask<Void, Void, Void> {
        public int startId = 0;
        public boolean foreground = false;
        public List<AccountBookVo> accountBooks;

        public SyncTransactionPhotoTask(int startId, List<AccountBookVo> accountBooks) {
            this.startId = startId;
            this.accountBooks = accountBooks;
        }

        @Override
        public Void doInBackground(Void... arg0) {
            try {
                PhotoSyncHelper.INSTANCE.syncOnlineAccountBooks();
            } catch (Exception e) {
                LogHelper.logCaught(
                        "同步",
                        "bookop",
                        "SyncTransactionPhotoService",
                        e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            if (foreground) {
                SyncTransactionPhotoService.this.stopForeground(true);
            }
            // stopSelf(startId) stops the service only when startId belongs to the latest start,
            // so overlapping starts keep it running until the newest task finishes.
            SyncTransactionPhotoService.this.stopSelf(startId);
        }
    }
}

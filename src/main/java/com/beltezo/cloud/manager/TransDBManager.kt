package com.beltezo.cloud.manager

import com.beltezo.data.kv.AppKv
import com.beltezo.helper.getAppContext
import unnamed.CloudBookHelper
import com.ixterio.android.extensions.framework.NetworkUtils
import com.ixterio.event.NotificationCenter
import com.zenlanix.tlog.TLog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object TransDBManager {
    // work state, 2-running 4-stop
    var workState = 1

    /**
     * The initial 1 counts as neither running nor stopped.
     */
    val isRunning: Boolean
        get() = workState == 2

    fun markStopped() {
        workState = 4
    }

    fun markRunning() {
        workState = 2
    }

    /**
     * Syncs one book's transactions in place, without WorkManager. MainScope has no exception
     * handler, so a failed sync is logged here and the state goes back to stopped.
     */
    private suspend fun startWork(bookId: String) {
        runCatching { KMPTransactionSyncWorker.syncTransactions(bookId) }
            .onFailure {
                markStopped()
                TLog.error("", "suicloud", "TransDBManager", it)
            }
    }

    fun startSync(bookId: String = CloudBookHelper.getCurrentBookId(), useWorkManager: Boolean = true) {
        // Only the current book is synced. Other ids go straight to the network check.
        if (bookId == CloudBookHelper.getCurrentBookId()) {
            if (AppKv.isKmpTransactionSyncEnabled() && useWorkManager) {
                KMPTransactionSyncWorker.enqueueUploadWork(bookId)
            } else {
                MainScope().launch {
                    startWork(bookId)
                }
            }
        }

        // Offline, the finish event is still posted so listeners are not left waiting, even when a
        // sync was started.
        if (!NetworkUtils.isNetworkAvailable(getAppContext())) {
            NotificationCenter.post("trans_upload_finish")
        }
    }
}

package com.beltezo.cloud.manager

import com.beltezo.data.kv.AppKv
import com.beltezo.helper.getApp
import unnamed.CloudBookHelper
import com.ixterio.android.extensions.framework.NetworkUtils
import com.ixterio.event.NotificationCenter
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

    fun startSync(bookId: String = CloudBookHelper.getCurrentBookId(), useWorkManager: Boolean = true) {
        // Only the current book is synced. Other ids go straight to the network check.
        if (bookId == CloudBookHelper.getCurrentBookId()) {
            if (AppKv.isKmpTransactionSyncEnabled() && useWorkManager) {
                KMPTransactionSyncWorker.enqueue(bookId)
            } else {
                MainScope().launch {
                    startWork(bookId)
                }
            }
        }

        // Offline, the finish event is still posted so listeners are not left waiting, even when a
        // sync was started.
        if (!NetworkUtils.isNetworkAvailable(getApp())) {
            NotificationCenter.post("trans_upload_finish")
        }
    }
}

/*
 * Runs an automatic account-book sync as a WorkManager coroutine job and reports its progress to
 * the handler from InstanceHolder, when one exists. doWork raises the shared isSyncing flag and
 * calls runSync. runSync returns early when no book needs syncing or the network is down;
 * otherwise it hands the work to AccountBookSyncManager. The returned code reaches the handler as
 * arg1 of message 101.
 */
package com.beltezo.biz.sync

import android.content.Context
import android.os.Message
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.beltezo.sync.manager.AccountBookSyncManager
import unnamed.AccountBookService
import unnamed.BaseApplication
import unnamed.InstanceHolder
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.SyncServiceManager

class AutoSyncWorker(appContext: Context, params: WorkerParameters) :
  CoroutineWorker(appContext, params) {

  companion object {
    @JvmStatic
    @Volatile var isSyncing = false
      private set
  }

  fun runSync(): Int {
    // 10: sync skipped
    if (!hasAccountBookToSync()) {
      return 10
    }
    val context = BaseApplication.context
    if (!NetworkUtils2.isNetworkAvailable(context)) {
      return 10
    }
    var handler = InstanceHolder.getInstance()
    if (handler != null) {
      // 100: sync started
      handler.sendEmptyMessage(100)
    }
    return AccountBookSyncManager.getInstance().runSyncTask(null, handler, "自动同步")
  }

  fun hasAccountBookToSync(): Boolean {
    try {
      // Returns true at the first account book whose sync check service reports visible. Any
      // exception is logged and gives false, so runSync then skips the sync.
      for (accountBookVo in AccountBookService.getAllAccountBooks()) {
        if (SyncServiceManager.getInstance(accountBookVo).syncCheckService.isVisible()) {
          return true
        }
      }
    } catch (e: Exception) {
      LogHelper.logCaught("", "MyMoney", "AutoSyncWorker", e)
    }
    return false
  }

  override suspend fun doWork(): Result {
    isSyncing = true
    val syncResult: Int
    try {
      syncResult = runSync()
    } catch (e: Exception) {
      LogHelper.logCaught("", "MyMoney", "AutoSyncWorker", e)
      return Result.failure().also {
        isSyncing = false
      }
    }
    var handler = InstanceHolder.getInstance()
    if (handler != null) {
      // 101: sync finished, result in arg1
      val msg = Message.obtain().apply {
        what = 101
        arg1 = syncResult
      }
      handler.sendMessage(msg)
    }
    return Result.success().also {
      isSyncing = false
    }
  }

}

/*
 * Uploads and syncs one book's transactions through KTSyncRepository, either as a WorkManager job
 * or through a direct suspend call. Both paths pick the account name as the user when an account
 * exists, otherwise the guest id, and end in the same routine. That routine checks that the book
 * belongs to the user, initializes the KMP layer, and marks TransDBManager running. It posts start
 * and finish notifications around the sync, then refreshes widgets.
 */
package com.beltezo.cloud.manager

import android.content.Context
import android.os.Bundle
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.beltezo.BaseApplication
import unnamed.WidgetManager as Provider
import unnamed.GuestIdManager
import unnamed.AccountManager
import com.ixterio.android.extensions.framework.NetworkUtils
import com.ixterio.event.NotificationCenter
import com.ixterio.kmp.expense.frameworks.repo.KTSyncRepository

class KMPTransactionSyncWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    companion object {

        /**
         * The lock is on the companion object, so concurrent callers build and submit their
         * requests one at a time.
         */
        @Synchronized
        fun enqueueUploadWork(bookId: String) {
            val userId = if (AccountManager.hasUserAccount()) {
                AccountManager.getAccountName()
            } else {
                GuestIdManager.getGuestId()
            }
            val uploadWorkRequest = OneTimeWorkRequestBuilder<KMPTransactionSyncWorker>()
                .addTag("KMPTransactionSyncWorker[$bookId]")
                .setInputData(workDataOf("key_book_id" to bookId, "key_user_id" to userId))
                .build()
            // With REPLACE and a unique name scoped to the book, a new call cancels any pending
            // job for that book, so repeated calls collapse into the latest request.
            WorkManager.getInstance(BaseApplication.context)
                .enqueueUniqueWork(
                    "KMPTransactionSyncWorker[$bookId]",
                    ExistingWorkPolicy.REPLACE,
                    uploadWorkRequest
                )
        }

        /**
         * 同步指定账本的流水
         */
        suspend fun syncTransactions(bookId: String) {
            val userId = if (AccountManager.hasUserAccount()) {
                AccountManager.getAccountName()
            } else {
                GuestIdManager.getGuestId()
            }
            uploadAndSyncTransaction(bookId, userId)
        }

        /**
         * 上传并同步指定账本的流水
         */
        private suspend fun uploadAndSyncTransaction(bookId: String, userId: String): ListenableWorker.Result {
            val booksOfThisUser = StoreManager.getBookList()?.map { it.bookId }
            // A null book list skips the ownership check; only a known list that lacks the book
            // returns failure.
            if (booksOfThisUser != null && bookId !in booksOfThisUser) { // 不在当前用户的账本中，停止同步
                return ListenableWorker.Result.failure()
            }
            MainKmpInitializer.initialize()
            val bundle = Bundle().apply { putString("bookId", bookId) }
            TransDBManager.markRunning()
            NotificationCenter.post("trans_upload_start", bundle)
            val syncRepository = KTSyncRepository(bookId)
            // The finally block posts the finish event and marks the manager stopped even when
            // sync throws. The exception still propagates, so in that case widgets are not
            // refreshed and no result is returned.
            try {
                syncRepository.sync(userId)
                NotificationCenter.post("sui_cloud_trans_changes")
            } finally {
                NotificationCenter.post("trans_upload_finish", bundle)
                TransDBManager.markStopped()
            }

            // 同步结束后需要更新一次widget数据
            Provider.appProvider().startAppWidgetWorkManger()
            return ListenableWorker.Result.success()
        }
    }

    override suspend fun doWork(): Result {
        // Missing input data fails the job without a retry.
        val bookId = inputData.getString("key_book_id") ?: return Result.failure()
        val userId = inputData.getString("key_user_id") ?: return Result.failure()
        return if (NetworkUtils.isNetworkAvailable(applicationContext)) {
            uploadAndSyncTransaction(bookId, userId)
        } else {
            // 无网络时仍执行同步流程，随后请求重试
            uploadAndSyncTransaction(bookId, userId)
            // Retry makes WorkManager schedule this work again after the offline attempt has
            // already run.
            Result.retry()
        }
    }
}

/*
 * Queues network-bound background work that passes one book id to
 * CacheTransUploadHelper.uploadCachedTrans. enqueue stores the id in the input data and uses it as
 * the work tag and unique name, and doWork reads it back.
 */
package com.beltezo.cloud.manager

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import unnamed.BaseApplication.application

class CacheTransUploadWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    companion object {
        fun enqueue(bookId: String) {
            // An empty id is ignored because it would serve as the unique work name and tag.
            if (bookId.isEmpty()) {
                return
            }

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            // Tagging by bookId lets callers query or cancel the work for a single book.
            val workRequest = OneTimeWorkRequestBuilder<CacheTransUploadWorker>()
                .addTag(bookId)
                .setInputData(workDataOf("key_book_id" to bookId))
                .setConstraints(constraints)
                .build()
            // The unique name is per book, so a second request for the same book waits behind the
            // pending one while other books run independently.
            WorkManager.getInstance(application)
                .enqueueUniqueWork(
                    bookId, ExistingWorkPolicy.APPEND_OR_REPLACE,
                    workRequest
                )
        }
    }

    override suspend fun doWork(): Result {
        // Null when the key is missing, and passed on as is.
        val bookId = inputData.getString("key_book_id")
        CacheTransUploadHelper().apply {
            uploadCachedTrans(bookId)
        }
        // Reports success whenever uploadCachedTrans returns, so WorkManager does not retry.
        return Result.success()
    }
}

/*
 * Checks whether WorkManager really runs work. scheduleCheck clears supportWorkManagerTransUpload
 * and enqueues a worker whose doWork sets the flag to true, so the flag reads true only after that
 * worker has run.
 */
package com.beltezo.cloud.manager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.beltezo.data.kv.AppKv
import unnamed.BaseApplication.application

class CacheTransUploadCheckWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    companion object {
        fun scheduleCheck() {
            AppKv.instance.supportWorkManagerTransUpload = false
            // Has no constraints, so it can run as soon as WorkManager schedules it.
            val workRequest = OneTimeWorkRequestBuilder<CacheTransUploadCheckWorker>().build()
            // With APPEND_OR_REPLACE, a new check is chained after a pending one, or replaces a
            // chain that failed or was cancelled.
            WorkManager.getInstance(application)
                .enqueueUniqueWork(
                    "UploadCheckWorker", ExistingWorkPolicy.APPEND_OR_REPLACE,
                    workRequest
                )
        }
    }

    override suspend fun doWork(): Result {
        AppKv.instance.supportWorkManagerTransUpload = true
        return Result.success()
    }
}

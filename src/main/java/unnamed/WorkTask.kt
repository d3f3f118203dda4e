/*
 * Contract for a background task: intercept returns a Boolean, and doWork suspends and returns a
 * ListenableWorker.Result.
 */
package unnamed

import androidx.work.ListenableWorker

interface WorkTask {

    fun intercept(): Boolean

    suspend fun doWork(): ListenableWorker.Result
}

/*
 * Runs a suspending operation on the dispatcher given at construction and wraps the outcome. A
 * returned value becomes UiState2.Success, while any Exception thrown by execute is logged and
 * returned as UiState2.Error instead of propagating.
 */
package com.beltezo.domain

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import unnamed.LogHelper
import unnamed.UiState2

abstract class CoroutineUseCase<in P, R>(private val coroutineDispatcher: CoroutineDispatcher) {
    private val TAG = CoroutineUseCase::class.java.name

    suspend operator fun invoke(parameters: P): UiState2<R> {
        return try {
            // Only execute runs on coroutineDispatcher; the wrapped result comes back in the
            // caller's context.
            withContext(coroutineDispatcher) { UiState2.Success(execute(parameters)) }
        } catch (e: Exception) {
            LogHelper.logCaught("", "base", TAG, e)
            UiState2.Error(e)
        }
    }

    @Throws(RuntimeException::class)
    protected abstract suspend fun execute(parameters: P): R
}

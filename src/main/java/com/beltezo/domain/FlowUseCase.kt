/*
 * Wraps the flow built by createFlow so that its upstream runs on the given dispatcher. An
 * upstream failure becomes one final UiState2.Error emission, and the error is logged after that
 * emission.
 */
package com.beltezo.domain

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import unnamed.LogHelper
import unnamed.UiState2

abstract class FlowUseCase<in P : Any, R : Any>(
        private val coroutineDispatcher: CoroutineDispatcher) {
    private val TAG = FlowUseCase::class.java.name

    operator fun invoke(parameters: P): Flow<UiState2<R>> {
        return createFlow(parameters)
                .catch {e ->
                    emit(UiState2.Error(Exception(e)))
                    LogHelper.logCaught("", "base", TAG, e)
                }
                .flowOn(coroutineDispatcher)
    }

    /**
     * Subclasses emit their own UiState2 values, including Success; errors are added by invoke.
     */
    abstract fun createFlow(parameters: P): Flow<UiState2<R>>
}

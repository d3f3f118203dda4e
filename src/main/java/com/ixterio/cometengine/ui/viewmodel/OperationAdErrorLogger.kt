/*
 * Logs each operation ad loading throwable as an error under the AddModuleViewModel tag.
 */
package com.ixterio.cometengine.ui.viewmodel

import unnamed.CardEngineLogger

/**
 * Logs operation ad loading failures.
 */
internal object OperationAdErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        CardEngineLogger.error("AddModuleViewModel", throwable)
    }
}

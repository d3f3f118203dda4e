package com.ixterio.cometengine.ui.viewmodel

import unnamed.AppLogger3

/**
 * Logs operation ad loading failures.
 */
internal object OperationAdErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // Logs under the AddModuleViewModel tag without rethrowing.
        AppLogger3.error("AddModuleViewModel", throwable)
    }
}

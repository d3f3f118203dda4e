/*
 * Logs each module data loading throwable as an error under the AddModuleViewModel tag.
 */
package com.ixterio.cometengine.ui.viewmodel

import unnamed.CardEngineLogger

/**
 * Logs module data loading failures.
 */
internal object ModuleDataErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        CardEngineLogger.error("AddModuleViewModel", throwable)
    }
}

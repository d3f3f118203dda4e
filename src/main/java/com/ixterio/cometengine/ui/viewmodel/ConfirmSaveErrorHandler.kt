/*
 * Logs a save failure under the EditModuleVM tag, then passes a fixed retry message to the
 * callback.
 */
package com.ixterio.cometengine.ui.viewmodel

import unnamed.CardEngineLogger

internal class ConfirmSaveErrorHandler(
    private val saveFailedAction: (String) -> Unit,
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        CardEngineLogger.logThrowable("EditModuleVM", it)
        saveFailedAction("配置保存失败，请重试")
    }
}

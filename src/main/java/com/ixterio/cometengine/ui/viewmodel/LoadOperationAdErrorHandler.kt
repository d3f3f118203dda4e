/*
 * Error handler that logs any thrown exception under the EditModuleVM tag.
 */
package com.ixterio.cometengine.ui.viewmodel

import unnamed.AppLogger

internal object LoadOperationAdErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        AppLogger.exception("EditModuleVM", e)
    }
}

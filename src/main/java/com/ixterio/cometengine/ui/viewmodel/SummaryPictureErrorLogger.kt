/*
 * Passes a throwable to CardEngineLogger.d under the AddModuleViewModel tag.
 */
package com.ixterio.cometengine.ui.viewmodel

import unnamed.CardEngineLogger

internal object SummaryPictureErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        CardEngineLogger.d("AddModuleViewModel", throwable)
    }
}

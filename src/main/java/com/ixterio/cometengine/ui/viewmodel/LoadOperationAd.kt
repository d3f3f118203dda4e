/*
 * Loads the operation ad for a fixed slot key and stores its first JSON object as the top ad in
 * the UI state.
 */
package com.ixterio.cometengine.ui.viewmodel

import kotlinx.coroutines.flow.update
import unnamed.firstJsonObject

internal suspend fun EditModuleVM.loadOperationAd() {
    val (_, adData) = adLoader.loadAd(
        "SYZDYYYW",
    )
    with(_uiStateFlow) {
        update {
            it.copy(topOperationAdJson = adData.firstJsonObject())
        }
    }
}

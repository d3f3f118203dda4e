/*
 * Loads the operation ad for a position through the view model's adLoader.
 */
package com.ixterio.cometengine.ui.viewmodel

import org.json.JSONArray

/**
 * Fetches operation ad config.
 */
internal suspend fun AddModuleVM.fetchOperationAd(positionId: String): Pair<Boolean, JSONArray?> {
    return adLoader.loadAd(positionId)
}

/*
 * Suspend action that logs the captured ad data and then hands it to the engine's shared
 * adViewLoader to show the ad card; the scope it receives goes unused.
 */
package com.ixterio.cometengine.ui.screen

import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.model.CulAdData
import kotlinx.coroutines.CoroutineScope
import com.zenlanix.tlog.TLog as Logger

internal class FinancialShowAdCardAction(private val culAdData: CulAdData): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Logger.d("BuildFinancialIfNeed", "Show ad card: $culAdData")
        CulEngine.adViewLoader.showAd(culAdData)
    }
}

package com.ixterio.cometengine.ui.components.card.ad

import androidx.compose.runtime.Composable
import unnamed.AdConfigProvider
import unnamed.firstJsonObject

/**
 * Draws nothing when the ad config has no first JSON object; onClose does nothing.
 */
internal object ComposableSingletonsAdHeaderCard {
  @JvmField
  internal val lambda1: @Composable () -> Unit = {
    AdConfigProvider.getAdConfig().firstJsonObject()?.let { jsonItem ->
      AdHeaderCard(
        positionId = "",
        adData = jsonItem,
        onClose = {}
      )
    }
  }
}

package com.ixterio.cometengine.ui.components.card.ad

import androidx.compose.runtime.Composable
import unnamed.AdConfigProvider
import unnamed.firstJsonObject

/**
 * Draws nothing when the ad config has no first JSON object; onBind does nothing.
 */
internal object ComposableSingletonsAdHeaderCard {
  @JvmField
  internal val lambda1: @Composable () -> Unit = {
    AdConfigProvider.instance.getAdConfig().firstJsonObject()?.let { jsonItem ->
      AdHeaderCard(
        friendIcon = "",
        adConfig = jsonItem,
        onBind = {}
      )
    }
  }
}

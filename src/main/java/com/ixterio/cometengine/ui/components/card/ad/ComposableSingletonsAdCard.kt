package com.ixterio.cometengine.ui.components.card.ad

import androidx.compose.runtime.Composable
import unnamed.AdConfigProvider
import unnamed.firstJsonObject

/**
 * lambda1 draws AdCard with only an empty logoUrl and no ad config.
 */
internal object ComposableSingletonsAdCard {
  @JvmField
  internal val lambda1: @Composable () -> Unit = { AdCard(
    logoUrl = ""
  ) }

  /**
   * If getAdConfig() yields no first JSON object, nothing is drawn and AdCard is skipped.
   */
  @JvmField
  internal val lambda2: @Composable () -> Unit = {
    AdConfigProvider.instance.getAdConfig().firstJsonObject()?.let { jsonItem ->
      AdCard(
        logoUrl = "",
        adConfig = jsonItem
      )
    }
  }
}

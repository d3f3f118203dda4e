package com.ixterio.cometengine.ui.components.card.ad

import androidx.compose.runtime.Composable
import unnamed.AdConfigProvider
import unnamed.firstJsonObject

/**
 * lambda1 draws AdCard with only an empty positionId and no ad data.
 */
internal object ComposableSingletonsAdCard {
  @JvmField
  internal val lambda1: @Composable () -> Unit = { AdCard(
    positionId = ""
  ) }

  /**
   * If getAdConfig() yields no first JSON object, nothing is drawn and AdCard is skipped.
   */
  @JvmField
  internal val lambda2: @Composable () -> Unit = {
    AdConfigProvider.getAdConfig().firstJsonObject()?.let { jsonItem ->
      AdCard(
        positionId = "",
        adDataJson = jsonItem
      )
    }
  }
}

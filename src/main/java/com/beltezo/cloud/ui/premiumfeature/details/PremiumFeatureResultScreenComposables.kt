/*
 * Provides one composable lambda that draws a 16 dp close icon from the assist icon set, with no
 * content description.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import unnamed.DrawableResources

internal object PremiumFeatureResultScreenComposables {
  /**
   * This uses the same drawable, size and null description as
   * PremiumFeatureCloseScreenComposables.iconLambda, so the two icons render identically.
   */
  val iconLambda: @Composable () -> Unit = {
    Image(
      painter = painterResource(DrawableResources.AssistIcons.assistClose),
      contentDescription = null,
      modifier = Modifier.size(16.dp),
    )
  }
}

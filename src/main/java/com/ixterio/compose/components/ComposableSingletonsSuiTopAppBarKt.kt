/*
 * Provides one preview lambda for the top app bar, using the same back icon on both sides.
 */
package com.ixterio.compose.components

import androidx.compose.runtime.Composable
import unnamed.DrawableResources

internal object ComposableSingletonsSuiTopAppBarKt {
  val previewSuiTopAppBar: @Composable () -> Unit = {
    SuiTopAppBar(
      "随手记",
      leftIconData = DrawableResources.CommonIcons.back,
      rightIconData = DrawableResources.CommonIcons.back,
    )
  }
}

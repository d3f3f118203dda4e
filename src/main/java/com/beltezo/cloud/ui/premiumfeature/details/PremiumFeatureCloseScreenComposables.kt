/*
 * Holds two composable lambdas with no parameters and no state. The first draws a 16 dp close
 * icon. The second is a lazy-list item that shows a fixed one-line caption.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import unnamed.DrawableResources
import unnamed.SCThemeHolder

internal object PremiumFeatureCloseScreenComposables {
  /**
   * The contentDescription is null, so accessibility services treat this icon as decorative.
   */
  val iconLambda: @Composable () -> Unit = {
    Image(
      painter = painterResource(DrawableResources.AssistIcons.assistClose),
      contentDescription = null,
      modifier = Modifier.size(16.dp),
    )
  }

  /**
   * The caption says the features listed after it will no longer be usable. maxLines = 1 cuts the
   * text off rather than wrapping it, and its colour comes from the theme's caption text colour.
   */
  val itemLambda: @Composable LazyItemScope.() -> Unit = {
    Text(
      text = "将无法使用以下功能",
      modifier = Modifier.padding(
        horizontal = 16.dp,
      ),
      color = SCThemeHolder.colors.textColors().caption(),
      fontSize = 12.sp,
      maxLines = 1,
    )
  }
}

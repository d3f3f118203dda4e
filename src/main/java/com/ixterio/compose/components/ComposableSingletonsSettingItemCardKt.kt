/*
 * Provides one preview lambda that renders a setting item card with a 24 dp square icon, a title,
 * an action label and a zero amount.
 */
package com.ixterio.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import unnamed.DrawableResources

internal object ComposableSingletonsSettingItemCardKt {
  val previewSettingItemCard: @Composable () -> Unit = {
    settingItemCard(
      iconWidth = 24.dp,
      iconHeight = 24.dp,
      icon = DrawableResources.BananaIcons.BananaBill20,
      title = "余额",
      actionText = "充值",
      content = "¥ 0.00",
    )
  }
}

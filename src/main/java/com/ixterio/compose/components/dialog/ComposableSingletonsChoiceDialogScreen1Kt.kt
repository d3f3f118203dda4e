/*
 * Holds two fixed composable lambdas. Each draws ChoiceDialogScreen1 with the same three action
 * items inside a full-width Column painted with the theme's primary background colour. The two
 * differ only in hideIndicators, so they can be compared side by side.
 */
package com.ixterio.compose.components.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsChoiceDialogScreen1Kt {
  /**
   * Lambda 1
   *
   * Passes 'hideIndicators' = true
   */
  internal val lambda1: @Composable () -> Unit = {
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .background(SCThemeHolder.colors.backgroundColors().primary())
    ) {
      // Both onDismiss and onItemClick are empty, so dismissing or tapping an item runs no code
      // here.
      ChoiceDialogScreen1(
        onDismiss = {},
        actionItems = listOf(
          ActionItem(title = "批量编辑"),
          ActionItem(title = "筛选"),
          ActionItem(title = "排序"),
        ),
        hideIndicators = true,
        onItemClick = {},
      )
    }
  }

  /**
   * Lambda 2
   *
   * Passes 'hideIndicators' = false
   */
  internal val lambda2: @Composable () -> Unit = {
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .background(SCThemeHolder.colors.backgroundColors().primary())
    ) {
      // The items and no-op callbacks match lambda1, so any visible difference comes from
      // hideIndicators alone.
      ChoiceDialogScreen1(
        onDismiss = {},
        actionItems = listOf(
          ActionItem(title = "批量编辑"),
          ActionItem(title = "筛选"),
          ActionItem(title = "排序"),
        ),
        hideIndicators = false,
        onItemClick = {},
      )
    }
  }
}

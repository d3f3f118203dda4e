/*
 * Supplies one fixed composable lambda that draws ChoiceDialogScreen2 with four text entries,
 * inside a full-width Column using the theme's primary background.
 */
package com.ixterio.compose.components.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import unnamed.SCThemeHolder

internal object ComposableSingletonsChoiceDialogScreen2Kt {
  /**
   * Lambda 1
   */
  internal val lambda1: @Composable () -> Unit = {
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .background(SCThemeHolder.colors.backgroundColors().primary())
    ) {
      // selectPosition 2 lies within the index range 0 to 3 of this four-entry list. The click
      // callback ignores both arguments and does nothing.
      ChoiceDialogScreen2(
        itemList = listOf(
          "加盟总店流水",
          "旗舰店代付货款",
          "旗舰店盈余",
          "冰海大厦（加盟）总流水",
        ),
        selectPosition = 2,
        onItemClick = { _, _ -> },
      )
    }
  }
}

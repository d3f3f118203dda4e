package com.ixterio.compose.components.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import unnamed.SCThemeHolder

internal object ComposableSingletonsWheelDialogScreenKt {
  /**
   * Lambda 1
   */
  internal val lambda1: @Composable () -> Unit = {
    val yearList = listOf(
      "2019年",
      "2020年",
      "2021年",
      "2022年",
      "2023年",
      "2024年",
      "2025年",
    )

    Column(
      modifier = Modifier
        .fillMaxWidth()
        .background(SCThemeHolder.colors.backgroundColors().primary())
    ) {
      // selectIndex 2 selects the third of the seven yearList labels, counting from
      // zero. The click callback does nothing.
      WheelDialogScreen(
        dataList = yearList,
        selectIndex = 2,
        onSelectDone = {},
      )
    }
  }
}

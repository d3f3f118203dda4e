/*
 * Holds one composable lambda that shows a centred loading animation.
 */
package com.beltezo.cloud.ui.report

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.floatingLoadingAnim

internal object UpgradeCulActivityComposables {
  /**
   * Fills the available space minus 44dp of bottom padding and centres floatingLoadingAnim, with
   * the message 加载中..., inside a Box.
   */
  val loadingLambda: @Composable () -> Unit = {
    androidx.compose.foundation.layout.Box(
      modifier = Modifier
        .fillMaxSize()
        .padding(bottom = 44.dp),
      contentAlignment = Alignment.Center
    ) {
      floatingLoadingAnim(msg = "加载中...")
    }
  }
}

/*
 * Holds preview lambdas for the time card, each built with the current clock time and a callback
 * that ignores both values; the dialog lambdas wrap the matching card lambdas as content.
 */
package com.ixterio.compose.components

import androidx.compose.runtime.Composable
import com.ixterio.compose.model.FormPeriod

internal object ComposableSingletonsSelectTimeCardKt {
  // The period is left to the card's default value here.
  val previewSelectTimeCard: @Composable () -> Unit = {
    SelectTimeCard(isMonthSelect = true, startTime = System.currentTimeMillis()) { _, _ -> }
  }

  val previewSelectTimeCardDialog: @Composable () -> Unit = {
    DialogContent("选择时间", true, false, content = previewSelectTimeCard)
  }

  /**
   * Passes the monthly period positionally, unlike the default-period card above.
   */
  val previewSelectTimeCardMonthly: @Composable () -> Unit = {
    SelectTimeCard(FormPeriod.Monthly, true, System.currentTimeMillis()) { _, _ -> }
  }

  val previewSelectTimeCardDialogMonthly: @Composable () -> Unit = {
    DialogContent("选择时间", true, false, content = previewSelectTimeCardMonthly)
  }
}

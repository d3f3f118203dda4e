/*
 * Derives a tag item's content width from the measured maximum width, subtracting 28dp when hidden
 * and 16dp when right content shows.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import kotlin.jvm.functions.Function0

private class BaseTagItemContentWidthLambda constructor(
  private val `$isHidden`: Boolean,
  private val `$showRightContent`: Boolean,
  private val `$maxWidth`: MutableState<Dp>,
)  : Function0<Any> {
  override fun invoke(): Any {
    var width = `$maxWidth`.value
    if (`$isHidden`) {
      width -= 28.dp
    }
    if (`$showRightContent`) {
      width -= 16.dp
    }
    // Example: 300dp with both flags set gives 256dp.
    return width
  }
}

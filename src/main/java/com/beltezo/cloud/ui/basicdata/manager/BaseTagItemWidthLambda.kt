/*
 * Writes a measured pixel width into shared maxWidth as Dp, e.g. 600px at density 2.0 gives 300dp;
 * height is ignored.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

private class BaseTagItemWidthLambda constructor(
  private val `$density`: Density,
  private val `$maxWidth`: MutableState<Dp>,
)  : Function1<IntSize, Unit> {
  override fun invoke(p1: IntSize) {
    `$maxWidth`.value = with(`$density`) { p1.width.toDp() }
  }
}

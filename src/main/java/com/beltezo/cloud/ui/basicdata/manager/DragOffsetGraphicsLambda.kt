/*
 * Sets a graphics layer's translationY to the offsetY captured at construction; other layer
 * properties are untouched.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.ui.graphics.GraphicsLayerScope

private class DragOffsetGraphicsLambda constructor(
  private val `$offsetY`: Float,
)  : Function1<GraphicsLayerScope, Unit> {
  override fun invoke(p1: GraphicsLayerScope) {
    p1.translationY = `$offsetY`
  }
}

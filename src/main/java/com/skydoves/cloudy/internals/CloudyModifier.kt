/*
 * Replaces a layout's drawing with a bitmap at the origin: draw never calls drawContent, and a
 * null bitmap draws nothing.
 */
package com.skydoves.cloudy.internals

import android.graphics.Bitmap
import androidx.compose.ui.draw.DrawModifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

internal class CloudyModifier(
    private val bitmap: Bitmap?
) : DrawModifier {
  override fun ContentDrawScope.draw() {
    bitmap?.let {
      drawImage(it.asImageBitmap())
    }
  }
}

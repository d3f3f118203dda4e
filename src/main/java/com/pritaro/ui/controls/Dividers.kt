/*
 * Draws a thin horizontal divider, 0.4dp thick, in the theme's divider color unless the caller
 * passes another color, with an optional indent from the start edge.
 */
package com.pritaro.ui.controls

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import unnamed.SCThemeHolder

@Composable
fun SuiDivider(
  color: Color = SCThemeHolder.colors.baseColors().divider(),
  startIndent: Dp = 0.dp
) {
  Divider(
    color = color,
    thickness = 0.4.dp,
    startIndent = startIndent
  )
}

/*
 * Caption style: the theme's secondary text color at 11sp.
 */
package com.ixterio.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import unnamed.SCThemeHolder

/**
 * The lambda must run inside composition, where it reads the current theme color.
 */
internal val subTextStyle: @Composable () -> TextStyle = {
    TextStyle(
        color = SCThemeHolder.colors.textColors.secondary,
        fontSize = 11.sp
    )
}

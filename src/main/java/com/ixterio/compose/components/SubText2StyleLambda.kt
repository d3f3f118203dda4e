/*
 * Secondary body text style: the theme's primary text color at 12sp.
 */
package com.ixterio.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import unnamed.SCThemeHolder

/**
 * The color is read from the theme each time the lambda runs.
 */
internal val subText2Style: @Composable () -> TextStyle = {
    TextStyle(
        color = SCThemeHolder.colors.textColors.primary,
        fontSize = 12.sp
    )
}

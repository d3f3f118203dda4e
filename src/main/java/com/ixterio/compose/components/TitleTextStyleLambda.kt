/*
 * Title text style: the theme's primary text color at 16sp.
 */
package com.ixterio.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import unnamed.SCThemeHolder

/**
 * The color is looked up when the lambda runs, not when it is defined.
 */
internal val titleTextStyle: @Composable () -> TextStyle = {
    TextStyle(
        color = SCThemeHolder.colors.textColors.primary,
        fontSize = 16.sp
    )
}

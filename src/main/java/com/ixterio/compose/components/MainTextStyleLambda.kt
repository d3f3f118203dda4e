/*
 * Main body text style: the theme's primary text color at 14sp in medium weight.
 */
package com.ixterio.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import unnamed.SCThemeHolder

/**
 * A composable lambda, so it reads the color each time it is called inside composition.
 */
internal val mainTextStyle: @Composable () -> TextStyle = {
    TextStyle(
        color = SCThemeHolder.colors.textColors.primary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium
    )
}

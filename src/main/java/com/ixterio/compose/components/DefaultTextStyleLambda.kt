/*
 * Composable text style factory using SCThemeHolder's default text color at 14 sp; it must be
 * called during composition.
 */
package com.ixterio.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import unnamed.SCThemeHolder

internal object DefaultTextStyleLambda {
    @Composable
    operator fun invoke() = TextStyle(
        color = SCThemeHolder.colors.textColors().defaultColor(),
        fontSize = 14.sp,
    )
}

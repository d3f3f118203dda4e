/*
 * Supplies one fixed composable that draws a labelled horizontal progress bar at progress 0.3.
 */
package com.ixterio.compose.components

import androidx.compose.runtime.Composable

val progressBarContent: @Composable () -> Unit = {
    HorizontalProgressBarWithText(progress = 0.3f, text = "250MB/500MB")
}

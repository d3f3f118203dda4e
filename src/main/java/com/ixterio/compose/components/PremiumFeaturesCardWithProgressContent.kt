/*
 * Wraps HorizontalProgressBarWithText, passing its arguments through unchanged and adding fixed
 * bar padding.
 */
package com.ixterio.compose.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

@Composable
private fun PremiumFeaturesCardWithProgressContent(
    progress: Float,
    text: String,
    isShowRedDot: Boolean
) {
    // The bar has no start inset, 16dp at the end and 6dp above it.
    HorizontalProgressBarWithText(
        progress = progress,
        text = text,
        isShowRedDot = isShowRedDot,
        barPaddingValues = PaddingValues(start = 0.dp, end = 16.dp, top = 6.dp)
    )
}

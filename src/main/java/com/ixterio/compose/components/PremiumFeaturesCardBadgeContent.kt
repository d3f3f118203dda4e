package com.ixterio.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * Badge content: the image is always drawn at 24 by 24 dp, with mainTitle passed as its
 * description.
 */
private class PremiumFeaturesCardBadgeContent(
    private val imgData: Any,
    private val mainTitle: String,
    private val mainStyle: TextStyle
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        premiumFeatureBadge(
            imgData = imgData,
            width = 24.dp,
            height = 24.dp,
            description = mainTitle,
            style = mainStyle
        )
    }
}

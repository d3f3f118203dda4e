package com.ixterio.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * Badge content: the image is always drawn at 24 by 24 dp, with mainTitle as the text beside it.
 */
private class PremiumFeaturesCardBadgeContent(
    private val imgData: Any,
    private val mainTitle: String,
    private val mainStyle: TextStyle
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TextWithLeftIcon(
            imgData = imgData,
            imgWidth = 24.dp,
            imgHeight = 24.dp,
            text = mainTitle,
            textStyle = mainStyle
        )
    }
}

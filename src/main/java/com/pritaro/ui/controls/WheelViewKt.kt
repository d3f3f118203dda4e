package com.pritaro.ui.controls

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import unnamed.SCThemeHolder

/**
 * A null item draws nothing; a non-String item throws on the cast.
 */
val wheelItemPreview: @Composable (Any?, Boolean) -> Unit = LAMBDA@{ item: Any?, isSelected: Boolean ->
    val item = item as String?
    if (item == null) return@LAMBDA
    // The selected row stands out as a primary-colour medium-weight title; other rows use
    // secondary-colour body text.
    if (isSelected) {
        title1(
            text = item,
            textStyle = TextStyle(
                color = SCThemeHolder.colors.textColors().primary(),
                fontWeight = FontWeight.Medium,
            )
        )
    } else {
        body(
            text = item,
            textStyle = TextStyle(
                color = SCThemeHolder.colors.textColors().secondary(),
            )
        )
    }
}

/*
 * Shows a small price tag for a role, switching both its colour and its text when the price is
 * exactly "0".
 */
package com.ixterio.compose.components

import androidx.compose.runtime.Composable
import com.pritaro.ui.controls.TagSize
import com.pritaro.ui.controls.TagStyle
import com.pritaro.ui.controls.tag

@Composable
fun RolePriceTag(
    rolePrice: String,
    rolePriceText: String
) {
    // Only the exact string "0" counts as free, so "0.00" or " 0" still get the orange style and
    // show rolePriceText.
    val tagStyle = if (rolePrice == "0") TagStyle.Gray2 else TagStyle.Orange
    tag(
        text = if (rolePrice == "0") "免费" else rolePriceText,
        size = TagSize.Small,
        style = tagStyle,
    )
}

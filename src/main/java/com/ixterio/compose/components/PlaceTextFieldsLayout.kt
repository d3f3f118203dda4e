/*
 * Placement step for a text field and an optional placeholder, both at x = 0. In single-line mode
 * each is centered vertically within height. In multi-line mode both sit at the same top padding
 * in pixels.
 */
package com.ixterio.compose.components

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import kotlin.math.roundToInt

internal class PlaceTextFieldsLayout(
    private val measureScope: MeasureScope,
    private val isSingleLine: Boolean,
    private val textFiledPlaceable: Placeable,
    private val height: Int,
    private val placeholderPlaceable: Placeable?,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(layout: Placeable.PlacementScope) {
        // The padding is scaled by density and rounded, so it is treated as dp. For example, 8 at
        // density 2.5 gives 20 px.
        val topPadding = (getDefaultPadding() * measureScope.density).roundToInt()

        val textFieldPlaceY = if (isSingleLine) {
            // Centering gives (height − child height) / 2, rounded. For example, a 20 px field in
            // 56 px lands at y = 18.
            Alignment.CenterVertically.align(textFiledPlaceable.height, height)
        } else {
            topPadding
        }

        with(layout) {
            textFiledPlaceable.placeRelative(
                0,
                textFieldPlaceY
            )

            // The placeholder is centered using its own height, so it can sit at a different y
            // than the text field.
            if (placeholderPlaceable != null) {
                placeholderPlaceable.placeRelative(
                    0,
                    if (isSingleLine) {
                        Alignment.CenterVertically.align(placeholderPlaceable.height, height)
                    } else {
                        topPadding
                    }
                )
            }
        }
    }
}

/*
 * Places an ad float card's children: every text placeable goes at the origin, and buttons run
 * left to right starting at textWidth.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.ui.layout.Placeable
import kotlin.jvm.internal.Ref

internal fun Placeable.PlacementScope.placeAdFloatChildren(
    textWidth: Ref.IntRef,
    button: List<Placeable>,
    text: List<Placeable>,
    height: Ref.IntRef
) {
    // Buttons follow the text horizontally and are vertically centred
    var buttonTotalWidth = textWidth.element
    button.forEach {
        // Each button is centred vertically: with height 40 and a 12-high button, y is (40 - 12) /
        // 2 = 14; with textWidth 200 and widths 30, 20, the x positions are 200 then 230.
        it.placeRelative(buttonTotalWidth, (height.element - it.height) / 2)
        buttonTotalWidth += it.width
    }
    text.forEach { it.placeRelative(0, 0) }
}

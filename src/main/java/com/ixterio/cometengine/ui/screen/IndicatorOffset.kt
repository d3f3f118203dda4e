/*
 * Gives the x offset that centres an indicator under the item at index: paddingStart 16, space 8,
 * index 2, width 60, indicator 20 gives 32 + 120 + 20 = 172.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

private class IndicatorOffset(
    private val paddingStart: Int,
    private val index: Int,
    private val space: Int,
    private val topBarItemW: Int,
    private val indicatorW: Int
) : (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset {
        val first = paddingStart + (space * index)
        val last = index * topBarItemW
        val centered = (topBarItemW - indicatorW) / 2
        return IntOffset(first + last + centered, 0)
    }
}

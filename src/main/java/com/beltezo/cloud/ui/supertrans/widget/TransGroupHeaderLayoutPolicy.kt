/*
 * Lays out a header row of two children: the last child is measured at its natural width and
 * placed at the right edge, and the first child is limited to the leftover width at the left edge,
 * both vertically centered.
 */
package com.beltezo.cloud.ui.supertrans.widget

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

object TransGroupHeaderLayoutPolicy: MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // The last child keeps its full width; the first child gets what is left
        val const2 = measurables.last().measure(constraints.copy(minWidth = 0))
        // For example, maxWidth 300 and a last child 180 wide give the first child at most 120.
        val const1 = measurables.first().measure(constraints.copy(minWidth = 0, maxWidth = constraints.maxWidth - const2.width))
        return layout(constraints.maxWidth, constraints.maxHeight) {
            const1.place(0, (constraints.maxHeight - const1.height) / 2)
            const2.place(constraints.maxWidth - const2.width, (constraints.maxHeight - const2.height) / 2)
        }
    }
}

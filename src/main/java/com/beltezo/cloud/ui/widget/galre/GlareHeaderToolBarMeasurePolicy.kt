/*
 * Lays out two children across the full maximum constraints. The second child is measured first at
 * its own width and pinned to the trailing edge, and the first child gets the remaining width at
 * the start.
 */
package com.beltezo.cloud.ui.widget.galre

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

data object GlareHeaderToolBarMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints):
            MeasureResult {
        val right = measurables[1]
        val rightPlaceable = right.measure(constraints.copy(minWidth = 0))
        var left = measurables[0]
        // With maxWidth 400 and a 100-wide right child, the left child may take at most 300.
        val leftPlaceable = left.measure(
            constraints.copy(
                minWidth = 0,
                maxWidth = constraints.maxWidth - rightPlaceable.width
            )
        )
        return layout(
            width = constraints.maxWidth,
            height = constraints.maxHeight
        ) {
            leftPlaceable.placeRelative(
                x = 0, y = 0
            )
            rightPlaceable.placeRelative(
                x = constraints.maxWidth - rightPlaceable.width, y = 0
            )
        }
    }

}

/*
 * Measures and places the layout's children by handing the work to a Measurer2 with a fixed
 * constraint set and optimization level. The measuring step fills a map from each measurable to
 * its placeable. The layout block then passes that map to performLayout to position the same
 * children.
 */
package com.beltezo.account.biz.login.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

internal class ConstraintLayoutMeasurePolicy(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val recomposeTracker: MutableState<Unit>,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val placeable = mutableMapOf<Measurable, Placeable>()
        // Reading these states makes changes to them trigger a new measure pass
        remeasureRequesterState.value
        // performMeasure returns the layout's own size and fills placeable as a side effect.
        val layoutSize = with(measurer) {
            performMeasure(
                constraints,
                layoutDirection,
                constraintSet,
                measurables,
                placeable,
                optimizationLevel
            )
        }
        // Because this state is read after measuring, a write to the tracker also triggers a new
        // measure pass.
        recomposeTracker.value
        return layout(layoutSize.width, layoutSize.height) {
            with(measurer) {
                performLayout(measurables, placeable)
            }
        }
    }
}

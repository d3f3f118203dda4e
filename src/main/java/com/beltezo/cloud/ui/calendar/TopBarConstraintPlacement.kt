/*
 * Placement step of a constraint layout: when invoked with a PlacementScope, it passes the
 * measurables and their placeables to Measurer2.performLayout.
 */
package com.beltezo.cloud.ui.calendar

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class TopBarConstraintPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap:Map<Measurable,Placeable?>
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        measurer.performLayout(
            scope,
            measurables,
            placeableMap
        )
    }
}

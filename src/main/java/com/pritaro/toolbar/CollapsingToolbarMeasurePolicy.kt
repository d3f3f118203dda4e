/*
 * Measures the children of a collapsing toolbar, stores the shortest and tallest child heights in
 * the shared state as its minimum and maximum, and lays out at the state's current height. During
 * placement each child is positioned by its parent data: road data moves between a start and an
 * end alignment in step with the state's progress, parallax data shifts the child upward by a
 * share of the height range, and any other child sits at the origin. Children whose parent data is
 * CollapsingToolbarData also receive the progress on every placement pass.
 */
package com.pritaro.toolbar

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt
import me.onebone.toolbar.CollapsingToolbarState

private class CollapsingToolbarMeasurePolicy(val collapsingToolbarState: CollapsingToolbarState) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val placeables = measurables.map { measurable ->
            measurable.measure(constraints.copy(minHeight = 0, minWidth = 0, maxHeight = Constraints.Infinity))
        }

        val parentDataArray = measurables.map { measurable ->
            measurable.parentData
        }

        // With no children the min height, max height and width all fall back to 0.
        val minHeight = placeables.minOfOrNull { it.height }
            ?.coerceIn(constraints.minHeight, constraints.maxHeight) ?: 0

        val maxHeight = placeables.maxOfOrNull { it.height }
            ?.coerceIn(constraints.minHeight, constraints.maxHeight) ?: 0

        val width = placeables.maxOfOrNull { it.width }
            ?.coerceIn(constraints.minWidth, constraints.maxWidth) ?: 0

        // These are written on every measure pass, so the state's range follows changes in child
        // sizes; height and progress read below come from that state.
        collapsingToolbarState.minHeight = minHeight
        collapsingToolbarState.maxHeight = maxHeight

        /*
         * Now that the min and max heights are known, we can set up the composable's layout structure.
         */
        val layoutHeight = collapsingToolbarState.height
        // Children 56 and 200 px tall give a delta of 144, which the parallax shift scales.
        val totalCrossHeightDelta = (maxHeight - minHeight)
        return layout(width, layoutHeight) {
            val progress = collapsingToolbarState.progress
            val containerSize = IntSize(width, layoutHeight.toInt())
            fun Placeable.PlacementScope.placeChildren() {
                placeables.forEachIndexed { i, placeable ->
                    val parentData = parentDataArray[i]
                    if (parentData is CollapsingToolbarData) {
                        // The listener runs inside placement, so it hears each progress value the
                        // layout is actually placed with.
                        parentData.progressListener?.onProgressChange(progress)
                    }
                    if (parentData is CollapsingToolbarRoadData) {
                        val startOffset =
                            parentData.startAlignment.align(IntSize(placeable.width, placeable.height), containerSize, layoutDirection)
                        val endOffset =
                            parentData.endAlignment.align(IntSize(placeable.width, placeable.height), containerSize, layoutDirection)
                        // Linear interpolation: at progress 0.5 the child sits halfway between the
                        // start and end offsets.
                        val currentOffset = startOffset + ((endOffset - startOffset) * progress)
                        placeable.place(currentOffset.x, currentOffset.y)
                    } else if (parentData is CollapsingToolbarParallaxData) {
                        // With delta 144, progress 0.25 and ratio 0.5 the shift is 144 × 0.75 ×
                        // 0.5 = 54, so the child is placed 54 px up; at progress 1 the shift is
                        // zero.
                        val yOffset = (totalCrossHeightDelta * (1 - progress) * parentData.ratio).roundToInt()
                        placeable.placeRelative(0, -yOffset)
                    } else {
                        placeable.placeRelative(0, 0)
                    }
                }
            }

            placeChildren()
        }
    }

}

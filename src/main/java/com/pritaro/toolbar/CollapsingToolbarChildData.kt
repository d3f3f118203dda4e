package com.pritaro.toolbar

import androidx.compose.ui.Alignment

/**
 * A toolbar child that moves between two alignments as the toolbar collapses: at progress 0
 * (collapsed) it sits at [startAlignment], at progress 1 (expanded) at [endAlignment].
 */
internal class CollapsingToolbarRoadData(
    var startAlignment: Alignment,
    var endAlignment: Alignment,
    progressListener: ProgressListener? = null,
) : CollapsingToolbarData(progressListener)

/**
 * A toolbar child that scrolls up by [ratio] of the collapsed distance, lagging behind the rest.
 */
internal class CollapsingToolbarParallaxData(
    var ratio: Float,
    progressListener: ProgressListener? = null,
) : CollapsingToolbarData(progressListener)

/**
 * Told the toolbar's collapse progress (0 collapsed, 1 expanded) on each placement pass.
 */
fun interface ProgressListener {
    fun onProgressChange(progress: Float)
}

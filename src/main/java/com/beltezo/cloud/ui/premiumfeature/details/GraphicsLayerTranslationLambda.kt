/*
 * Shifts a graphics layer upward by the top padding, scaled by progress, reading both states
 * afresh on each invoke.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.dp

internal class GraphicsLayerTranslationLambda(
    private val paddingTopState: MutableState<Int>,
    private val progress: State<Float>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // 按进度向上平移 paddingTop 的距离
        graphicsLayer.translationY =
            with(graphicsLayer) { (-paddingTopState.value).dp.toPx() } * getProgress(
                progress
            )
    }
}

/** Reads the animation progress (the accessor the lifted lambda calls). */
private fun getProgress(progress: State<Float>): Float = progress.value

/*
 * Supplies lazy grid content for a top navigation bar. Each BarItemNode becomes a one-column cell
 * whose Box carries a throttled AlphaClickFactory modifier and, when indication is on, an animated
 * vector image. Selection lives in the shared curIndex and isChanged, so clicking a cell rewrites
 * curIndex and recomposition moves the animation to that cell.
 */
package com.ixterio.cometengine.ui.components

import androidx.compose.animation.graphics.ExperimentalAnimationGraphicsApi
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.ixterio.cometengine.parser.node.card.BarItemNode
import kotlinx.coroutines.CoroutineScope

/**
 * Implements (LazyGridScope) -> Unit, so an instance can be passed directly as a lazy grid's
 * content lambda.
 */
@OptIn(ExperimentalAnimationGraphicsApi::class)
private class TopNavigationBarWithIndicatorGridContent(
    private val items: List<BarItemNode>,
    private val enabled: Boolean,
    private val disabledIndex: Int,
    private val onClick: (Int, BarItemNode) -> Unit,
    private val curIndex: MutableState<Int>,
    private val isChanged: MutableState<Boolean>,
    private val isShowIndication: Boolean,
    private val image: AnimatedImageVector,
    private val scope: CoroutineScope
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyGrid: LazyGridScope) {
        // Only the cell whose index equals disabledIndex is disabled; a value outside 0 until
        // items.size, such as -1, leaves every cell enabled when enabled is true.
        lazyGrid.itemsIndexed(
            items = items,
            span = { _, _ -> GridItemSpan(1) }
        ) { index, item ->
            // Selecting an item updates the current index and reports the click
            val clickFactory = AlphaClickFactory(
                enabled && index != disabledIndex,
                true,
                index,
                onClick,
                item,
                curIndex,
                isChanged
            )
            // composed is needed because invoke is a @Composable Modifier extension declared
            // inside AlphaClickFactory, reachable only through with(clickFactory).
            Box(
                modifier = Modifier.composed { with(clickFactory) { this@composed.invoke() } }
            ) {
                if (isShowIndication) {
                    // atEnd is true only for the current cell, so selecting cell 2 animates its
                    // image to the end state and runs the previously selected cell's image back.
                    Image(
                        painter = rememberAnimatedVectorPainter(image, curIndex.value == index),
                        contentDescription = null
                    )
                }
            }
        }
    }
}

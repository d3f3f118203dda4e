/*
 * Draws one label of a horizontal book list and turns a tap on it into a throttled pager scroll.
 * Each call reads the name at index, wraps it in a column whose clicks go through
 * ThrottleClickModifier, and picks one of two layouts from pagerState.isSelected(index). The scope
 * and pagerState given to the constructor are passed down, so a tap's scroll runs on that scope
 * and moves that pager.
 */
package com.beltezo.cloud.ui.navigation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import unnamed.QuadFunction
import unnamed.SCThemeHolder
import unnamed.isSelected

/**
 * One instance serves every row, and the row is chosen only by the index given to invoke.
 */
internal class BookListItemContent(
    private val bookNameList: List<String>,
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
    private val shadowIndicator: AnimatedImageVector
) : QuadFunction<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        item: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // index must lie within bookNameList, or the lookup throws before anything is drawn.
        val text = bookNameList[index]
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .width(IntrinsicSize.Max)
                // Clickable without ripple; repeated taps are throttled
                .composed {
                    // composed lets remember run inside the modifier chain, so each row keeps one
                    // interaction source across recompositions.
                    val interactionSource = remember { MutableInteractionSource() }
                    // The 500ms window restarts on every tap, so fast repeated taps keep the
                    // scroll blocked until 500ms after the last one.
                    with(
                        ThrottleClickModifier(
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = true,
                            enabledThrottle = true,
                            throttleTime = 500L,
                            scope = scope,
                            pagerState = pagerState,
                            index = index
                        )
                    ) { throttleClickModifier() }
                }
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only the selected branch adds the 8dp spacer and the indicator, so a row's content
            // changes height with selection.
            if (pagerState.isSelected(index)) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = text,
                    color = SCThemeHolder.colors.highlight.text,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                // The offset moves the drawn indicator 4dp up towards the label without changing
                // the 12dp it occupies in the column.
                Box(
                    modifier = Modifier
                        .size(32.dp, 12.dp)
                        .offset(y = -4.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // This painter is remembered inside the selected branch, so it is recreated
                    // each time the row becomes selected again.
                    Image(
                        painter = rememberAnimatedVectorPainter(shadowIndicator, true),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize()
                    )
                    AnimatedVisibility(visible = true, enter = fadeIn(), exit = fadeOut()) {
                    }
                }
            } else {
                Text(
                    text = text,
                    color = SCThemeHolder.colors.content.secondary,
                    fontSize = 14.sp
                )
            }
        }
    }
}

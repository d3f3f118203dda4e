/*
 * Draws a card whose content can be dragged left to reveal a menu lying behind it. The caller owns
 * the swipe state, and the drag settles at one of two anchors. The content's measured height is
 * kept in state so the menu can match it. The menu is composed only while the drag offset is
 * nonzero, and its width equals the swipe distance.
 */
package com.ixterio.compose.components.core

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.SwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SwipableCard(
    swipableState: SwipeableState<SwipeState>,
    swipeEnable: Boolean = true,
    modifier: Modifier,
    swipeMenu: @Composable (Modifier) -> Unit,
    swipeDistance: Dp,
    content: @Composable (Modifier) -> Unit,
) {
    val swipeDistancePx = LocalDensity.current.run { swipeDistance.toPx() }
    // Zero offset maps to VISIBLE and the negative distance to SWIPED, so the card only moves
    // left; for example, 80dp at density 2 gives an anchor at -160f.
    val anchors = mapOf(0f to SwipeState.VISIBLE, -swipeDistancePx to SwipeState.SWIPED)
    // Pixel height from onSizeChanged; it starts at 0, so the menu has zero height until the
    // content is first measured.
    val contentHeight = remember { mutableStateOf(0) }
    val showSwipeMenu = remember { derivedStateOf { swipableState.offset.value != 0f } }

    Box(modifier = modifier, contentAlignment = Alignment.CenterEnd) {
        // The menu is emitted before the content so the content draws over it. It is dropped once
        // the card rests back at zero.
        if (showSwipeMenu.value) {
            swipeMenu(
                Modifier
                    .height(with(LocalDensity.current) { contentHeight.value.toDp() })
                    .width(swipeDistance)
            )
        }
        // On release, passing 30% of the gap between anchors settles at the far anchor, and
        // resistance damps drags beyond either anchor.
        content(
            Modifier
                .offset { IntOffset(swipableState.offset.value.roundToInt(), 0) }
                .swipeable(
                    state = swipableState,
                    anchors = anchors,
                    thresholds = { _, _ -> FractionalThreshold(0.3f) },
                    orientation = Orientation.Horizontal,
                    enabled = swipeEnable,
                    resistance = SwipeableDefaults.resistanceConfig(anchors.keys, 20f, 20f),
                )
                .onSizeChanged { contentHeight.value = it.height }
        )
    }
}

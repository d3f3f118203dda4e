package com.ixterio.compose.components.core

/**
 * Anchors of a swipeable transaction card: HIDDEN keeps the actions covered, EXPEND shows them.
 */
enum class SwipeCardState {
    HIDDEN,
    EXPEND
}

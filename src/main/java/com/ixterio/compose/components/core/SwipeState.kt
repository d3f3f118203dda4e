/*
 * Two anchor states a SwipableCard settles to after a drag.
 */
package com.ixterio.compose.components.core

enum class SwipeState {
    SWIPED,
    VISIBLE
}

/*
 * Scroll helpers on ScrollableState. Both capability checks return true without looking at the
 * state, the up and down variants delegate to them, and scroll forwards its arguments.
 */
package unnamed

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableState

fun ScrollableState.canScrollForward(): Boolean = true

fun ScrollableState.canScrollBackward(): Boolean = true

fun ScrollableState.canScrollDown(): Boolean {
    return canScrollForward()
}

fun ScrollableState.canScrollUp(): Boolean {
    return canScrollBackward()
}

/**
 * Member functions take precedence over extensions, so this call goes to ScrollableState's own
 * scroll and not back into this function.
 */
suspend fun ScrollableState.scroll(
    scrollPriority: MutatePriority = MutatePriority.Default,
    block: (suspend ScrollScope.() -> Unit)
): Unit = scroll(scrollPriority, block)

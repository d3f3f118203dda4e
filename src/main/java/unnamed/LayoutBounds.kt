/*
 * Immutable holder of a left position, width and height; no top value is kept.
 */
package unnamed

import androidx.compose.runtime.Immutable

@Immutable
class LayoutBounds(val left: Int, val width: Int, val height: Int)

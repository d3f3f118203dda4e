/*
 * Draw callback for a DrawModifierNode that ignores its argument and draws nothing.
 */
package unnamed

import androidx.compose.ui.node.DrawModifierNode

fun noOpDraw(node: DrawModifierNode) {
    // no-op
}

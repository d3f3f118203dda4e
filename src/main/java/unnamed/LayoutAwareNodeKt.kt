package unnamed

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.LayoutAwareModifierNode

// Default no-op callbacks for a LayoutAwareModifierNode
fun LayoutAwareModifierNode.onPlacedDefault(coordinates: LayoutCoordinates) {}

/**
 * The size arrives as a raw Long and is ignored.
 */
fun LayoutAwareModifierNode.onRemeasuredDefault(size: Long) {}

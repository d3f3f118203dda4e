/*
 * Builds the modifier for one list item. While the item is dragged, it is drawn shifted vertically
 * by the drag state's offset (0 when there is none) and placed above its siblings with zIndex 1.
 * Otherwise a plain Modifier is returned.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.zIndex
import unnamed.LazyListDragState

internal class DragOffsetModifier(
    private val isDragging: Boolean,
    private val dragDropListState: LazyListDragState,
) {
    @Composable
    operator fun invoke(composed: Modifier): Modifier {
        return if (isDragging) {
            val y = dragDropListState.processDragOffsetY() ?: 0f
            // Keyed on y, so the translation block is rebuilt only when the offset changes.
            val translation = remember(y) { DragOffsetTranslation(y) }
            Modifier
                .graphicsLayer(translation)
                .zIndex(1f)
        } else {
            Modifier
        }
    }
}

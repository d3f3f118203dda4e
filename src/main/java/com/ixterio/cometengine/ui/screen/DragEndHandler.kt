/*
 * Drag-end callback. Like the cancel handler, it finishes the drag through stopDragging().
 */
package com.ixterio.cometengine.ui.screen

import unnamed.LazyListDragState

internal class DragEndHandler(
    private val dragDropListState: LazyListDragState,
) : () -> Unit {
    override fun invoke() {
        dragDropListState.stopDragging()
    }
}

/*
 * Drag-cancel callback that ends any drag in progress by calling stopDragging() on the shared drag
 * state.
 */
package com.ixterio.cometengine.ui.screen

import unnamed.LazyListDragState

internal class DragCancelHandler(
    private val dragDropListState: LazyListDragState,
) : () -> Unit {
    override fun invoke() {
        dragDropListState.stopDragging()
    }
}

package com.beltezo.cloud.ui.bookkeeping

import unnamed.LazyListDragHandler

private class DragEndAction(
    private val onDragEnd: () -> Unit, private val dragDropListState: LazyListDragHandler
) : () -> Unit {
    /**
     * Caller's onDragEnd runs first, then endDrag is called on the handler.
     */
    override fun invoke() {
        this.onDragEnd()
        this.dragDropListState.endDrag()
    }
}

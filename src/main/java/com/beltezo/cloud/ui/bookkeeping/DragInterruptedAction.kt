package com.beltezo.cloud.ui.bookkeeping

import unnamed.LazyListDragHandler

/**
 * Forwards to endDrag; nothing else happens on this callback.
 */
private class DragInterruptedAction(private val dragDropListState: LazyListDragHandler) :
    () -> Unit {
    override fun invoke() {
        this.dragDropListState.endDrag()
    }
}

/*
 * Cancels a drag by clearing the shared moving-from pair and ending the drag on the list state,
 * with no sorting or logging.
 */
package com.beltezo.cloud.ui.basicdata.manager

import kotlin.jvm.internal.Ref
import unnamed.LazyListDragHandler

class DragCancelHandler(
    private val movingFromIdPair: Ref.ObjectRef<Pair<String, String>?>,
    private val dragDropListState: LazyListDragHandler,
) : () -> Unit {
    override fun invoke() {
        movingFromIdPair.element = null
        dragDropListState.endDrag()
    }
}

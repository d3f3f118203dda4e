/*
 * Finishes a drag. If a drag source pair was recorded, it asks the view model to sort the items
 * and logs one event, then resets the drag state whether or not a drag was recorded. The pair is
 * held in a Ref.ObjectRef, so whoever sets it and this handler see the same value.
 */
package com.beltezo.cloud.ui.basicdata.manager

import kotlin.jvm.internal.Ref
import unnamed.EditPageTracker
import unnamed.GroupNameHelper
import unnamed.LazyListDragHandler

class DragEndHandler(
    private val movingFromIdPair: Ref.ObjectRef<Pair<String, String>?>,
    private val viewModel: TagManagerVM,
    private val pageLogUtils: EditPageTracker,
    private val dragDropListState: LazyListDragHandler,
) : () -> Unit {
    override fun invoke() {
        movingFromIdPair.element?.let {
            viewModel.sortItems()
            // A source id that is a root group is logged as a batch sort; any other source is
            // logged as a batch move together with whether all items were selected.
            if (GroupNameHelper.isRootGroup(it.first)) {
                pageLogUtils.trackBatchSort()
            } else {
                pageLogUtils.trackBatchMove(viewModel.allSelected)
            }
        }
        // Reset runs on every drag end, after logging has read allSelected, so the next drag
        // starts clear.
        movingFromIdPair.element = null
        viewModel.allSelected = false
        dragDropListState.endDrag()
    }
}

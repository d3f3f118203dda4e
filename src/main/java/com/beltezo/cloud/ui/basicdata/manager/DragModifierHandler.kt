/*
 * Handles each drag event from a pointer-input drag callback. It consumes the change, passes the
 * offset to the list drag handler, and then may start an auto-scroll. The shared job state in
 * overScrollJobDelegate keeps only one scroll coroutine running at a time.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.LazyListDragHandler

internal class DragModifierHandler(
    private val dragDropListState: LazyListDragHandler,
    private val overScrollJobDelegate: MutableState<Job?>,
    private val scope: CoroutineScope
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        change.consume()
        dragDropListState.onDrag(offset = dragAmount)
        // While a scroll job is still active, no new one is started. The drag offset has already
        // been applied above.
        if (overScrollJobDelegate.value?.isActive == true) {
            return
        }
        // Scroll the list while a non-zero scroll offset is requested, otherwise stop scrolling
        dragDropListState
            .calculateAutoScrollOffset()
            .toFloat()
            .takeIf { it != 0F }
            ?.also {
                // Storing the job lets later drag events see it as active, so they skip launching
                // another scroll until this one finishes.
                overScrollJobDelegate.value = scope.launch {
                    dragDropListState.getLazyListState().scrollBy(it)
                }
                return
            }
        overScrollJobDelegate.value?.cancel()
    }

}

/*
 * Handles each drag movement in a reorderable lazy list. It consumes the pointer change and
 * forwards the offset to the drag handler. It then starts a coroutine that scrolls the list when
 * the handler reports a non-zero auto-scroll offset. The running job is kept in a MutableState
 * passed in from outside.
 */
package com.beltezo.cloud.ui.bookkeeping

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.LazyListDragHandler

class OverScrollDragHandler(
    private val dragDropListState: LazyListDragHandler,
    overScrollJobState: MutableState<Job?>,
    private val scope: CoroutineScope
) {
    /**
     * Reads and writes of the job go through the shared state passed in to the constructor.
     */
    private var overScrollJob: Job? by overScrollJobState

    operator fun invoke(
        change: PointerInputChange,
        dragAmount: Offset
    ) {
        change.consume()
        dragDropListState.onDrag(dragAmount)
        // While a scroll job is still active, no new one is launched; a later drag event can start
        // the next one.
        if (overScrollJob?.isActive == true) return
        // A non-zero offset launches a scrollBy of that amount; zero goes to the cancel branch.
        dragDropListState
            .calculateAutoScrollOffset()
            .takeIf { it != 0f }
            ?.let { overScrollValue ->
                overScrollJob = scope.launch {
                    dragDropListState.getLazyListState().scrollBy(overScrollValue)
                }
            } ?: run { overScrollJob?.cancel() }
    }
}

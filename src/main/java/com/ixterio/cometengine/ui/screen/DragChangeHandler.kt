/*
 * Pointer-move callback for a list drag. Each move is consumed and its offset is passed to the
 * drag state. When the drag state reports a nonzero overscroll delta, a coroutine is started in
 * scope to scroll the list by that amount, and its job is kept in overScrollJob.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import unnamed.LazyListDragState
import unnamed.launch

internal class DragChangeHandler(
    private val dragDropListState: LazyListDragState,
    private val overScrollJob: MutableState<Job?>,
    private val scope: CoroutineScope,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, offset: Offset) {
        change.consume()
        dragDropListState.onDrag(offset)

        // Only one overscroll scroll runs at a time. While the stored job is active, later moves
        // still update the drag but start no new scroll.
        if (overScrollJob.value?.isActive == true) return

        dragDropListState
            .calculateOverscrollDelta()
            .takeIf { it != 0f }
            ?.let { scrollAmount ->
                overScrollJob.value =
                    scope.launch {
                        overScrollScroll(dragDropListState, scrollAmount)
                    }
            } ?: overScrollJob.value?.cancel()
    }
}

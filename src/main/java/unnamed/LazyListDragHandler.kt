/*
 * Tracks a drag-to-reorder gesture over a LazyList. onDragStart picks the touched visible item,
 * onDrag accumulates vertical movement and reports reorders through onMove, and endDrag clears the
 * state. The dragged index, the item info captured at start and the accumulated offset are Compose
 * state, so composables that read them see updates. The captured item keeps the starting geometry,
 * while draggedIndex follows the item each time it is moved. Callers supply canDrag, canMove and
 * processOffsetY to veto or adjust each step.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.Job

class LazyListDragHandler(
    internal val lazyListState: LazyListState,
    private val canDrag: (LazyListItemInfo, Offset) -> Boolean,
    private val processOffsetY: (LazyListItemInfo, Float) -> Float,
    private val canMove: (Int, Int) -> Boolean,
    private val onMove: (Int, Int) -> Unit
) {
    /**
     * Total vertical distance in pixels since the drag started; it is not reset after a move, only
     * by endDrag.
     */
    private val dragOffset = mutableStateOf(0f)

    /**
     * Item info captured at drag start; its offset is never refreshed while the item moves, so it
     * anchors all drag maths.
     */
    private val draggedItem = mutableStateOf<LazyListItemInfo?>(null)
    internal val draggedIndex = mutableStateOf<Int?>(null)
    private val autoScrollJob = mutableStateOf<Job?>(null)

    fun setDraggedIndex(i: Int?) {
        draggedIndex.value = i
    }

    fun setDraggedItem(item: LazyListItemInfo?) {
        draggedItem.value = item
    }

    fun setDragOffset(offset: Float) {
        dragOffset.value = offset
    }

    fun getDraggedIndex(): Int? {
        return draggedIndex.value
    }

    fun getDragOffset(): Float {
        return dragOffset.value
    }

    fun getDraggedItem(): LazyListItemInfo? {
        return draggedItem.value
    }

    fun getLazyListState(): LazyListState {
        return lazyListState
    }

    fun getAutoScrollJob(): Job? {
        return autoScrollJob.value
    }

    private fun itemOffsetEnd(item: LazyListItemInfo) = item.offset + item.size

    fun findDraggedItemByIndex(): LazyListItemInfo? {
        val index = getDraggedIndex() ?: return null
        return lazyListState.getVisibleItemAt(index)
    }

    fun getDraggedItemBounds(): Pair<Int, Int>? {
        val draggedItem = getDraggedItem() ?: return null
        return draggedItem.offset to itemOffsetEnd(draggedItem)
    }

    /**
     * Returns how far the shifted item sticks out past the viewport in the drag direction, else 0.
     * Example: item 900..1000, drag +150, viewport end 1080 gives 1150 - 1080 = 70.
     */
    fun calculateAutoScrollOffset(): Float {
        val draggedItem = getDraggedItem() ?: return 0f

        val offset = draggedItem.offset + getDragOffset()
        val offsetEnd = itemOffsetEnd(draggedItem) + getDragOffset()

        val overScroll = when {
            getDragOffset() > 0 -> (offsetEnd - lazyListState.layoutInfo.viewportEndOffset).takeIf { it > 0 }
            getDragOffset() < 0 -> (offset - lazyListState.layoutInfo.viewportStartOffset).takeIf { it < 0 }
            else -> null
        }

        return overScroll ?: 0f
    }

    /**
     * Start position plus accumulated drag, relative to where the item is laid out now. Example:
     * start 200, drag +120, now laid out at 300 gives 20. Returns null if there is no drag or the
     * item is off screen.
     */
    fun processDraggedOffset(): Float? {
        val draggedIndex = getDraggedIndex() ?: return null
        val draggedItem = lazyListState.getVisibleItemAt(draggedIndex) ?: return null

        val currentItemOffset = getDraggedItem()?.offset ?: 0
        var positionToCompare = currentItemOffset + getDragOffset() - draggedItem.offset

        return processOffsetY(draggedItem, positionToCompare)
    }

    /**
     * Shifts the start bounds by the accumulated drag. Dragging down targets the last visible item
     * ending above the dragged end; dragging up, the first starting at or below the dragged start.
     * Example: 100..200 dragged +130 becomes 230..330, so an item at 200..300 is the target.
     */
    fun onDrag(offset: Offset) {
        setDragOffset(getDragOffset() + offset.y)

        val draggedItemBounds = getDraggedItemBounds() ?: return
        val startOffset = draggedItemBounds.first + getDragOffset()
        val endOffset = draggedItemBounds.second + getDragOffset()

        val draggedItem = findDraggedItemByIndex() ?: return
        val visibleItems = lazyListState.layoutInfo.visibleItemsInfo
        // Direction compares the shifted start with the item's current laid-out offset, not with
        // the start offset.
        val draggingDown = startOffset - draggedItem.offset > 0
        val draggedIndex = getDraggedIndex() ?: return
        val movingToIndex = if (draggingDown) {
            visibleItems
                .lastOrNull { endOffset > itemOffsetEnd(it) }
                ?.index
        } else {
            visibleItems
                .firstOrNull { startOffset <= it.offset }
                ?.index
        }

        // A move is reported only for a different index that canMove accepts; after it,
        // draggedIndex points at the new slot.
        if (movingToIndex != null &&
            movingToIndex != draggedIndex &&
            canMove(draggedIndex, movingToIndex)
        ) {
            onMove(draggedIndex, movingToIndex)
            setDraggedIndex(movingToIndex)
        }
    }

    fun endDrag() {
        setDragOffset(0f)
        setDraggedIndex(null)
        setDraggedItem(null)

        getAutoScrollJob()?.cancel()
    }

    /**
     * Returns false and records nothing when no item lies under the touch or canDrag refuses it.
     */
    fun onDragStart(offset: Offset): Boolean {
        // first visible item whose vertical bounds contain the touch point
        val itemToDrag = lazyListState.layoutInfo.visibleItemsInfo
            .firstOrNull { offset.y <= itemOffsetEnd(it) && offset.y >= it.offset } ?: return false
        val drag = canDrag(itemToDrag, offset)

        if (drag) {
            setDraggedIndex(itemToDrag.index)
            setDraggedItem(itemToDrag)
        }

        return drag
    }

}

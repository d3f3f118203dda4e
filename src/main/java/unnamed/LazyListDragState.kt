/*
 * Tracks a drag-to-reorder gesture in a vertical lazy list and keeps its state in Compose state,
 * so readers recompose when it changes. onDragStart picks the dragged item, onDrag adds up the
 * vertical offset and reports swaps through onMove, and stopDragging resets everything and cancels
 * autoScrollJob. draggedItemInfo is the layout snapshot taken at drag start and is not changed
 * during the drag. The moved bounds are therefore that snapshot plus dragOffsetY, while
 * findDraggedItem and processDragOffsetY look up the item's current layout by index.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.Job

/**
 * 竖向列表拖拽控制者
 */
class LazyListDragState(
    val lazyListState: LazyListState,
    private val canDrag: (LazyListItemInfo, Offset?) -> Boolean,//是否能拖拽
    private val processOffsetY: (LazyListItemInfo, Float) -> Float,//获取目标位置改变的距离
    private val onMove: (Int, Int) -> Unit//位置换了 要去换集合里item的位置
) {
    var dragOffsetY by mutableStateOf(0f)//被拖拽的item偏离初始位置的距离，不影响item的位置，用于实现拖动效果
    var draggedItemInfo by mutableStateOf<LazyListItemInfo?>(null)//被拖拽的item

    var draggedItemIndex: Int? by mutableStateOf(null)

    var autoScrollJob by mutableStateOf<Job?>(null)

    /**
     * 开始拖
     */
    fun onDragStart(offset: Offset): Boolean {
        // Only visible items are searched, and the first one that canDrag accepts at the touch
        // point wins; if none does, state stays unchanged and false is returned.
        val item = lazyListState.layoutInfo.visibleItemsInfo.firstOrNull { canDrag(it, offset) }
        item?.let {
            draggedItemIndex = it.index
            draggedItemInfo = it
            return true
        }
        return false
    }

    /**
     * 拖动
     */
    fun onDrag(offset: Offset) {
        // Cumulative since drag start, not per call: moves of +10 and then +20 leave dragOffsetY
        // at 30.
        this.dragOffsetY += offset.y

        getDraggedItemBounds()?.let { (draggedItemOffsetStart, draggedItemOffsetEnd) ->
            val draggedItemTop = draggedItemOffsetStart + dragOffsetY
            val draggedItemBottom = draggedItemOffsetEnd + dragOffsetY

            //被拖item
            val draggedItem = findDraggedItem()
            draggedItem?.let {

                //被拖item第一个可视item属性  =  可以拖的item集合中找到第一个被压着的
                val targetItem = lazyListState.layoutInfo.visibleItemsInfo
                    .filter { item ->  //可以拖拽的item
                        canDrag(item, null)
                    }
                    .filter { item -> //被压着的item
                        // 只检测与拖拽项重叠的项目
                        item.offsetEnd() >= draggedItemTop && item.offset <= draggedItemBottom
                    }
                    .firstOrNull { item ->
                        // 排除当前拖动的项目
                        if (draggedItem.index != item.index) {
                            //限制item换位置条件时
                            val middleOffset = draggedItemTop - draggedItem.offset
                            // middleOffset compares the moved top with the item's current offset.
                            // A snapshot of 100, dragOffsetY 60 and a current offset of 100 give
                            // 60, a downward drag, so a target swaps only once the moved bottom
                            // passes its end; zero counts as upward.
                            if (middleOffset > 0) { //向下拖
                                draggedItemBottom > item.offsetEnd()
                            } else { //向上拖
                                draggedItemTop < item.offset
                            }
                        } else {
                            false
                        }
                    }

                targetItem?.let {
                    // onMove gets the old index and the target index, then draggedItemIndex
                    // follows the target so the next swap starts from there.
                    draggedItemIndex?.let { index ->
                        onMove.invoke(index, targetItem.index)
                    }
                    this.draggedItemIndex = targetItem.index
                }
            }
        }
    }

    /**
     * 拖动结束
     */
    fun stopDragging() {
        dragOffsetY = 0f
        draggedItemIndex = null
        draggedItemInfo = null
        autoScrollJob?.cancel()
    }


    /**
     * 当前被拖items的范围(itemStart, itemEnd)
     */
    fun getDraggedItemBounds(): Pair<Int, Int>? {
        return draggedItemInfo?.let {
            it.offset to it.offsetEnd()
        }
    }

    /**
     * 当前被拖item新的位置(在拖动过程中的新位置。注意：不影响items.index)
     */
    fun processDragOffsetY(): Float? {
        // Returns null when no drag is active or itemAtAbsoluteIndex finds nothing.
        draggedItemIndex?.let {
            val currentItem = lazyListState.itemAtAbsoluteIndex(it)
            currentItem?.let { item ->
                val oldOffset = draggedItemInfo?.offset?.toFloat() ?: 0f
                // Shift relative to where the item now lies: a snapshot of 100, dragOffsetY 80 and
                // a current offset of 150 give 30, which processOffsetY may then adjust.
                val newOffset = oldOffset + dragOffsetY - item.offset
                return processOffsetY.invoke(item, newOffset)
            }
        }
        return null
    }

    /**
     * 被拖item超出可视区域的距离，未超出时为0
     */
    fun calculateOverscrollDelta(): Float {
        val draggedItem = draggedItemInfo

        return if (draggedItem != null) {
            val startOffset = draggedItem.offset + dragOffsetY
            val endOffset = draggedItem.offsetEnd() + dragOffsetY

            when {
                // Only the edge in the drag direction counts: a moved end of 950 past a viewport
                // end of 900 gives 50, an upward overshoot gives a negative value, and anything
                // else gives 0.
                dragOffsetY > 0 -> {
                    val diff = endOffset - lazyListState.layoutInfo.viewportEndOffset
                    if (diff > 0) diff else null
                }

                dragOffsetY < 0 -> {
                    val diff = startOffset - lazyListState.layoutInfo.viewportStartOffset
                    if (diff < 0) diff else null
                }

                else -> null
            } ?: 0f
        } else 0f
    }

    /**
     * Null when no drag is active; after swaps or scrolling it can differ from the drag-start
     * snapshot.
     */
    fun findDraggedItem(): LazyListItemInfo? = draggedItemIndex?.let { index ->
        lazyListState.itemAtAbsoluteIndex(index)
    }
}

package com.pritaro.ui.controls

import androidx.annotation.IntRange
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

import com.pritaro.ui.controls.WheelPickerItem.Normal
import com.pritaro.ui.controls.WheelPickerItem.Spacer

/**
 * A wheel picker state to contain scrolling logic and values.
 *
 * @param items values displayed in the wheel picker.
 * @param initialFirstVisibleItemIndex the initial index for the first visible item.
 * @param overflowItemsCount the number of items used for padding.
 * @param cyclic whether the wheel picker is cyclic.
 */
class WheelPickerState<T>(
    private val items: List<T>,
    initialFirstVisibleItemIndex: Int,
    val overflowItemsCount: Int,
    val cyclic: Boolean,
) {
    /**
     * For cyclic lists, the start index sits near the middle of the Int range so the user can
     * scroll far both ways. It is rounded down to a multiple of items.size so the modulo stays
     * aligned. Example: size 10, overflow 2, initial 3 gives 3 + 1073741820 - 2 = 1073741821, and
     * selectedIndex is (1 + 2) % 10 = 3. Empty items divide by zero.
     */
    val initialIndex: Int = initialFirstVisibleItemIndex + cyclicOffset(items.size, overflowItemsCount, cyclic)
    val listState: LazyListState = LazyListState(initialIndex)
    val displayItems: List<WheelPickerItem> = if (cyclic) {
        items.map { Normal(it) }
    } else {
        // Pads each end with overflowItemsCount spacers so the first and last real items can reach
        // the middle slot.
        List(overflowItemsCount) { Spacer } + items.map { Normal(it) } + List(overflowItemsCount) { Spacer }
    }

    /**
     * The index in the list of the item in the middle of the visible items.
     */
    val firstItemIndex: Int by
        derivedStateOf { listState.firstVisibleItemIndex + overflowItemsCount }

    /**
     * The selected index in the wheel picker.
     */
    val selectedIndex: Int by
        derivedStateOf {
            ((listState.firstVisibleItemIndex % items.size) + if (cyclic) overflowItemsCount else 0) % items.size
        }

    /**
     * Animates scrolling to a specific item in the wheel picker.
     * @param index the index of the item to scroll to.
     */
    suspend fun scrollToItem(@IntRange(from = 0) index: Int) =
        listState.animateScrollToItem(index)

    companion object {
        /** The offset [initialIndex] adds to the first visible index; 0 unless cyclic. */
        private fun cyclicOffset(size: Int, overflowItemsCount: Int, cyclic: Boolean): Int =
            if (cyclic) (Int.MAX_VALUE / 2 / size * size) - overflowItemsCount else 0

        /**
         * The default [Saver] implementation for [WheelPickerState].
         */
        fun <T> saver(
            items: List<T>,
            overflowItemsCount: Int,
            cyclic: Boolean
        ): Saver<WheelPickerState<T>, *> {
            // Only the first visible index is saved. Items, overflow count and cyclic must be
            // passed in again, and the offset within the item is lost.
            return listSaver(
                save = { listOf(it.listState.firstVisibleItemIndex) },
                restore = {
                    WheelPickerState<T>(
                        items = items,
                        initialFirstVisibleItemIndex = (it[0] as Int) - cyclicOffset(items.size, overflowItemsCount, cyclic),
                        overflowItemsCount = overflowItemsCount,
                        cyclic = cyclic
                    )
                }
            )
        }
    }
}

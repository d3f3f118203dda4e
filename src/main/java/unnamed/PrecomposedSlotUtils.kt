/*
 * Helpers taking a precomposed slot handle that ignore it: the count is always 0 and
 * setSlotRequest does nothing.
 */
package unnamed

import androidx.compose.ui.layout.SubcomposeLayoutState.PrecomposedSlotHandle

@Suppress("UNUSED_PARAMETER", "unused")
object PrecomposedSlotUtils {
    fun getSlotCount(slotHandle: PrecomposedSlotHandle): Int {
        return 0
    }

    fun setSlotRequest(slotHandle: PrecomposedSlotHandle, index: Int, constraints: Long) {}
}

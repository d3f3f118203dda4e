/*
 * Converts fractional scroll deltas into whole-pixel updates of offsetY.
 */
package unnamed

import androidx.compose.runtime.MutableState

/**
 * 分担连续偏移量为整数/小数取整，保证多次连续滚动微小滑动距离不会丢失
 */
class OffsetAccumulator(private val offsetY: MutableState<Int>) {
    private var remainder: Float = 0f

    fun addOffset(increment: Float) {
        val total = remainder + increment
        // Example: a remainder of 0.6 plus an increment of 0.7 gives 1.3, so offsetY grows by 1
        // and 0.3 carries over. Truncation is toward zero, so negative deltas carry the same way.
        val int = total.toInt()
        remainder = total - int
        offsetY.value += int
    }
}

/*
 * Scans the chart columns once on creation to find the largest and smallest values and the column
 * dated closest to, but not after, now. From those extremes it derives an axis range that always
 * includes zero. The axis labels run from the top value down in equal steps.
 */
package unnamed

import androidx.compose.runtime.Stable

@Stable
data class ColumnChartData(val holderList: List<ColumnChartItem>) {
    val size: Int get() = holderList.size
    val isEmpty: Boolean = holderList.isEmpty()

    var maxValue = Double.NEGATIVE_INFINITY
        private set
    var minValue = Double.POSITIVE_INFINITY
        private set
    var nearestIndex = -1
        private set

    init {
        val today = System.currentTimeMillis()
        var nearestDelta = Long.MAX_VALUE
        holderList.forEachIndexed { index, column ->
            val time = column.dateMillis
            // Only past dates count. Zero and future times are skipped, so nearestIndex stays -1
            // when no column qualifies.
            if (time in 1..today) {
                val delta = today - time
                if (delta < nearestDelta) {
                    nearestDelta = delta
                    nearestIndex = index
                }
            }
            val value = column.valueNumber
            if (value > maxValue) {
                maxValue = value
            }
            if (value < minValue) {
                minValue = value
            }
        }
    }

    fun entryAt(index: Int): ColumnChartItem {
        // Clamps an index of -3 to 0 and an index past the end to lastIndex. On an empty list,
        // coerceIn gets the range 0..-1 and throws.
        val safeIndex = index.coerceIn(0, holderList.lastIndex)
        return holderList[safeIndex]
    }

    /**
     * This is declared after init, so it reads the computed extremes. Clamping keeps zero in
     * range: values 5..12 give min 0 and max 12, and an empty list gives 0 and 0.
     */
    val axisRange: ChartAxisRange = AxisScaleHelper.computeAxisRange(
        min = minValue.coerceAtMost(0.0),
        max = maxValue.coerceAtLeast(0.0)
    )

    val axisSteps: Int get() = axisRange.count
    val axisMax: Double get() = axisRange.max
    val axisMin: Double get() = axisRange.min
    val axisStep: Double get() = axisRange.step

    /**
     * With max 12, step 4 and 4 steps, this gives 12, 8, 4, 0.
     */
    fun axisLabels(): List<Double> = (0 until axisSteps).map { axisMax - it * axisStep }

    val isFlat: Boolean get() = maxValue == 0.0 && minValue == 0.0

    companion object
}

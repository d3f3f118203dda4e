package unnamed

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

/**
 * A chart's value axis: min..max cut into equal steps of a round size (1, 2 or 5 times a power of
 * ten). count is the number of axis labels, max, max - step, ... down to min.
 */
class ChartAxisRange(private val dataMin: Double, private val dataMax: Double) {
    var min: Double = dataMin
        private set
    var max: Double = dataMax
        private set
    var step: Double = dataMax - dataMin
        private set
    var count: Int = 2
        private set

    /**
     * Cuts the data span into about [parts] steps, rounds the step up to a round size and widens
     * min and max out to multiples of it. For example 0..23 in 5 parts gives step 5 and 0..25.
     */
    fun divideBy(parts: Double) {
        val span = if (dataMax != dataMin) dataMax - dataMin else maxOf(abs(dataMax), 1.0)
        val raw = span / parts
        val magnitude = 10.0.pow(floor(log10(raw)))
        val fraction = raw / magnitude
        val nice = when {
            fraction <= 1.0 -> 1.0
            fraction <= 2.0 -> 2.0
            fraction <= 5.0 -> 5.0
            else -> 10.0
        }
        step = nice * magnitude
        min = floor(dataMin / step) * step
        max = ceil(dataMax / step) * step
        if (max == min) max = min + step
        count = Math.round((max - min) / step).toInt() + 1
    }

    fun stepCount(): Int = count
}

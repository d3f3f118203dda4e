/*
 * Summarises a list of chart nodes for a trend chart. The constructor scans the list once to find
 * which series exist, their colours, the smallest and largest plotted value, and the node whose
 * label matches today's date. After construction no state changes. Per-node getters clamp the
 * index before reading a node, and the label getters pass the hide-money flag on to labelOrHidden.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import java.util.Calendar

class TrendNodeSummary(
    private val nodeParams: List<ChartValueHolder>,
    private val hideMoney: Boolean,
) {
    private val isEmpty = nodeParams.isEmpty()
    private val size = nodeParams.size
    private val levelCount = 3

    companion object

    private var hasFirstLabel = false
    private var hasSecondLabel = false
    private var firstColor: Color? = null
    private var secondColor: Color? = null
    private var minValue: Double = 0.0
    private var maxValue: Double = 0.0
    /**
     * Index of the node whose label matches today's label; it stays 0 when none does.
     */
    var selectedIndex = 0
        private set
    private var valueRange: ChartAxisRange? = null

    init {
        if (!isEmpty) {
            val param = nodeParams[0]

            // Series presence and colours come from the first node only. A null or empty colour
            // string leaves getColor to use the theme default.
            hasFirstLabel = param.titleLabel1 != null
            hasSecondLabel = param.titleLabel2 != null

            val labelColor1 = param.titleLabel1?.findLabelColorValue()?.colorValue
            if (!labelColor1.isNullOrEmpty()) {
                firstColor = Color(android.graphics.Color.parseColor(labelColor1))
            }

            val labelColor2 = param.titleLabel2?.findLabelColorValue()?.colorValue
            if (!labelColor2.isNullOrEmpty()) {
                secondColor = Color(android.graphics.Color.parseColor(labelColor2))
            }

            // Today's date formatted in the first node's label style. The loop overwrites
            // selectedIndex on every match, so the last matching node wins.
            val dateStr = formatDateLabel(param.label)
            // The extremes start at the first node's value field, so that value counts toward the
            // range even though the loop reads value1 and value2. For example, value 5 with value1
            // between 10 and 20 gives min 5 and max 20.
            minValue = param.value
            maxValue = minValue

            for (idx in 0 until size) {
                if (idx > nodeParams.size) break

                val item = nodeParams[idx]
                if (dateStr == item.label) {
                    selectedIndex = idx
                }

                if (hasFirstLabel) {
                    minValue = item.value1.coerceAtMost(minValue)
                    maxValue = item.value1.coerceAtLeast(maxValue)
                }

                if (hasSecondLabel) {
                    minValue = item.value2.coerceAtMost(minValue)
                    maxValue = item.value2.coerceAtLeast(maxValue)
                }
            }

            // The axis range is computed only when the extremes differ; otherwise getMax and
            // getMin return the raw extremes.
            if (minValue < maxValue) {
                valueRange = AxisScaleHelper.computeAxisRange(minValue, maxValue)
            }
        }
    }

    fun getNodeTitle(position: Int): String {
        val item = getParam(position)
        return item.label
    }

    /**
     * The label only chooses the format. A label containing 月 gives the current month as "MM月";
     * otherwise one containing 年 gives the year as "YYYY年"; anything else gives "MM.dd". Calendar
     * months are 0-based, hence the +1, and months 1 to 9 get padded, so 5 March gives "03.05".
     * Any Throwable yields an empty string.
     */
    fun formatDateLabel(label: String): String {
        return try {
            var result: String
            val cal = Calendar.getInstance()
            val month = cal.get(Calendar.MONTH)
            val year = cal.get(Calendar.YEAR)
            val day = cal.get(Calendar.DAY_OF_MONTH)

            var monthStr = (month + 1).toString()
            var dayStr = day.toString()
            if (month < 9) {
                monthStr = "0$monthStr"
            }
            if (day < 10) {
                dayStr = "0$dayStr"
            }
            result = when {
                label.contains("月") -> "${monthStr}月"
                label.contains("年") -> "${year}年"
                else -> "$monthStr.$dayStr"
            }

            result
        } catch (_: Throwable) {
            ""
        }
    }

    fun isMoneyHidden(): Boolean = hideMoney

    fun getColor(isFirstLine: Boolean): Color {
        return if (isFirstLine) {
            firstColor ?: ThemeColors2.defaultFirstColor
        } else {
            secondColor ?: ThemeColors2.defaultSecondColor
        }
    }

    fun getFormattedFirst(index: Int): String {
        val item = getParam(index)
        return labelOrHidden(item.valueLabel1, hideMoney)
    }

    fun getPrimaryValue(index: Int): Double {
        val item = getParam(index)
        return item.value1
    }

    fun getFormattedSecond(index: Int): String {
        val item = getParam(index)
        return labelOrHidden(item.titleLabel1, hideMoney)
    }

    fun getFormattedThird(index: Int): String {
        val item = getParam(index)
        return labelOrHidden(item.valueLabel2, hideMoney)
    }

    fun getSecondaryValue(index: Int): Double {
        val item = getParam(index)
        return item.value2
    }

    fun getFormattedFourth(index: Int): String {
        val item = getParam(index)
        return labelOrHidden(item.titleLabel2, hideMoney)
    }

    /**
     * Out-of-range indexes clamp to the ends: -1 reads node 0, and 10 on three nodes reads node 2.
     * On an empty list, coerceIn(0, -1) throws, so callers check isEmpty first.
     */
    fun getParam(index: Int): ChartValueHolder {
        return nodeParams[index.coerceIn(0, nodeParams.size - 1)]
    }

    fun hasFirstLabel() = hasFirstLabel

    fun hasSecondLabel() = hasSecondLabel

    fun getSize() = size

    fun getLevelCount() = levelCount

    /**
     * True only when every scanned value is zero; equal non-zero values give false.
     */
    fun isFlat(): Boolean {
        return minValue == maxValue && minValue == 0.0
    }

    fun isEmpty() = isEmpty

    fun isSingle(): Boolean {
        return nodeParams.size == 1
    }

    fun hasBothLabels(): Boolean = hasFirstLabel && hasSecondLabel

    fun getMax(): Double = valueRange?.max ?: maxValue

    fun getMin(): Double = valueRange?.min ?: minValue

    /**
     * Half the plotted span; for example, max 100 and min 20 give 40.
     */
    fun getHalfSpan(): Double = (getMax() - getMin()) / 2
}

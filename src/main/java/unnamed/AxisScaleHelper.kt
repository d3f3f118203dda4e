/*
 * Formats chart values as short labels and picks an axis range with at most six steps where
 * possible.
 */
package unnamed

object AxisScaleHelper {
    private val STEPS = CollectionUtils.listOf(6.0, 5.0, 4.0)

    fun formatValue(hideMoney:Boolean, yValue:Double): String {
        return if (hideMoney) {
            "****"
        } else {
            // At a magnitude of 10,000 or more the value is shown in w units and truncated to one
            // decimal, e.g. 123456 gives 12.3w.
            if (Math.abs(yValue) >= 1e4) {
                val round = yValue / 10000
                val roundInt = round.toInt()
                "${if (round.isNearlyEqual(roundInt.toDouble())) {
                    "${roundInt}w"
                } else {
                    "${(round * 10).toInt() / 10.0}w"
                }
                }"
            } else {
                // Nudging 0.001 away from zero keeps float error from dropping a digit, e.g.
                // 1.2899999 shows 1.29, not 1.28.
                val fixValue = yValue + if (yValue > 0) 0.001 else -0.001
                val valueInt = yValue.toInt()
                if (yValue.isNearlyEqual(valueInt.toDouble())) {
                    "${valueInt}"
                } else {
                    "${(fixValue * 100).toInt() / 100.0}"
                }
            }
        }
    }


    fun computeAxisRange(min:Double, max:Double):ChartAxisRange{
        if(max-min < 1){
            return computeAxisRange(min - 1,max+1)
        }
        var nc: ChartAxisRange = ChartAxisRange(min, max)
        // divideBy is applied with 6, then 5, then 4 to the same range, stopping once stepCount is
        // 6 or less.
        for (step in STEPS) {
            nc.divideBy(step)
            if (nc.stepCount() <= 6) {
                break
            }
        }
        return nc
    }
}

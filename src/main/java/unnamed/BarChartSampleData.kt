package unnamed

import com.ixterio.cometengine.model.query.column.TypedLabel
import com.ixterio.cometengine.ui.components.card.barchart.BarChartValueHolder

/**
 * Fixed sample bars; the ids stay unique even where label and value repeat.
 */
object BarChartSampleData {
    /**
     * Builds a new list on every call, ordered by descending percent and ending with zero and
     * negative amounts.
     */
    fun createSampleItems(): List<BarChartValueHolder> {
        // indicatorPercent is percent relative to the largest percent, 0.53: 0.27 / 0.53 ≈ 0.509 and 0.1 /
        // 0.53 ≈ 0.189, so the first bar has 1.0.
        val items = listOf(
            BarChartValueHolder(
                1,
                "",
                titleLabel = TypedLabel("\u8fd9\u662f\u4e00\u4e2a\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u7684\u6587\u672c\u5360\u4f4d\u7b26"),
                amountLabel = TypedLabel("999,999,999.00"),
                percent = 0.53,
                indicatorPercent = 1.0
            ),
            BarChartValueHolder(
                2,
                "",
                titleLabel = TypedLabel("招待费"),
                amountLabel = TypedLabel("1,368.00"),
                percent = 0.27,
                indicatorPercent = 0.509
            ),
            BarChartValueHolder(
                3,
                "",
                titleLabel = TypedLabel("办公设备"),
                amountLabel = TypedLabel("968.00"),
                percent = 0.1,
                indicatorPercent = 0.189
            ),
            BarChartValueHolder(
                4,
                "",
                titleLabel = TypedLabel("货品材料"),
                amountLabel = TypedLabel("368.00"),
                percent = 0.05,
                indicatorPercent = 0.094
            ),
            BarChartValueHolder(
                5,
                "",
                titleLabel = TypedLabel("外面公司五险一金-保险支出"),
                amountLabel = TypedLabel("268.00"),
                percent = 0.03,
                indicatorPercent = 0.057
            ),
            BarChartValueHolder(
                6,
                "",
                titleLabel = TypedLabel("货品材料"),
                amountLabel = TypedLabel("168.00"),
                percent = 0.02,
                indicatorPercent = 0.038
            ),
            BarChartValueHolder(
                7,
                "",
                titleLabel = TypedLabel("招待费2"),
                amountLabel = TypedLabel("68.00"),
                percent = 0.005,
                indicatorPercent = 0.009
            ),
            BarChartValueHolder(
                8,
                "",
                titleLabel = TypedLabel("货品材料2"),
                amountLabel = TypedLabel("18.00"),
                percent = 0.004,
                indicatorPercent = 0.008
            ),
            BarChartValueHolder(
                9,
                "",
                titleLabel = TypedLabel("办公设备555"),
                amountLabel = TypedLabel("8.00"),
                percent = 0.001,
                indicatorPercent = 0.001
            ),
            BarChartValueHolder(222, "", titleLabel = TypedLabel("货品材料222"),
                amountLabel = TypedLabel("0.00"),
                percent = 0.0,
                indicatorPercent = 0.0),
            BarChartValueHolder(333, "", titleLabel = TypedLabel("招待费888"),
                amountLabel = TypedLabel("-89.00"),
                percent = 0.0,
                indicatorPercent = 0.0),
            BarChartValueHolder(3456, "", titleLabel = TypedLabel("招待费888"),
                amountLabel = TypedLabel("-89.00"),
                percent = 0.0,
                indicatorPercent = 0.0),
            BarChartValueHolder(34568, "", titleLabel = TypedLabel("招待费888"),
                amountLabel = TypedLabel("-89.00"),
                percent = 0.0,
                indicatorPercent = 0.0)
        )
        // Zero and negative amounts alike carry percent and indicatorPercent of 0.0.
        return items
    }
}

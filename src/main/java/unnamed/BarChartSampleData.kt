/*
 * Builds a fixed list of thirteen bar chart rows, each with an id, an empty icon URL, a title, an
 * amount text and two ratios. A private helper renames the sample's field names to the holder's.
 * The rows go from a very long first label with the largest amount and a full bar (maxRatio 1.0)
 * down to zero and negative amounts whose ratios are 0.
 */
package unnamed

import com.ixterio.cometengine.model.query.column.TypedLabel
import com.ixterio.cometengine.ui.components.card.barchart.BarChartValueHolder

object BarChartSampleData {
    /**
     * Returns a new list on every call. Ids are unique but labels repeat: 货品材料 appears on ids 4
     * and 6, and 招待费888 on the last three rows, which also share the value -89.00.
     */
    fun createSampleItems(): List<BarChartValueHolder> {
        // These calls use the helper's parameter names labelText, valueText, yData and maxRatio,
        // so they go through the private function below rather than straight to the holder's
        // constructor. For the leading rows, maxRatio is yData divided by the largest yData, 0.53:
        // for example 0.27 / 0.53 ≈ 0.509 and 0.1 / 0.53 ≈ 0.189.
        val items = listOf(
            BarChartValueHolder(
                1,
                "",
                labelText = TypedLabel("\u8fd9\u662f\u4e00\u4e2a\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u7684\u6587\u672c\u5360\u4f4d\u7b26"),
                valueText = TypedLabel("999,999,999.00"),
                yData = 0.53,
                maxRatio = 1.0
            ),
            BarChartValueHolder(
                2,
                "",
                labelText = TypedLabel("招待费"),
                valueText = TypedLabel("1,368.00"),
                yData = 0.27,
                maxRatio = 0.509
            ),
            BarChartValueHolder(
                3,
                "",
                labelText = TypedLabel("办公设备"),
                valueText = TypedLabel("968.00"),
                yData = 0.1,
                maxRatio = 0.189
            ),
            BarChartValueHolder(
                4,
                "",
                labelText = TypedLabel("货品材料"),
                valueText = TypedLabel("368.00"),
                yData = 0.05,
                maxRatio = 0.094
            ),
            BarChartValueHolder(
                5,
                "",
                labelText = TypedLabel("外面公司五险一金-保险支出"),
                valueText = TypedLabel("268.00"),
                yData = 0.03,
                maxRatio = 0.057
            ),
            BarChartValueHolder(
                6,
                "",
                labelText = TypedLabel("货品材料"),
                valueText = TypedLabel("168.00"),
                yData = 0.02,
                maxRatio = 0.038
            ),
            BarChartValueHolder(
                7,
                "",
                labelText = TypedLabel("招待费2"),
                valueText = TypedLabel("68.00"),
                yData = 0.005,
                maxRatio = 0.009
            ),
            BarChartValueHolder(
                8,
                "",
                labelText = TypedLabel("货品材料2"),
                valueText = TypedLabel("18.00"),
                yData = 0.004,
                maxRatio = 0.008
            ),
            BarChartValueHolder(
                9,
                "",
                labelText = TypedLabel("办公设备555"),
                valueText = TypedLabel("8.00"),
                yData = 0.001,
                maxRatio = 0.001
            ),
            BarChartValueHolder(222, "", labelText = TypedLabel("货品材料222"),
                valueText = TypedLabel("0.00"),
                yData = 0.0,
                maxRatio = 0.0),
            BarChartValueHolder(333, "", labelText = TypedLabel("招待费888"),
                valueText = TypedLabel("-89.00"),
                yData = 0.0,
                maxRatio = 0.0),
            BarChartValueHolder(3456, "", labelText = TypedLabel("招待费888"),
                valueText = TypedLabel("-89.00"),
                yData = 0.0,
                maxRatio = 0.0),
            BarChartValueHolder(34568, "", labelText = TypedLabel("招待费888"),
                valueText = TypedLabel("-89.00"),
                yData = 0.0,
                maxRatio = 0.0)
        )
        // The list is returned as built, without sorting, and the amounts already run from largest
        // to smallest, ending with three equal -89.00 rows.
        return items
    }
    /**
     * The sample rows name the holder's fields as label/value text, bar share (yData) and share of
     * the largest bar (maxRatio); the built holder calls them titleLabel, amountLabel, percent and
     * indicatorPercent.
     */
    private fun BarChartValueHolder(
        id: Int,
        iconUrl: String,
        labelText: TypedLabel,
        valueText: TypedLabel,
        yData: Double,
        maxRatio: Double
    ): BarChartValueHolder = BarChartValueHolder(
        id = id,
        iconUrl = iconUrl,
        titleLabel = labelText,
        percent = yData,
        indicatorPercent = maxRatio,
        amountLabel = valueText
    )
}

/*
 * Holds sample column-chart datasets, each a ColumnChartData of ColumnChartItems that pair a title
 * label with a value label. Every property is a getter, so each read builds a new list and new
 * items rather than returning a cached instance. The sets cover repeated and varying daily
 * amounts, signed monthly changes, and small integer counts that include negatives and zero. They
 * also cover signed fractional rates and an all-zero series.
 */
package unnamed

import com.ixterio.cometengine.model.query.column.TypedLabel

object SampleChartData {

    /**
     * The day labels skip one day between the fifth and sixth points, so the series has 14 points
     * rather than a continuous run.
     */
    val dailyAmounts
        get() = ColumnChartData(
            listOf(
                createPoint("2022年12月17日", TypedLabel("11,820.32")),
                createPoint("2022年12月18日", TypedLabel("11,820.32")),
                createPoint("2022年12月19日", TypedLabel("11,820.32")),
                createPoint("2022年12月20日", TypedLabel("11,820.32")),
                createPoint("2022年12月21日", TypedLabel("11,820.32")),
                createPoint("2022年12月23日", TypedLabel("1,120.32")),
                createPoint("2022年12月24日", TypedLabel("1,820.22")),
                createPoint("2022年12月25日", TypedLabel("4,188.32")),
                createPoint("2022年12月26日", TypedLabel("2,744.00")),
                createPoint("2022年12月27日", TypedLabel("899.00")),
                createPoint("2022年12月28日", TypedLabel("5,000.00")),
                createPoint("2022年12月29日", TypedLabel("4,000.00")),
                createPoint("2022年12月30日", TypedLabel("4,000.00")),
                createPoint("2022年12月31日", TypedLabel("4,000.00")),
            )
        )

    val monthlyChanges
        get() = ColumnChartData(
            listOf(
                createPoint("2022年6月", TypedLabel("-4,820.32")),
                createPoint("2022年7月", TypedLabel("1,120.32")),
            )
        )

    /**
     * Only the first label carries the year; the later labels give the month alone.
     */
    val monthlyCounts
        get() = ColumnChartData(
            listOf(
                createPoint("2022年6月", TypedLabel("1")),
                createPoint("7月", TypedLabel("2")),
                createPoint("8月", TypedLabel("-1")),
                createPoint("9月", TypedLabel("0")),
                createPoint("10月", TypedLabel("7")),
                createPoint("11月", TypedLabel("9")),
                createPoint("12月", TypedLabel("-4")),
            )
        )

    /**
     * Rates are plain decimal strings with no percent sign, ranging from -0.04 to 0.07.
     */
    val monthlyRates
        get() = ColumnChartData(
            listOf(
                createPoint("6月", TypedLabel("0.01")),
                createPoint("7月", TypedLabel("0.02")),
                createPoint("8月", TypedLabel("-0.02")),
                createPoint("9月", TypedLabel("0.06")),
                createPoint("10月", TypedLabel("0.07")),
                createPoint("11月", TypedLabel("0.05")),
                createPoint("12月", TypedLabel("-0.04")),
            )
        )

    /**
     * Every value is 0.00, across the same seven month labels as monthlyRates.
     */
    val zeroRates
        get() = ColumnChartData(
            listOf(
                createPoint("6月", TypedLabel("0.00")),
                createPoint("7月", TypedLabel("0.00")),
                createPoint("8月", TypedLabel("0.00")),
                createPoint("9月", TypedLabel("0.00")),
                createPoint("10月", TypedLabel("0.00")),
                createPoint("11月", TypedLabel("0.00")),
                createPoint("12月", TypedLabel("0.00")),
            )
        )

    /**
     * Wraps the plain title in a TypedLabel and passes the value label through unchanged.
     */
    fun createPoint(title: String, valueTypedLabel: TypedLabel): ColumnChartItem =
        ColumnChartItem(TypedLabel(title), valueTypedLabel)
}

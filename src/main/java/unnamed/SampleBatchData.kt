/*
 * Holds fixed chart rows for the days 09.01 to 09.30. Each ChartValueHolder gets a date label,
 * then the 收入 and 支出 labels, each followed by a numeric string. Every property is a getter that
 * builds a new list and new labels on each read, so a caller can change what it receives without
 * affecting later reads. firstWeekRows and secondWeekRows cover the first two seven-day spans and
 * match allRows, except for the first row of firstWeekRows.
 */
package unnamed

import com.ixterio.cometengine.model.query.column.TypedLabel

object SampleBatchData {

    /**
     * Thirty rows, one per day, grouped in blocks of seven with the last block holding only 09.29
     * and 09.30. Values include negatives, zeros and a few positives. 09.03 carries -657 in both
     * columns, and 09.07 pairs -995 with a positive 20. The 收入 strings sum to -2014 (20 - 200 -
     * 657 - 490 - 995 + 308) and the 支出 strings to -841, which gives a known total to compare
     * against any sums computed from this data.
     */
    val allRows: List<ChartValueHolder>
        get() = listOf(
            ChartValueHolder(TypedLabel("09.01"), TypedLabel("收入"), TypedLabel("20"), TypedLabel("支出"), TypedLabel("-312")),
            ChartValueHolder(TypedLabel("09.02"), TypedLabel("收入"), TypedLabel("-200"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.03"), TypedLabel("收入"), TypedLabel("-657"), TypedLabel("支出"), TypedLabel("-657")),
            ChartValueHolder(TypedLabel("09.04"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("-190")),
            ChartValueHolder(TypedLabel("09.05"), TypedLabel("收入"), TypedLabel("-490"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.06"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("-200")),
            ChartValueHolder(TypedLabel("09.07"), TypedLabel("收入"), TypedLabel("-995"), TypedLabel("支出"), TypedLabel("20")),

            ChartValueHolder(TypedLabel("09.08"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.09"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.10"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.11"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.12"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.13"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.14"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),

            ChartValueHolder(TypedLabel("09.15"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.16"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("280")),
            ChartValueHolder(TypedLabel("09.17"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("10")),
            ChartValueHolder(TypedLabel("09.18"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("200")),
            ChartValueHolder(TypedLabel("09.19"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("308")),
            ChartValueHolder(TypedLabel("09.20"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("-300")),
            ChartValueHolder(TypedLabel("09.21"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),

            ChartValueHolder(TypedLabel("09.22"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.23"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.24"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.25"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.26"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.27"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.28"), TypedLabel("收入"), TypedLabel("308"), TypedLabel("支出"), TypedLabel("0")),

            ChartValueHolder(TypedLabel("09.29"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.30"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),
        )
    /**
     * Covers the same days as the first seven rows of allRows. Row 09.01 differs: it passes null
     * for the 收入 label and value and a no-argument TypedLabel for the 支出 label, and it keeps only
     * -312. Consumers therefore meet a row whose labels are missing or blank.
     */
    val firstWeekRows: List<ChartValueHolder>
        get() = listOf(
            ChartValueHolder(TypedLabel("09.01"), null, null, TypedLabel(), TypedLabel("-312")),
            ChartValueHolder(TypedLabel("09.02"), TypedLabel("收入"), TypedLabel("-200"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.03"), TypedLabel("收入"), TypedLabel("-657"), TypedLabel("支出"), TypedLabel("-657")),
            ChartValueHolder(TypedLabel("09.04"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("-190")),
            ChartValueHolder(TypedLabel("09.05"), TypedLabel("收入"), TypedLabel("-490"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.06"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("-200")),
            ChartValueHolder(TypedLabel("09.07"), TypedLabel("收入"), TypedLabel("-995"), TypedLabel("支出"), TypedLabel("20")),
        )

    /**
     * Rows 09.08 to 09.14 are identical to those days in allRows and hold 0 in every value, giving
     * a span with nothing but zero values.
     */
    val secondWeekRows: List<ChartValueHolder>
        get() = listOf(
            ChartValueHolder(TypedLabel("09.08"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.09"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.10"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.11"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.12"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.13"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),
            ChartValueHolder(TypedLabel("09.14"), TypedLabel("收入"), TypedLabel("0"), TypedLabel("支出"), TypedLabel("0")),
        )
}

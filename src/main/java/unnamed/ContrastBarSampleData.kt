package unnamed

import com.ixterio.cometengine.model.query.column.TypedLabel
import com.ixterio.cometengine.ui.components.card.contrastbarchart.ContrastBarChartValueHolder

/**
 * Fixed sample rows for the contrast bar chart. iconUrl is empty in every row, and baseLine is
 * always 200.0.
 */
object ContrastBarSampleData {
    /**
     * Builds a new list on each call. The rows cover equal sides (56.33 vs 56.33) and unequal
     * sides (156.36 vs 78.99, 200.0 vs 136.45). The first row's entry label is far longer than the
     * others, and every value is typed "currency".
     */
    fun getSampleData(): List<ContrastBarChartValueHolder> = listOf(
        ContrastBarChartValueHolder(
            iconUrl = "",
            titleLabel = TypedLabel(label = "\u8fd9\u662f\u4e00\u4e2a\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u7684\u6587\u672c\u5360\u4f4d\u7b26"),
            indicatorLabel1 = TypedLabel(label = "收入"),
            indicatorValueLabel1 = TypedLabel(label = "56.33", type = "currency"),
            indicatorLabel2 = TypedLabel(label = "收入"),
            indicatorValueLabel2 = TypedLabel(label = "56.33", type = "currency"),
            baseLine = 200.0
        ),
        ContrastBarChartValueHolder(
            iconUrl = "",
            titleLabel = TypedLabel(label = "办公设备"),
            indicatorLabel1 = TypedLabel(label = "收入"),
            indicatorValueLabel1 = TypedLabel(label = "156.36", type = "currency"),
            indicatorLabel2 = TypedLabel(label = "收入"),
            indicatorValueLabel2 = TypedLabel(label = "78.99", type = "currency"),
            baseLine = 200.0
        ),
        ContrastBarChartValueHolder(
            iconUrl = "",
            titleLabel = TypedLabel(label = "招待费"),
            indicatorLabel1 = TypedLabel(label = "收入"),
            indicatorValueLabel1 = TypedLabel(label = "200.0", type = "currency"),
            indicatorLabel2 = TypedLabel(label = "收入"),
            indicatorValueLabel2 = TypedLabel(label = "136.45", type = "currency"),
            baseLine = 200.0
        )
    )
}

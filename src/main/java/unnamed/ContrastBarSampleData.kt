/*
 * Supplies three fixed contrast bar chart rows. Each row pairs an entry label with two identically
 * labelled sides holding currency-typed values, all at bar height 200.0 with an empty rootId. A
 * private factory with side-named parameters maps these onto the holder's own field names.
 */
package unnamed

import com.ixterio.cometengine.model.query.column.TypedLabel
import com.ixterio.cometengine.ui.components.card.contrastbarchart.ContrastBarChartValueHolder

/**
 * Calls below that pass names such as rootId and entryLabel resolve to the private factory in this
 * object, because the holder's own constructor takes other parameter names.
 */
object ContrastBarSampleData {
    /**
     * The first row has a long escaped entry label and equal values on both sides (56.33 and
     * 56.33). The other two rows have short labels and a larger left value, for example 156.36
     * against 78.99.
     */
    fun getSampleData(): List<ContrastBarChartValueHolder> = listOf(
        ContrastBarChartValueHolder(
            rootId = "",
            entryLabel = TypedLabel(label = "\u8fd9\u662f\u4e00\u4e2a\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u7684\u6587\u672c\u5360\u4f4d\u7b26"),
            leftLabel = TypedLabel(label = "收入"),
            leftValue = TypedLabel(label = "56.33", type = "currency"),
            rightLabel = TypedLabel(label = "收入"),
            rightValue = TypedLabel(label = "56.33", type = "currency"),
            barHeight = 200.0
        ),
        ContrastBarChartValueHolder(
            rootId = "",
            entryLabel = TypedLabel(label = "办公设备"),
            leftLabel = TypedLabel(label = "收入"),
            leftValue = TypedLabel(label = "156.36", type = "currency"),
            rightLabel = TypedLabel(label = "收入"),
            rightValue = TypedLabel(label = "78.99", type = "currency"),
            barHeight = 200.0
        ),
        ContrastBarChartValueHolder(
            rootId = "",
            entryLabel = TypedLabel(label = "招待费"),
            leftLabel = TypedLabel(label = "收入"),
            leftValue = TypedLabel(label = "200.0", type = "currency"),
            rightLabel = TypedLabel(label = "收入"),
            rightValue = TypedLabel(label = "136.45", type = "currency"),
            barHeight = 200.0
        )
    )
    /**
     * The sample rows name the holder's fields by their side of the chart; the built holder calls
     * the entry label titleLabel, the left and right sides indicator 1 and 2, and the bar height
     * baseLine. rootId goes to iconUrl, the holder's first text field (empty in every row).
     */
    private fun ContrastBarChartValueHolder(
        rootId: String,
        entryLabel: TypedLabel,
        leftLabel: TypedLabel,
        leftValue: TypedLabel,
        rightLabel: TypedLabel,
        rightValue: TypedLabel,
        barHeight: Double
    ): ContrastBarChartValueHolder = ContrastBarChartValueHolder(
        iconUrl = rootId,
        titleLabel = entryLabel,
        indicatorLabel1 = leftLabel,
        indicatorValueLabel1 = leftValue,
        indicatorLabel2 = rightLabel,
        indicatorValueLabel2 = rightValue,
        baseLine = barHeight
    )
}

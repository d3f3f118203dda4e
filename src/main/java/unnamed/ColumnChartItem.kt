package unnamed

import androidx.compose.runtime.Stable
import com.ixterio.cometengine.model.query.column.TypedLabel

@Stable
data class ColumnChartItem(
    val titleLabel: TypedLabel?,
    val valueLabel: TypedLabel?,
    val dateMillis: Long = 0L,
) {
    /**
     * True only when both labels exist and their label text is non-empty.
     */
    fun hasLabels(): Boolean {
        return !titleLabel?.label.isNullOrEmpty() && !valueLabel?.label.isNullOrEmpty()
    }

    val valueNumber: Double
        get() = valueLabel.labelValueOrZero()

    override fun toString(): String =
        "ColumnChartItem(titleLabel=$titleLabel, valueLabel=$valueLabel, dateMillis=$dateMillis)"
}

package unnamed

import com.ixterio.cometengine.model.query.column.TypedLabel

/**
 * One slice of a donut chart: its name and its value label, as read from a data row.
 */
data class DonutItem(val nameLabel: TypedLabel?, val valueLabel: TypedLabel?) {
    val value: Double
        get() = valueLabel.labelValueOrZero()

    fun hasValue(): Boolean = !valueLabel?.label.isNullOrEmpty()
}

/*
 * Holds one chart point as a date label plus up to two title and value label pairs. The values are
 * read as doubles through labelValueOrZero.
 */
package unnamed

import com.ixterio.cometengine.model.query.column.TypedLabel

data class ChartValueHolder(
    val date1Label: TypedLabel?,
    val titleLabel1: TypedLabel?,
    val valueLabel1: TypedLabel?,
    val titleLabel2: TypedLabel?,
    val valueLabel2: TypedLabel?
) {
    /**
     * A point of one series: the date label and its value.
     */
    constructor(label: String, value: Double) : this(TypedLabel(label), null, TypedLabel(value.toString()), null, null)

    /**
     * Fixed when the object is built; a null date label gives an empty string.
     */
    val label: String = date1Label?.label ?: ""
    val value1: Double
        get() = labelValueOrZero(valueLabel1)
    val value2: Double
        get() = labelValueOrZero(valueLabel2)
    /**
     * Prefers the first series whenever valueLabel1 is set, even if it reads as zero, and falls
     * back to the second series otherwise.
     */
    val value: Double
        get() = if(valueLabel1!=null)value1 else value2
}

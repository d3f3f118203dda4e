/*
 * Splits column headers into ordinary and special kinds, each exposing its TypedLabel through the
 * shared name property.
 */
package unnamed

import com.ixterio.cometengine.model.query.column.TypedLabel

sealed class ColumnHeader {
    abstract val name: TypedLabel

    data class Head(override val name: TypedLabel) : ColumnHeader()

    data class SpecialHead(override val name: TypedLabel) : ColumnHeader()

}

/*
 * Holds a named donut entry with an optional typed label and a percent.
 */
package unnamed

import com.ixterio.cometengine.model.query.column.TypedLabel

data class DonutPercentItem(val itemName: String, val valueLabel: TypedLabel? = null, val percent: Float)

package unnamed

import com.ixterio.cometengine.model.query.column.TypedLabel

/**
 * The label's text as a number; a null label, null text or text that is no number give 0.
 */
fun TypedLabel?.labelValueOrZero(): Double = this?.label?.parseDoubleOrZero() ?: 0.0

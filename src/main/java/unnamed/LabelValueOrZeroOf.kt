package unnamed

import com.ixterio.cometengine.model.query.column.TypedLabel

/** [labelValueOrZero] in the call form some chart holders use. */
fun labelValueOrZero(label: TypedLabel?): Double = label.labelValueOrZero()

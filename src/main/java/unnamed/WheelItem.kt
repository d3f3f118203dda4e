package unnamed

/**
 * One row of a one-level wheel panel (WheelItemAdapter): the label, an optional icon resource, and
 * the object the row stands for, handed back when the row is picked.
 */
data class WheelItem(val text: String?, val icon: Int? = null, val data: Any? = null)

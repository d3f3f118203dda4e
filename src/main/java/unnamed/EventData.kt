package unnamed

/**
 * Event record pairing an integer id with untyped info; equality compares both.
 */
data class EventData(val id: Int, val info: Any = "")

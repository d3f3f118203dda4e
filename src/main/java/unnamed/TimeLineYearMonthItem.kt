package unnamed

/**
 * A year-month divider row of the time line, e.g. "2019年12月".
 */
data class TimeLineYearMonthItem(val yearMonth: String)

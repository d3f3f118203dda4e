package unnamed

import com.haibin.calendarview.Calendar

/**
 * Both loading flags start true, so the screen opens in its loading state.
 */
data class CalendarTransUiState(
    val calendarLoading: Boolean = true,
    val transLoading: Boolean = true,
    val noNetwork: Boolean = false,
    val selectedCalendar: Calendar = CALENDAR,
    val hasDataCalendar: Calendar = CALENDAR,
    val selectTransList: List<TransItem> = CollectionUtils.emptyList(),
    val swipeItemKey: String? = null,
    val isExpandCalendar: Boolean = false,
    val transConfig: TransItemCardConfig = TransItemCardConfig()
) {
    /** The selected day has transactions (the calendar toolbar shows its add/book marks then). */
    val hasData: Boolean get() = selectTransList.isNotEmpty()
}

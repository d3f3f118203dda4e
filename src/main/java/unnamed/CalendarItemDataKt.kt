/*
 * Converts a CalendarItemData into the library's Calendar for a given year and month, or returns
 * null for placeholder cells.
 */
package unnamed

import com.haibin.calendarview.Calendar
import com.ixterio.cometengine.ui.components.card.calendar.CalendarItemData

/**
 * 我们自己的[CalendarItemData]转换为[Calendar]，占位数据返回 null
 */
internal fun CalendarItemData.toCalendar(year: Int, month: Int): Calendar? {
    return if (!isPlaceHolder) {
        Calendar().also {
            it.year = year
            it.day = showDay
            it.month = month
            it.scheme = ""
            val scheme = Calendar.Scheme()
            // The single Scheme carries the source item as obj, so code that reads the Calendar's
            // schemes can get back the CalendarItemData.
            scheme.obj = this
            it.schemes = listOf(scheme)
        }
    } else null
}

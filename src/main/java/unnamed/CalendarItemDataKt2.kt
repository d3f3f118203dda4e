/*
 * Returns the first scheme's obj as CalendarItemData, or null when it is missing or of another
 * type.
 */
package unnamed

import com.haibin.calendarview.Calendar
import com.ixterio.cometengine.ui.components.card.calendar.CalendarItemData

fun Calendar.toCalendarItemData(): CalendarItemData? {
    return this.schemes?.firstOrNull()?.obj as? CalendarItemData
}

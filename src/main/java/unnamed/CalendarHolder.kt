/*
 * Keeps one shared, mutable Calendar instance at top level for reuse.
 */
package unnamed

import com.haibin.calendarview.Calendar

val CALENDAR = Calendar()

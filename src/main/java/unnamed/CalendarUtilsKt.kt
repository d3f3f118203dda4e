package unnamed

import com.haibin.calendarview.Calendar

/**
 * 获取当天0点0分0秒毫秒
 * @receiver Calendar
 */
fun Calendar.getDayStartMillis() = java.util.Calendar.getInstance().apply {
    set(year, month - 1, day, 0, 0, 0)
    set(java.util.Calendar.MILLISECOND, 0)
}.timeInMillis

/**
 * 获取当天23点59分59秒毫秒
 * @receiver Calendar
 */
fun Calendar.getDayEndMillis() = java.util.Calendar.getInstance().apply {
    set(year, month - 1, day, 23, 59, 59)
    set(java.util.Calendar.MILLISECOND, 999)
}.timeInMillis

/**
 * 是否在选中的月份
 * @receiver Calendar
 */
fun Calendar.isSameMonth(year: Int, month: Int) = this.month == month && this.year == year

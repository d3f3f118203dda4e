package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

/** The period bounds that reports, budgets and filters take from DateUtil. */
class DateUtilTest {
    private fun at(y: Int, m: Int, d: Int, h: Int = 12): Long =
        Calendar.getInstance().apply { clear(); set(y, m, d, h, 0) }.timeInMillis

    @Test
    fun quarterAndMonthBoundsCoverWholeDays() {
        assertEquals(DateUtil.getDayStart(2024, Calendar.APRIL, 1), DateUtil.getQuarterStart(at(2024, Calendar.MAY, 20)))
        assertEquals(DateUtil.getDayEnd(2024, Calendar.JUNE, 30), DateUtil.getQuarterEnd(at(2024, Calendar.MAY, 20)))
        assertEquals(DateUtil.getDayEnd(2024, Calendar.FEBRUARY, 29), DateUtil.getMonthEnd(at(2024, Calendar.FEBRUARY, 3)))
        assertTrue(DateUtil.isLastDayOfMonth(at(2023, Calendar.FEBRUARY, 28)))
        assertFalse(DateUtil.isLastDayOfMonth(at(2024, Calendar.FEBRUARY, 28)))
    }

    @Test
    fun monthsAndDaysBetweenCountWholeUnits() {
        assertEquals(2, DateUtil.getMonthsBetween(at(2024, Calendar.JANUARY, 15), at(2024, Calendar.MARCH, 15)))
        assertEquals(1, DateUtil.getMonthsBetween(at(2024, Calendar.JANUARY, 15), at(2024, Calendar.MARCH, 14)))
        assertEquals(1, DateUtil.getDayDiff(at(2024, Calendar.MARCH, 1, 23), at(2024, Calendar.MARCH, 2, 1)))
    }

    @Test
    fun weekStartsOnMondayAndSteppingKeepsTheDay() {
        val week = DateUtil.getWeekStart()
        assertTrue(DateUtil.isMonday(week))
        assertTrue(DateUtil.isSunday(DateUtil.getWeekEnd()))
        assertEquals(at(2024, Calendar.FEBRUARY, 29), DateUtil.getPreviousMonth(java.util.Date(at(2024, Calendar.MARCH, 31))).time)
    }
}

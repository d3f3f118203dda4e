package com.ixterio.cometengine.model.query.filter

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** A card query's time range, as the engine turns it into the bounds a card's list and report open with. */
class CulTimeRangeRulesTest {

    private fun relative(from: String?, to: String? = from) = TimeRange("trade_time", TimeRange.MODE_RELATIVE, from, to)

    private fun day(shift: Calendar.() -> Unit, end: Boolean): Long = Calendar.getInstance().apply {
        shift()
        if (end) set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DATE), 23, 59, 59)
        else set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DATE), 0, 0, 0)
        set(Calendar.MILLISECOND, if (end) 999 else 0)
    }.timeInMillis

    @Test
    fun monthQuarterAndYearRoundToTheirFirstAndLastDay() {
        val lastMonth = relative("now-1m/m")
        assertEquals(day({ add(Calendar.MONTH, -1); set(Calendar.DATE, 1) }, false), lastMonth.fromTimeMillis)
        assertEquals(day({ add(Calendar.MONTH, -1); set(Calendar.DATE, getActualMaximum(Calendar.DATE)) }, true), lastMonth.toTimeMillis)

        val nextMonth = relative("now+1m/m")
        assertEquals(day({ add(Calendar.MONTH, 1); set(Calendar.DATE, 1) }, false), nextMonth.fromTimeMillis)

        val lastQuarter = relative("now-1q/q")
        val qStart: Calendar.() -> Unit = { set(Calendar.DATE, 1); add(Calendar.MONTH, -3); set(Calendar.MONTH, get(Calendar.MONTH) / 3 * 3) }
        assertEquals(day(qStart, false), lastQuarter.fromTimeMillis)
        assertEquals(day({ qStart(); add(Calendar.MONTH, 2); set(Calendar.DATE, getActualMaximum(Calendar.DATE)) }, true), lastQuarter.toTimeMillis)

        val lastYear = relative("now-1y/y")
        assertEquals(day({ add(Calendar.YEAR, -1); set(Calendar.MONTH, 0); set(Calendar.DATE, 1) }, false), lastYear.fromTimeMillis)
        assertEquals(day({ add(Calendar.YEAR, -1); set(Calendar.MONTH, 11); set(Calendar.DATE, 31) }, true), lastYear.toTimeMillis)

        assertEquals(day({ add(Calendar.DATE, -7) }, false), relative("now-7d/d").fromTimeMillis)
    }

    @Test
    fun weeksRunMondayToSunday() {
        val thisWeek = relative("now-0w/w")
        val from = Calendar.getInstance().apply { timeInMillis = thisWeek.fromTimeMillis!! }
        val to = Calendar.getInstance().apply { timeInMillis = thisWeek.toTimeMillis!! }
        assertEquals(Calendar.MONDAY, from.get(Calendar.DAY_OF_WEEK))
        assertEquals(Calendar.SUNDAY, to.get(Calendar.DAY_OF_WEEK))
        assertEquals(0, from.get(Calendar.HOUR_OF_DAY))
        assertEquals(23, to.get(Calendar.HOUR_OF_DAY))
        val now = System.currentTimeMillis()
        assertTrue(from.timeInMillis <= now && now <= to.timeInMillis)
        assertTrue(to.timeInMillis - from.timeInMillis in 6 * 86_400_000L..7 * 86_400_000L)
        // The week before ends the day before this week starts.
        assertEquals(from.timeInMillis - 1, relative("now-1w/w").toTimeMillis!!)
    }

    @Test
    fun absoluteMillisAndUnknownTextsAndTheRelativeUnit() {
        val absolute = TimeRange("t", TimeRange.MODE_ABSOLUTE, "2022/01/01 14:58:11.890", null)
        assertEquals(SimpleDateFormat(TimeRange.DEFAULT_DATA_FORMAT, Locale.getDefault()).parse("2022/01/01 14:58:11.890")!!.time, absolute.fromTimeMillis)
        assertNull(absolute.toTimeMillis)
        assertEquals(1700000000000L, TimeRange("t", "", "1700000000000", null).fromTimeMillis)

        // A text the engine can't read gives the current time, not a rounded bound.
        val before = System.currentTimeMillis()
        val unknown = relative("yesterday").fromTimeMillis!!
        assertTrue(unknown >= before && unknown <= System.currentTimeMillis())

        assertEquals("month", relative("now-1m/m").getRelativeBy())
        assertEquals("quarter", relative("now-0q/q").getRelativeBy())
        assertEquals("week", relative(null, "now-0w/w").getRelativeBy())
        assertEquals("day", relative("now").getRelativeBy())
        assertNull(TimeRange("t", TimeRange.MODE_ABSOLUTE, "2022/01/01 00:00:00.000", null).getRelativeBy())
        assertTrue(relative("now-0m/m").isCurrentMonth())
        assertTrue(!TimeRange("t", TimeRange.MODE_RELATIVE, "now-0m/m", "now").isCurrentMonth())
    }

    @Test
    fun aYearBackRoundedToTheDayStartsAYearAgo() {
        // TimeRange: "now-1y/d" moves back one year and rounds to the day (it started yesterday).
        assertEquals(day({ add(Calendar.YEAR, -1) }, false), TimeRange("t", TimeRange.MODE_RELATIVE, "now-1y/d", "now-0d/d").fromTimeMillis)
    }
}

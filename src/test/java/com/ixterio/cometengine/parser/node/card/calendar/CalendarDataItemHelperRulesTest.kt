package com.ixterio.cometengine.parser.node.card.calendar

import android.app.Application
import com.ixterio.cometengine.ui.components.card.calendar.ValueLevel
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The calendar's days, as the month view colours them by the day's amount. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CalendarDataItemHelperRulesTest {

    @Test
    fun aMonthWithNoRecordsShowsEveryDayAtTheLowestLevel() {
        // CalendarDataItemHelper: with no amounts every day came out at the top level.
        val days = CalendarDataItemHelper.getItemListForCalendar(System.currentTimeMillis(), JSONArray())
        assertEquals(setOf(ValueLevel.values()[0]), days.flatMap { listOf(it.typeLevelValue1.valueLevel, it.typeLevelValue2.valueLevel) }.toSet())
    }
}

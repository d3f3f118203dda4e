package unnamed

import android.app.Application
import com.beltezo.application.JobStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

/**
 * The budget periods (BudgetHelper, as the budget page and the category, member and corporation budget
 * services call it): the current period of each type holds now, a month period begins on the book's month start
 * day, the budget tree is rebuilt in back-to-back periods up to now, and old periods are kept only up to the
 * book's retention count.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BudgetPeriodRulesTest {
    private fun at(y: Int, m: Int, d: Int): Long = Calendar.getInstance().apply { clear(); set(y, m, d) }.timeInMillis

    private fun plusMonths(time: Long, months: Int): Long =
        Calendar.getInstance().apply { timeInMillis = time; add(Calendar.MONTH, months) }.timeInMillis

    @Test
    fun currentPeriodsHoldNowAndMonthsBeginOnTheStartDay() {
        JobStart.app()
        JobStart.openBook("budget_period_book")
        val now = System.currentTimeMillis()
        for (type in 1..5) {
            val (begin, end) = BudgetHelper.getPeriodRange(type).toList()
            assertTrue("type $type", now in begin until end)
        }
        val (weekBegin, weekEnd) = BudgetHelper.getPeriodRange(BudgetHelper.TYPE_WEEKLY_PERIOD).toList()
        assertEquals(Calendar.MONDAY, Calendar.getInstance().apply { timeInMillis = weekBegin }.get(Calendar.DAY_OF_WEEK))
        assertEquals(weekBegin, BudgetHelper.shiftPeriodBack(BudgetHelper.TYPE_WEEKLY_PERIOD, weekEnd, 1))

        // the month start day set on the book's settings page: today, the day after (the period began last month)
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        val settings = ServiceRegistry.getDefault().getSettingService()
        for (startDay in setOf(1, minOf(today, 28), minOf(today + 1, 28))) {
            assertTrue(settings.setMonthStartDay(startDay))
            val (begin, end) = BudgetHelper.getPeriodRange(BudgetHelper.TYPE_MONTHLY_PERIOD).toList()
            assertTrue("start day $startDay", now in begin until end)
            val first = Calendar.getInstance().apply { timeInMillis = begin }
            assertEquals(startDay, first.get(Calendar.DAY_OF_MONTH))
            assertEquals(0, first.get(Calendar.HOUR_OF_DAY))
            assertEquals(plusMonths(begin, 1), end)
        }
    }

    @Test
    fun treeIsRebuiltInBackToBackPeriodsAndKeptToTheRetention() {
        JobStart.app()
        JobStart.openBook("budget_retention_book")
        val monthly = BudgetHelper.TYPE_MONTHLY_PERIOD
        // from the root's last period to now: a period that begins exactly now is the current one
        val ranges = BudgetHelper.buildPeriodRanges(monthly, at(2024, Calendar.JANUARY, 1), at(2024, Calendar.MARCH, 1))
        assertEquals(listOf(at(2024, 0, 1), at(2024, 1, 1), at(2024, 2, 1)), ranges.map { it.first })
        assertEquals(at(2024, Calendar.APRIL, 1), ranges.last().second)
        assertEquals(2, BudgetHelper.buildPeriodRanges(monthly, at(2024, 0, 1), at(2024, 1, 29)).size)
        assertTrue(BudgetHelper.buildPeriodRanges(monthly, at(2024, 2, 1), at(2024, 1, 1)).isEmpty())
        assertEquals(at(2024, Calendar.FEBRUARY, 29), BudgetHelper.shiftPeriodBack(monthly, at(2024, Calendar.MARCH, 31), 1))
        assertEquals(at(2023, Calendar.OCTOBER, 1), BudgetHelper.shiftPeriodBack(BudgetHelper.TYPE_QUARTERLY_PERIOD, at(2024, 0, 1), 1))

        // a new book keeps 36 months (and stores the defaults); a stored count wins, a missing one keeps its default
        assertEquals(36, BudgetHelper.getPeriodLimit(monthly))
        assertEquals(90, BudgetHelper.getPeriodLimit(BudgetHelper.TYPE_DAILY_PERIOD))
        AccountBookPreferences.getDefault().setBudgetRetention("{\"month\":3}")
        assertEquals(3, BudgetHelper.getPeriodLimit(monthly))
        assertEquals(6, BudgetHelper.getPeriodLimit(BudgetHelper.TYPE_YEARLY_PERIOD))
        AccountBookPreferences.getDefault().setBudgetRetention("month=3")
        assertEquals(1, BudgetHelper.getPeriodLimit(monthly)) // unreadable setting: only the current period
    }

    @Test
    fun theNextQuarterFromThe31stEndsOnItsOwnLastDay() {
        // the budget page's next-quarter end text (BudgetMainViewModel) for a range starting on a 31st
        assertEquals("2024.09.30", DateUtils3.adjacentQuarterEndText(at(2024, Calendar.MAY, 31), true))
    }
}

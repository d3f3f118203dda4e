package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

/** The month periods that begin on a book's start day, as the transaction list steps through them. */
class AccountBookPeriodRulesTest {
    private fun at(y: Int, m: Int, d: Int, h: Int = 12): Long =
        Calendar.getInstance().apply { clear(); set(y, m, d, h, 0) }.timeInMillis

    @Test
    fun aStartDayPastTheMonthEndBeginsThePeriodOnTheMonthsLastDay() {
        val time = at(2023, Calendar.MARCH, 1)
        val begin = AccountBookPeriodUtils.getMonthStartTime(30, time)
        assertEquals(at(2023, Calendar.FEBRUARY, 28, 0), begin)
        assertTrue(time <= AccountBookPeriodUtils.getMonthEndTime(30, time))
        assertEquals(at(2023, Calendar.MARCH, 30, 0), AccountBookPeriodUtils.nextPeriodStart(30, time))
    }
}

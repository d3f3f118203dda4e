package unnamed

import android.app.Application
import com.beltezo.application.JobStart
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

/**
 * A transaction-list template's filter (TemplatePresenter and SuperTransKt): its chosen kinds
 * become the stored transaction types (a transfer is both its halves, a balance change all three of its forms),
 * and a custom time range is described by its own dates; chosen names are joined within a length budget.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TemplateFilterRulesTest {
    private fun at(y: Int, m: Int, d: Int, h: Int = 0): Long = Calendar.getInstance().apply { clear(); set(y, m, d, h, 0) }.timeInMillis

    @Test
    fun kindsExpandToTheirTransactionTypesAndCustomRangesShowTheirDates() {
        JobStart.app()
        assertArrayEquals(longArrayOf(0, 2, 3, 8, 9, 10), DateRangeUtils.expandTransactionTypeIds(longArrayOf(0, 2, 3)))
        assertArrayEquals(longArrayOf(1), DateRangeUtils.expandTransactionTypeIds(longArrayOf(1, 7)))
        assertNull(DateRangeUtils.expandTransactionTypeIds(null)) // no kinds chosen: no type filter

        assertEquals("2024年3月5日", DateRangeUtils.getDateRangeLabel(0, at(2024, 2, 5, 1), at(2024, 2, 5, 23)))
        assertEquals("2024年3月5日-4月1日", DateRangeUtils.getDateRangeLabel(0, at(2024, 2, 5), at(2024, 3, 1)))
        assertEquals("2023年12月27日-2024年1月6日", DateRangeUtils.getDateRangeLabel(0, at(2023, 11, 27), at(2024, 0, 6)))
        assertEquals("2023年12月27日 - 2024年1月6日", DateRangeUtils.formatDateRangeText(at(2023, 11, 27), at(2024, 0, 6)))
    }

    @Test
    fun limitedNamesFitTheBudgetLessTheCountSuffix() { // the suffix 等N个 counts every name, its length comes off the budget
        JobStart.app()
        assertEquals("现金,Card等2个", DateRangeUtils.joinLimitedNames(15, listOf("现金", "Card")))
        // budget 11-3=8, commas free: ab,cde,fg fit (7); ijk overflows (10) and ends the join, so h is never read
        assertEquals("ab,cde,fg等5个", DateRangeUtils.joinLimitedNames(11, listOf("ab", "cde"), listOf("fg", "ijk"), listOf("h")))
        assertEquals("abc...hij", DateRangeUtils.joinLimitedNames(5, listOf("abcdefghij"))) // alone: cut, no suffix
        assertEquals("abc...hij等2个", DateRangeUtils.joinLimitedNames(12, listOf("abcdefghij"), listOf("x"))) // 10 > 12-3
        assertEquals("现金银行", DateRangeUtils.joinLimitedNames(4, listOf("现金银行"))) // one name that just fits: whole, no suffix
    }
}

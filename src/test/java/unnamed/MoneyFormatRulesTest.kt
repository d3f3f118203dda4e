package unnamed

import android.app.Application
import com.beltezo.application.JobStart
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.math.BigDecimal
import java.text.ParseException

/**
 * The amounts every page shows and stores go through MoneyFormatUtil (the budget page's "300.00", the report
 * totals, the keypad's typed text): half-up rounding to cents, a minus sign only beyond half a cent, and parsing
 * that takes grouped text and refuses or zeroes what it cannot read.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MoneyFormatRulesTest {

    @Test
    fun centsRoundHalfUpAndTheSignNeedsHalfACent() {
        JobStart.app()
        assertEquals("-￥12.50", MoneyFormatUtil.formatCurrency(-12.5, "CNY"))
        assertEquals("$1,234.57", MoneyFormatUtil.formatCurrency(1234.567, "USD"))
        assertEquals("$0.00", MoneyFormatUtil.formatCurrency(-0.004, "USD")) // no "-0.00"
        assertEquals("-0.01", MoneyFormatUtil.formatMoneySigned(-0.006))
        assertEquals("1234.50", MoneyFormatUtil.formatCurrencyFull(1234.5, "USD", false))
        assertEquals(2.67, MoneyFormatUtil.roundToScale(2.665, 2), 0.0) // the decimal 2.665 rounds up, not the double below it
        assertEquals(BigDecimal("1.01"), MoneyFormatUtil.toBigDecimal(1.005))
        assertEquals(0.0, MoneyFormatUtil.roundToScale(Double.NaN, 2), 0.0) // a division by zero upstream shows 0
        assertEquals("12.3", MoneyFormatUtil.formatTrimmed(12.30))
    }

    @Test
    fun swissFrancsShowTheFrancSymbol() {
        JobStart.app()
        assertEquals("CHF12.50", MoneyFormatUtil.formatCurrency(12.5, "CHF")) // not "$12.50"
    }

    @Test
    fun groupedTextParsesAndUnreadableTextIsRefused() {
        JobStart.app()
        assertEquals(BigDecimal("1234.57"), MoneyFormatUtil.parseCommaBigDecimal("1,234.567"))
        assertEquals(BigDecimal("12.35"), MoneyFormatUtil.parseToBigDecimal("12.345"))
        assertEquals(0.0, MoneyFormatUtil.parseRounded("1,234", 2), 0.0) // logged, read as nothing
        try {
            MoneyFormatUtil.parseToBigDecimal("1,234")
            fail("grouped text is not a plain amount")
        } catch (expected: NumberFormatException) {
        }
        try {
            MoneyFormatUtil.parseCommaBigDecimal("abc")
            fail("text without a number was read")
        } catch (expected: ParseException) {
        }
    }
}

package unnamed

import android.app.Application
import android.text.SpannedString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The amount fields (loan, salary, deduction, filters) take at most two decimals and one separator. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DecimalInputFilterTest {
    private val filter = DecimalInputFilter(9, 2)

    private fun type(text: String, typed: String, at: Int = text.length): CharSequence? =
        filter.filter(typed, 0, typed.length, SpannedString(text), at, at)

    @Test
    fun limitsDecimalsSeparatorAndLength() {
        assertNull(type("12.3", "4"))
        assertEquals("", type("12.34", "5"))
        assertNull(type("12.34", "9", 1))
        assertEquals("", type("12.3", "."))
        assertEquals("", type("12,3", ","))
        assertNull(type("12", "."))
        assertEquals("", type("123456789", "1"))
    }
}

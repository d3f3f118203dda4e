package unnamed

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Number text for amounts and counts, without grouping separators: plain keeps the value's own
 * digits and never uses an exponent (1.0E7 gives "10000000"), short rounds half up to two decimals
 * ("12.50"), fixed rounds half up to a whole number ("3").
 */
object NumberFormatUtil {
    @JvmStatic
    fun formatPlain(value: Double): String = BigDecimal.valueOf(value).toPlainString()

    @JvmStatic
    fun formatShort(value: Double): String =
        BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString()

    @JvmStatic
    fun formatFixed(value: Double): String =
        BigDecimal.valueOf(value).setScale(0, RoundingMode.HALF_UP).toPlainString()
}

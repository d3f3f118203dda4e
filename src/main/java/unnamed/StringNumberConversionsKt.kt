/*
 * Parses a string into a BigDecimal or a Double only when it matches FloatValueRegex. Text that
 * does not match, or that makes the parser throw NumberFormatException, yields null.
 */
package unnamed

import java.math.BigDecimal

fun String.toBigDecimalOrNull(): BigDecimal? =
    try {
        if (FloatValueRegex.value.matches(this)) {
            BigDecimal(this)
        } else {
            null
        }
    } catch (e: NumberFormatException) {
        null
    }

fun String.toDoubleOrNull(): Double? =
    try {
        if (FloatValueRegex.value.matches(this)) {
            java.lang.Double.parseDouble(this)
        } else {
            null
        }
    } catch (e: NumberFormatException) {
        null
    }

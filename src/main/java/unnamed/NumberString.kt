/*
 * Number-to-text helpers, most of them delegating to NumberFormatUtil.
 */
package unnamed

fun String.normalizeLeadingZeros(): String {
    var result = this
    // Only text ending in "00" is touched, and only a whole value is cut to its integer text:
    // "12.00" becomes "12", while "1.500" stays as it is.
    if (StringUtils2.endsWith(result, "00")) {
        val value = result.toDouble()
        if (value % 1.0 == 0.0) result = value.toInt().toString()
    }
    return result
}

fun Double.toShortString(): String {
    val result: String = NumberFormatUtil.formatShort(this)
    return result
}

fun Double.toFixedString(): String {
    val result = NumberFormatUtil.formatFixed(this)
    return result
}

/** Counts (Int, Long) as whole-number text, like Double.toFixedString. */
fun Number.toFixedString(): String = NumberFormatUtil.formatFixed(toDouble())

fun Double.toPlainString(): String {
    val result: String = NumberFormatUtil.formatPlain(this)
    return result
}

fun Double.trimTrailingZeros(): String {
    val result = this.toShortString()
    // Strips one trailing "0" and then a trailing ".0", so a short form of "3.10" gives "3.1" and
    // "3.00" gives "3".
    return result.removeSuffix("0").removeSuffix(".0")
}

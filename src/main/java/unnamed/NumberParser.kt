/*
 * Parses text to Int or Long in a given radix and returns null instead of throwing on empty text,
 * a lone sign, a bad digit or overflow. The value is built as a negative number and checked
 * against a negative limit before and after each multiply, so the minimum value can be parsed. The
 * sign is flipped at the end for positive input.
 */
package unnamed

public fun String.parseIntOrNull(): Int? = parseIntOrNull(radix = 10)

public fun String.parseIntOrNull(radix: Int): Int? {
    checkRadix(radix)

    val length = length
    if (length == 0) return null
    val start: Int
    val isNegative: Boolean
    val limit: Int
    val first = this[0]
    // Characters below '0' are taken as a sign, and only '-' or '+' is accepted.
    if (first.compareTo('0') < 0) {
        start = 1
        isNegative = first == '-'
        limit = when (first) {
            '-' -> Int.MIN_VALUE
            '+' -> -Int.MAX_VALUE
            else -> return null
        }
        if (length == 1) return null
    } else {
        start = 0
        isNegative = false
        limit = -Int.MAX_VALUE
    }
    val limitBeforeMul = limit / radix
    // Accumulated as a negative value so that Int.MIN_VALUE can be represented
    var result = 0

    for (i in start until length) {
        val digit = digitOf(this[i], radix)
        if (digit < 0) return null
        // For decimal Int, limitBeforeMul is -214748364, and a result already below it would
        // overflow when multiplied by 10.
        if (result < limitBeforeMul) return null

        result *= radix
        // For "-2147483648", the last step gives -2147483640, which is not below limit+8
        // (-2147483640), so the result reaches Int.MIN_VALUE.
        if (result < limit + digit) return null
        result -= digit
    }

    return if (isNegative) result else -result
}


public fun String.parseLongOrNull(): Long? = parseLongOrNull(radix = 10)


public fun String.parseLongOrNull(radix: Int): Long? {
    checkRadix(radix)

    val length = length
    if (length == 0) return null
    val start: Int
    val isNegative: Boolean
    val limit: Long
    val first = this[0]
    if (first.compareTo('0') < 0) {
        start = 1
        isNegative = first == '-'
        limit = when (first) {
            '-' -> Long.MIN_VALUE
            '+' -> -Long.MAX_VALUE
            else -> return null
        }
        if (length == 1) return null
    } else {
        start = 0
        isNegative = false
        limit = -Long.MAX_VALUE
    }
    // This uses the same negative-accumulation bounds as the Int version, scaled to Long.
    val limitBeforeMul = limit / radix
    // Accumulated as a negative value so that Long.MIN_VALUE can be represented
    var result = 0L

    for (i in start until length) {
        val digit = digitOf(this[i], radix)
        if (digit < 0) return null
        if (result < limitBeforeMul) return null

        result *= radix
        if (result < limit + digit) return null
        result -= digit
    }

    return if (isNegative) result else -result
}

package unnamed

import kotlin.math.ln

fun Int.signOfInt(): Int {
    if (this < 0) {
        return -1
    } else if (this > 0) {
        return 1
    } else {
        return 0
    }
}

fun Long.signOfLong(): Int {
    if (this < 0) {
        return -1
    } else if (this > 0) {
        return 1
    } else {
        return 0
    }
}

/**
 * Base-2 logarithm by change of base: ln(x) divided by ln(2). As with ln, x of 0 gives -Infinity and
 * negative x gives NaN.
 */
fun logBase(x: Double): Double {
    return ln(x) / ln(2.0)
}

fun Double.roundDoubleToInt() : Int {
    if (isNaN()) {
        throw IllegalArgumentException("Cannot round NaN value.")
    }
    // Clamped before Math.round, so 3e9 yields Int.MAX_VALUE instead of a wrapped Long-to-Int
    // value.
    return if (this > Int.MAX_VALUE) Int.MAX_VALUE else if (this < Int.MIN_VALUE) Int.MIN_VALUE else Math.round(this).toInt()
}

fun Float.roundFloatToInt() : Int {
    if (isNaN()) {
        throw IllegalArgumentException("Cannot round NaN value.")
    }
    // Math.round(Float) already saturates at the Int range.
    return Math.round(this)
}

fun Double.roundDoubleToLong() : Long {
    if (isNaN()) {
        throw IllegalArgumentException("Cannot round NaN value.")
    }
    return Math.round(this)
}

fun Float.roundFloatToLong() : Long {
    return toDouble().roundDoubleToLong()
}

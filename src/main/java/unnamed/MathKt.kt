/*
 * Max and min helpers: the Float versions fold extra values through Math.max or Math.min, and the
 * generic versions pick between two Comparables.
 */
package unnamed

fun maxOfFloat(a: Float, vararg other: Float): Float {
    var max = a
    for (e in other) max = Math.max(max, e)
    return max
}

fun <T : Comparable<T>> maxOfComparable(a: T, b: T): T {
    // On ties a is returned.
    return if (a >= b) a else b
}

fun minOfFloat(a: Float, vararg other: Float): Float {
    var min = a
    for (e in other) min = Math.min(min, e)
    return min
}

fun <T : Comparable<T>> minOfComparable(a: T, b: T): T {
    return if (a <= b) a else b
}

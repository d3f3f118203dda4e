/*
 * Chars from start toward endInclusive by a non-zero step. Iteration runs from the computed first
 * to the computed last char.
 */
package unnamed

open class CharProgression(start: Char, endInclusive: Char, step: Int) : Iterable<Char> {
    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    override fun iterator(): CharIterator =
        CharRangeIterator(first, last, step)

    val first: Char = start.toChar()
    val last: Char = progressionLastElement(first.toInt(), endInclusive.toInt(), step).toChar()
    val step: Int = step

    companion object
}

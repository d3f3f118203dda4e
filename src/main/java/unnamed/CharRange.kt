/*
 * Closed range of characters with step 1, built on CharProgression. The progression's first and
 * last back the start and endInclusive properties. A range whose first is greater than its last
 * counts as empty. All empty ranges compare equal and hash to -1, so EMPTY (code 1 to code 0)
 * equals any other empty range.
 */
package unnamed

/**
 * A range of values of type `Char`.
 */
 class CharRange(
    start: Char,
    endInclusive: Char
) : CharProgression(start, endInclusive, 1), ComparableRange<Char> {
    override val start: Char
        get() {
            return first
        }


    override val endInclusive: Char
        get() {
            return last
        }

    override fun equals(other: Any?): Boolean {
        if (other is CharRange) {
            if (isEmpty() && other.isEmpty()) return true
            return first == other.first && last == other.last
        }
        return false
    }

    override operator fun contains(value: Char): Boolean {
        // The test is by character code, so 'a'..'c' contains 'b' but not 'B'.
        return first <= value && value <= last
    }

    override fun hashCode(): Int {
        // Example: 'a'..'c' hashes to 31*97+99 = 3106.
        return if (isEmpty()) -1 else 31 * first.code + last.code
    }

    override fun isEmpty(): Boolean {
        return first > last
    }

    override fun toString(): String {
        return "$first..$last"
    }

    companion object {
        /**
         * An empty range of values of type Char.
         */
        val EMPTY = CharRange(1.toChar(), 0.toChar())
    }
}

/*
 * Walks from first toward last by step and stops once the value equals last. Example: 1, 5 with
 * step 2 yields 1, 3, 5; 5, 1 with step 2 gives hasNext false, and nextInt throws.
 */
package unnamed

/** An iterator over a progression of values of type `Int`. */
class IntProgressionIterator(first: Int, last: Int, private val step: Int) : IntIterator() {
    private val lastValue: Int = last
    private var hasRemaining: Boolean = if (step > 0) first <= last else first >= last
    private var nextValue = if (!hasRemaining) last else first

    override fun hasNext(): Boolean = hasRemaining

    override fun nextInt(): Int {
        val value = nextValue
        if (value == lastValue) {
            if (!hasRemaining) {
                throw kotlin.NoSuchElementException()
            }
            hasRemaining = false
        } else {
            nextValue += step
        }
        return value
    }
}

/*
 * Walks chars from first toward last in steps of step, yielding last itself and then reporting no
 * more; it starts empty when step points away from last.
 */
package unnamed

import java.util.NoSuchElementException

internal class CharRangeIterator(first: Char, val last: Char, val step: Int) : CharIterator() {
    private var hasNextValue: Boolean = if (step > 0) first <= last else first >= last
    private var nextValue = if (hasNextValue) first else last

    override fun hasNext(): Boolean = hasNextValue

    override fun nextChar(): Char {
        val value = nextValue
        if (value == last) {
            if (!hasNextValue) throw NoSuchElementException()
            hasNextValue = false
        }
        else {
            nextValue += step
        }
        return value
    }
}

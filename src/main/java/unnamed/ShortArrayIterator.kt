/*
 * Iterates a ShortArray; reading past the end restores index and throws NoSuchElementException.
 */
package unnamed

private class ShortArrayIterator(val array: ShortArray) : ShortIterator() {
    var index = 0

    override fun nextShort(): Short = try {
        array[index++]
    }
    catch (e: ArrayIndexOutOfBoundsException) {
        index--
        throw NoSuchElementException(e.message)
    }

    override fun hasNext(): Boolean = index < array.size
}

/*
 * Presents a byte array as a read-only collection of unsigned bytes by wrapping the array itself.
 * Lookups convert each unsigned value back to a signed byte. Iteration converts each stored byte
 * to unsigned as it hands it out.
 */
package unnamed

@JvmInline
value class UByteArrayCollection(private val array: ByteArray) : Collection<UByte> {
    override val size: Int get() = array.size
    override fun isEmpty(): Boolean = array.isEmpty()
    /**
     * Compares signed forms, e.g. 255u becomes -1 and matches a stored -1.
     */
    override fun contains(element: UByte): Boolean = array.contains(element.toByte())
    override fun containsAll(elements: Collection<UByte>): Boolean = elements.all { contains(it) }
    override fun iterator(): Iterator<UByte> = ElementIterator(array)

    // Read-only iterator over the raw bytes, handing each one out as an unsigned value.
    class ElementIterator(private val array: ByteArray) : Iterator<UByte> {
        private var index = 0

        override fun hasNext(): Boolean = index < array.size

        override fun next(): UByte {
            val current = index
            // Reading past the end throws, with the current index as the message.
            if (current >= array.size) {
                throw NoSuchElementException(index.toString())
            }
            index = current + 1
            return array[current].toUByte()
        }
    }
}

/*
 * Abstract collection of unsigned shorts, whose iteration runs over a ShortArray.
 */
package unnamed

/**
 * A [Collection] that provides a means to iterate over a sequence of [UShort] instances.
 */
abstract class UShortArray : Collection<UShort> {
    /**
     * Reads the array once from index 0 and reinterprets each short as UShort, so -1 reads as
     * 65535. Reading past the end throws NoSuchElementException carrying the index.
     */
    internal class UShortArrayIterator(private val array: ShortArray) : Iterator<UShort> {
        private var index = 0
        public override fun hasNext(): Boolean = index < array.size
        public fun nextUShort(): UShort {
            if (index >= array.size) throw NoSuchElementException(index.toString())
            return array [index++].toUShort()
        }

        public override fun  next(): UShort {
            return nextUShort()
        }
    }
    companion object{
        @JvmStatic
        fun shortArrayIterator(array: ShortArray): Iterator<UShort> {
            return UShortArrayIterator(array)
        }
    }
}

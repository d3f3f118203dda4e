package unnamed

import java.util.NoSuchElementException

object ULongArray {
    /**
     * 获取指定位置的元素。
     *
     * @param ls 长整型数组。
     * @param index 元素的位置。
     * @return 指定位置的元素。
     */
    fun getAt(ls: LongArray, index: Int): Long {
        // Each element goes through DurationValue.unbox. An index outside the array throws from
        // the array access.
        return DurationValue.unbox(ls[index])
    }

    /**
     * 返回一个用于遍历长整型数组的的迭代器。
     *
     * @param ls 长整型数组。
     * @return 用于遍历长整型数组的迭代器。
     */
    fun arrayIterator(ls: LongArray): Iterator<DurationValue> {
        return ULongArrayIterator(ls)
    }

    /**
     * 这是一个用于迭代长整型数组元素的类，以对象形式返回长整型数组元素。
     *
     * @property array 长整型数组。
     */
    class ULongArrayIterator(
        private val array: LongArray
    ) : Iterator<DurationValue> {
        /**
         * 元素的位置。
         */
        private var index: Int = 0

        /**
         * 返回下一个元素的基本数据类型值。
         *
         * @return 下一个元素的基本数据类型值。
         */
        fun nextLong(): Long {
            // Works on a local copy, and the field only advances when an element exists. A call
            // past the end leaves the position unchanged.
            val index = index
            if (index < array.size) {
                this.index = index + 1
                return DurationValue.unbox(array[index])
            } else {
                // The message carries the position reached, which equals array.size here.
                throw NoSuchElementException(this.index.toString())
            }
        }

        /**
         * 返回迭代器是否有下一个元素。
         *
         * @return 迭代器是否有下一个元素的布尔值。
         */
        override fun hasNext(): Boolean {
            return index < array.size
        }

        /**
         * 返回下一个元素的对象形式。
         *
         * @return 下一个元素的对象形式。
         */
        override fun next(): DurationValue {
            // Boxes every element. Callers that only need primitives can call nextLong to avoid
            // this.
            return DurationValue.of(nextLong())
        }
    }
}

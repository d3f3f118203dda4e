/*
 * Lazily flattens a sequence. Each source element is passed through transformer and then through
 * iterator, and the resulting elements are yielded in order before the next source element is
 * read.
 */
package unnamed

internal class FlatMapSequence<T, R, E>(
    private val sequence: Sequence<T>, private val transformer: (T) -> R,
    private val iterator: (R) -> Iterator<E>
) : Sequence<E> {
    override fun iterator(): Iterator<E> {
        return object : Iterator<E> {
            val sourceIterator = sequence.iterator()
            var current: Iterator<E>? = null
            /**
             * Drops an exhausted current iterator, then pulls source elements until one gives a
             * non-empty iterator, so empty inner iterators are skipped. It returns false only when
             * the source runs out.
             */
            private fun advance(): Boolean {
                // 第一步，清空上一次的currentIterator
                current?.let {
                    if (!it.hasNext()) {
                        current = null
                    }
                }
                // 第二步，赋值为下一个Iterator.
                while (current == null) {
                    if (!sourceIterator.hasNext()) {
                        // 没有数据，直接返回false
                        return false
                    } else {
                        val nextElement = sourceIterator.next()
                        val iterator = iterator(transformer(nextElement))
                        if (iterator.hasNext()) {
                            current = iterator
                            break
                        }
                    }
                }
                return true
            }

            /**
             * Repeated hasNext calls consume nothing, because advance keeps a current iterator
             * that still has elements.
             */
            override fun hasNext(): Boolean {
                return advance()
            }

            override fun next(): E {
                if (!advance()) {
                    throw NoSuchElementException()
                }
                return current!!.next()
            }
        }
    }
}

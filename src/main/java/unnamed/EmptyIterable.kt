/*
 * A single empty sequence: its iterator yields nothing, and take or drop return this same object.
 */
package unnamed

public object EmptyIterable : SlicedFlow, Sequence<Nothing> {
    override fun iterator(): Iterator<Nothing> = NoElementsIterator
    override fun take(n: Int): SlicedFlow = this
    override fun drop(n: Int): SlicedFlow = this
}

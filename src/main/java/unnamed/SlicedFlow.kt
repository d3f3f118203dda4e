/*
 * Sequence that also exposes its own take and drop slicing.
 */
package unnamed

internal interface SlicedFlow<out T> : Sequence<T> {
    public fun take(n: Int): Sequence<T>
    public fun drop(n: Int): Sequence<T>
}

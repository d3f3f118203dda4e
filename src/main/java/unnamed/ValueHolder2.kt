/*
 * Narrows a ListBackedFlow so that its value is exposed as a read-only T.
 */
package unnamed

interface ValueHolder2<T> : ListBackedFlow<T> {
    override val value: T
}

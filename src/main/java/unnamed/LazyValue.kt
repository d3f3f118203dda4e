/*
 * Read-only holder of a value that may not have been computed yet.
 */
package unnamed

interface LazyValue<out T> {
    fun getValue(): T
    val isInitialized: Boolean
}

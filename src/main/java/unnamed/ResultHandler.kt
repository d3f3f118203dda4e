/*
 * Adds two Boolean-returning callbacks to SuspendableValue, one for a value and one for an error.
 */
package unnamed

interface ResultHandler<T> : SuspendableValue<T> {
    public fun accept(value: T): Boolean
    public fun handleError(exception: Throwable): Boolean
}

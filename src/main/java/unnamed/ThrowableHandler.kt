/*
 * JobNode whose cancellation callback forwards the cause, possibly null, to the supplied lambda.
 */
package unnamed

internal class ThrowableHandler(val handler: (Throwable?) -> Unit) : JobNode() {
    override fun handleCancellation(e: Throwable?) = handler(e)
}

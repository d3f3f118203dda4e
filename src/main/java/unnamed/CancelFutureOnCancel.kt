/*
 * Cancels the wrapped future, without interrupting its running task, only when invoked with a
 * non-null cause.
 */
package unnamed

import java.util.concurrent.Future

class CancelFutureOnCancel(private val future: Future<*>) : CancelHandlerBase() {
    override fun invoke(cause: Throwable?) {
        if (cause != null) future.cancel(false)
    }
    override fun toString() = "CancelFutureOnCancel[$future]"
}

/*
 * Wraps a cancellation handler so it runs at most once, even when cancellation is reported
 * repeatedly or from several threads.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class OnceCancelHandler(private val handler: (Throwable) -> Unit) : BaseRequestModel() {
    @Volatile
    private var _invoked = 0

    override fun invoke(cause: Throwable?) {
        handleCancellation(cause as Throwable)
    }

    override fun handleCancellation(cause: Throwable) {
        // Only the first caller to swap 0 to 1 runs the handler.
        if (UPDATER.compareAndSet(this, 0, 1)) {
            handler(cause)
        }
    }

    companion object {
        private val UPDATER = AtomicIntegerFieldUpdater.newUpdater(
                OnceCancelHandler::class.java,
                "_invoked"
        )
    }
}

/*
 * A job that also acts as a ReceiveChannel. Cancelling the job cancels the channel: a
 * CancellationException cause passes through as is, any other cause is wrapped in one named after
 * the class, and null stays null.
 */
package unnamed

import java.util.concurrent.CancellationException

import kotlinx.coroutines.channels.ReceiveChannel

open class ReceiveChannelFlow<E> protected constructor() :
    ChannelBackedJob<E>(null, null, false, false), ReceiveChannel<E> {

    override fun onCancelling(cause: Throwable?) {
        // Propagate the cancellation of this job to the underlying channel.
        receiveChannel().cancel(
            cause = cause?.let {
                it as? CancellationException
                    ?: CancellationUtils.createCancellationException(
                        "${this.simpleClassName()} was cancelled",
                        it
                    )
            }
        )
    }

    /**
     * Reports the failure to the context and returns true to mark it handled.
     */
    override fun handleJobException(exception: Throwable): Boolean {
        context.reportUncaughtException(exception)
        return true
    }
}

/*
 * Child job handle: when invoked, it passes getJob() to childJob's dispatchMessage, whatever the
 * cause.
 */
package unnamed

class ChildHandle(
    @JvmField val childJob: MessageSink
) : BaseRequestModel(), ChildJob {
    override val parent: kotlinx.coroutines.n
        get() = getJob()

    override fun cancelWithCause(cause: Throwable): Boolean = getJob().T(cause)

    /**
     * The cause argument is ignored.
     */
    override fun invoke(cause: Throwable) {
        childJob.dispatchMessage(getJob())
    }
}

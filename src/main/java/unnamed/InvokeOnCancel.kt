/*
 * Wraps a handler: invoke calls destroy, and destroy passes the cause, possibly null, to the
 * handler each time.
 */
package unnamed

class InvokeOnCancel(
    @JvmField val handler: UnaryFunction<Throwable?, Unit>
) : BackgroundDialog() {
    override fun destroy(cause: Throwable?) {
        handler.invoke(cause)
    }

    override fun invoke(cause: Throwable?): Unit {
        destroy(cause)
        return Unit
    }

    override fun toString() = "InvokeOnCancel[${DebugStrings.simpleClassName(handler)}@${DebugStrings.hexAddress(this)}]"
}

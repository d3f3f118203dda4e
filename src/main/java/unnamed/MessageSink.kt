/*
 * Receiver that accepts CancellableCoroutine messages through dispatchMessage.
 */
package unnamed

interface MessageSink : kotlinx.coroutines.n {
    fun dispatchMessage(message: CancellableCoroutine)
}

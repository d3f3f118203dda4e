/*
 * Runnable that, when run, calls dispatchResume(Unit) on the held dispatcher inside the scope of
 * the held continuation.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher

internal class DispatchResumeTask(
    private val dispatcher: CoroutineDispatcher,
    private val continuation: CancellableContinuation<Unit>
) : Runnable {
    override fun run() {
        continuation.run {
            dispatcher.dispatchResume(Unit)
        }
    }
}

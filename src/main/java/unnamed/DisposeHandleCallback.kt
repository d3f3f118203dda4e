/*
 * Disposes the wrapped RxJava Disposable whenever this job node is invoked, whatever the cause.
 */
package unnamed


import io.reactivex.disposables.Disposable
class DisposeHandleCallback(
    private val handle: Disposable
) : JobNode() {

    override fun invoke(cause: Throwable?) {
        handle.dispose()
    }
}

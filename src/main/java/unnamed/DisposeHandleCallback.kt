package unnamed


import io.reactivex.disposables.Disposable as DisposableHandle
class DisposeHandleCallback(
    private val handle: DisposableHandle
) : JobNode() {

    /**
     * Disposes the handle on any completion, whether cause is null or a failure.
     */
    override fun invoke(cause: Throwable?) {
        handle.dispose()
    }
}

package unnamed


import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job

/**
 * A handle whose disposal does nothing and which has no parent.
 */
internal object NonDisposableHandle : Disposable, ChildJob {
    override fun dispose() {}
    override fun isDisposed(): Boolean = false
    /**
     * Always false: cancelling through this handle never takes effect.
     */
    override fun cancelWithCause(cause: Throwable): Boolean = false
    override val parent: Job? get() = null
    override fun toString(): String = "NonDisposableHandle"
}

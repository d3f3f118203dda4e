/*
 * A Disposable that can also be cancelled with a cause and exposes a nullable parent.
 */
package unnamed


import io.reactivex.disposables.Disposable
@Suppress("DEPRECATION_ERROR", "EXPOSED_SUPER_INTERFACE")
public interface ChildJob : Disposable {
    public fun cancelWithCause(cause: Throwable): Boolean

    public val parent: kotlinx.coroutines.n?
}

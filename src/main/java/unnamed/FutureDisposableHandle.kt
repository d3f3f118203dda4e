/*
 * Wraps a Future as a coroutine DisposableHandle; disposing cancels it without interrupting a
 * running task.
 */
package unnamed


import kotlinx.coroutines.DisposableHandle
import java.util.concurrent.Future

class FutureDisposableHandle(@JvmField val future: Future<*>) : DisposableHandle {
    override fun dispose() { future.cancel(false) }
    override fun toString(): String = "DisposableFutureHandle[$future]"
}

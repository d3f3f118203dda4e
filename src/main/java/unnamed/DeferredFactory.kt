/*
 * Hands out ResultHandler instances backed by ResultHandlerImpl, optionally tied to a parent Job.
 */
package unnamed

import kotlinx.coroutines.Job

object DeferredFactory {
    @JvmStatic
    fun <T> create(parent: Job? = null): ResultHandler<T> {
        return ResultHandlerImpl<T>(parent)
    }
}

package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatchers the callers use: io() for blocking IO work, getDefault() for other
 * background work (loading and parsing a book's config).
 */
object AppDispatchers {
    @JvmStatic
    fun io(): CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    fun getDefault(): CoroutineDispatcher = Dispatchers.Default
}

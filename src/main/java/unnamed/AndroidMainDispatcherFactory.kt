/*
 * Provides the Android main coroutine dispatcher by wrapping a handler for the main looper in a
 * HandlerContext.
 */
package unnamed

import android.os.Looper
import kotlinx.coroutines.android.HandlerContext

class AndroidMainDispatcherFactory : MainDispatcherFactory {
    override val loadPriority: Int = 1073741823

    override fun hintOnError(): String =
        "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used"

    /**
     * allFactories is not used, and error() throws IllegalStateException when getMainLooper
     * returns null.
     */
    override fun createDispatcher(
        allFactories: List<MainDispatcherFactory>,
    ): MainDispatcher = HandlerContext(
        (Looper.getMainLooper() ?: error("The main looper is not available")).asHandler(true)
    )
}

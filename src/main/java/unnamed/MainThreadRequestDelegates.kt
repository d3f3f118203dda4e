/*
 * Main-thread hooks for a Coil RequestDelegate's start and destroy; both bodies are empty.
 */
package unnamed

import androidx.annotation.MainThread
import coil.request.RequestDelegate

object MainThreadRequestDelegates {

    // 默认不做处理
    @JvmStatic
    @MainThread
    fun onStart(delegate: RequestDelegate) {
    }

    // 默认不做处理
    @JvmStatic
    @MainThread
    fun onDestroy(delegate: RequestDelegate) {
    }
}

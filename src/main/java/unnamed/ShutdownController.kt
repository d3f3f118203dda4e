/*
 * Readiness check and shutdown contract, plus a main-thread listener for exiting changes.
 */
package unnamed

import androidx.annotation.MainThread

interface ShutdownController {
    interface StateListener {
        @MainThread
        fun onStateChanged(exiting: Boolean)
    }

    fun isReady(): Boolean
    fun shutdown()
}

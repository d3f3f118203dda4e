/*
 * Checks load state on a worker thread and size sufficiency on the main thread.
 */
package unnamed

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

interface ImageSizeGate {
    @WorkerThread
    fun isLoaded(): Boolean

    @MainThread
    fun isSufficient(size: coil.size.e): Boolean
}

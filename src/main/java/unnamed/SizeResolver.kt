/*
 * Declares a suspending, main-thread-annotated resolver that returns a value of type e.
 */
package unnamed

import androidx.annotation.MainThread
import coil.size.e

interface SizeResolver {

    @MainThread
    suspend fun resolveSize(): e
}

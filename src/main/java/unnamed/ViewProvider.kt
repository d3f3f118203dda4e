/*
 * Adds a covariant typed view property to the LoadCallback2 contract.
 */
package unnamed

import android.view.View

interface ViewProvider<out T : View> : LoadCallback2 {
    val view: T
}

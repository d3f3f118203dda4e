/*
 * Returns a ViewTargetSizeResolver for view, passing subtractPadding, which defaults to true.
 */
package unnamed

import android.view.View
import coil.size.ViewSizeResolver

fun <T : View> createViewSizeResolver(view: T, subtractPadding: Boolean = true): ViewSizeResolver<T> {
    return ViewTargetSizeResolver(view, subtractPadding)
}

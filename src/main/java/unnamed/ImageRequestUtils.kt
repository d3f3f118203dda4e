/*
 * Coil request helpers: whether a request may load at an inexact size, and which drawable to use
 * from three sources.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.ViewSizeResolver

val defaultOptions = DefaultRequestOptions()

@Suppress("NOTHING_TO_INLINE")
inline fun ImageRequest.allowInexactSize(): Boolean {
    return when (precision) {
        Precision.EXACT -> false
        Precision.INEXACT -> true
        // Inexact is allowed when no size resolver was set explicitly and the resolver is a
        // coil.size.d, or when the target's ImageView is the very view that sizeResolver measures.
        Precision.AUTOMATIC -> {
            (defined.sizeResolver == null && sizeResolver is coil.size.d) || (target is ViewProvider &&
                    sizeResolver is ViewSizeResolver<*> && (target as ViewProvider).view is ImageView &&
                    (target as ViewProvider).view === (sizeResolver as ViewSizeResolver<*>).view)
        }
    }
}

internal fun resolveDrawable(
    request: ImageRequest,
    lifecycleResolver: Drawable?,
    @DrawableRes resourceResolver: Int?,
    placeholder2: Drawable?
): Drawable? {
    var drawable = lifecycleResolver
    if (drawable == null) {
        // A resource id of 0 gives null rather than a lookup; only a null id falls back to
        // placeholder2.
        drawable = if (resourceResolver != null) {
            if (resourceResolver == 0) {
                null
            } else request.context.getDrawableOrThrow(resourceResolver)
        } else {
            placeholder2
        }
    }
    return drawable
}

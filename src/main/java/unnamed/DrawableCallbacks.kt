/*
 * Offers static main-thread hooks for Coil Target load, failure and clear events; each body is
 * empty, so calling them has no effect.
 */
package unnamed

import android.graphics.drawable.Drawable
import androidx.annotation.MainThread
import coil.target.Target

/**
 * A collection of null-ok callback functions for [Target].
 */
object DrawableCallbacks {
    @JvmStatic
    @MainThread
    fun onDrawableLoaded(
        imageTarget: Target,
        drawable: Drawable?,
    ) {
    }

    @JvmStatic
    @MainThread
    fun onDrawableFailed(
        imageTarget: Target,
        errorDrawable: Drawable?,
    ) {
    }

    @JvmStatic
    @MainThread
    fun onDrawableCleared(
        imageTarget: Target,
        placeholderDrawable: Drawable?,
    ) {
    }
}

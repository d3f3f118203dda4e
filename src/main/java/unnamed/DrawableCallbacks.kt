package unnamed

import android.graphics.drawable.Drawable
import androidx.annotation.MainThread
import coil.target.Target as ImageTarget

/**
 * A collection of null-ok callback functions for [ImageTarget].
 */
object DrawableCallbacks {
    @JvmStatic
    @MainThread
    fun onDrawableLoaded(
        imageTarget: ImageTarget,
        drawable: Drawable?,
    ) {
    }

    @JvmStatic
    @MainThread
    fun onDrawableFailed(
        imageTarget: ImageTarget,
        errorDrawable: Drawable?,
    ) {
    }

    @JvmStatic
    @MainThread
    fun onDrawableCleared(
        imageTarget: ImageTarget,
        placeholderDrawable: Drawable?,
    ) {
    }
}

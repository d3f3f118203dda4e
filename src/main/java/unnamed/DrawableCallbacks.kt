package unnamed

import android.graphics.drawable.Drawable
import androidx.annotation.MainThread
import coil.target.Target as ImageTarget

/**
 * A collection of null-ok callback functions for [ImageTarget].
 */
object DrawableCallbacks {
    @MainThread
    fun onDrawableLoaded(
        imageTarget: ImageTarget,
        drawable: Drawable?,
    ) {
    }

    @MainThread
    fun onDrawableFailed(
        imageTarget: ImageTarget,
        errorDrawable: Drawable?,
    ) {
    }

    @MainThread
    fun onDrawableCleared(
        imageTarget: ImageTarget,
        placeholderDrawable: Drawable?,
    ) {
    }
}

/*
 * Sealed image source exposing an optional drawable and a coil ImageRequest.
 */
package unnamed

import android.graphics.drawable.Drawable
import coil.request.ImageRequest

sealed class ImageSource3 {
    abstract val drawable: Drawable?

    abstract val request: ImageRequest
}

/*
 * Builds Compose painters for images. In preview mode it returns a local drawable painter when one
 * is available. Otherwise it builds a Coil ImageRequest from the data, the crossfade flag and
 * optional drawables, and hands it to the loader from ImageLoaderProvider.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.ixterio.cometengine.ui.components.preview.isPreviewEnabled

object ImageLoader {

    @Composable
    fun loadImagePaint(
        data: Any?,
        crossfade: Boolean = true,
        @DrawableRes errorRes: Int = 0,
        @DrawableRes placeholderRes: Int = errorRes
    ): Painter {
        // The preview order is errorRes, then placeholderRes, then data as a drawable ID. With
        // none of these, preview still falls through to the Coil request.
        if (isPreviewEnabled()) {
            if (errorRes != 0) {
                return painterResource(errorRes)
            } else if (placeholderRes != 0) {
                return painterResource(id = placeholderRes)
            } else if (data is Int) {
                return painterResource(data)
            }
        }
        val context = LocalContext.current
        val request = ImageRequest.Builder(context)
        request.data(data)
        request.crossfade(crossfade)
        // Zero means unset. Because placeholderRes defaults to errorRes, passing only errorRes
        // sets both.
        if (placeholderRes != 0) request.placeholder(placeholderRes)
        if (errorRes != 0) request.error(errorRes)
        return rememberAsyncImagePainter(request.build(), ImageLoaderProvider.get(context))
    }

    /** The form the card screens call: the image at data, faded in when require33 is set. */
    @Composable
    fun loadPainter(data: Any?, require33: Boolean = true): Painter = loadImagePaint(data, require33)
}

/*
 * Lets the application supply one shared Coil ImageLoader; callers go through the companion, which
 * prefers that loader and otherwise uses Coil's default.
 */
package unnamed

import android.content.Context
import coil.Coil
import coil.ImageLoader

interface ImageLoaderProvider {
    val imageLoader: ImageLoader

    /**
     * The app's shared image loader: the application's own when it provides one, else Coil's
     * singleton.
     */
    companion object {
        @JvmStatic
        fun get(context: Context): ImageLoader =
            (context.applicationContext as? ImageLoaderProvider)?.imageLoader ?: Coil.imageLoader(context)

        /**
         * Each alias below delegates to get, so all of them return the same loader for a given
         * context.
         */
        @JvmStatic fun imageLoader(context: Context): ImageLoader = get(context)
        @JvmStatic fun getImageLoader(context: Context): ImageLoader = get(context)
        @JvmStatic fun getLoader(context: Context): ImageLoader = get(context)
        @JvmStatic fun with(context: Context): ImageLoader = get(context)
        @JvmStatic fun obtain(context: Context): ImageLoader = get(context)
        @JvmStatic fun getInstance(context: Context): ImageLoader = get(context)
    }
}

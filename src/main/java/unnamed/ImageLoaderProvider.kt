package unnamed

import coil.ImageLoader

interface ImageLoaderProvider {
    val imageLoader: ImageLoader
}

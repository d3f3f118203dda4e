package unnamed

/* The card engine's image loader under the names the card screens import. */
typealias ImageLoader4 = ImageLoader
typealias CulImageLoader = ImageLoader

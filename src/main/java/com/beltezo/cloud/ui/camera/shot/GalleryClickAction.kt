/*
 * Wraps onGalleryClick in a lambda that forwards each invocation to it.
 */
package com.beltezo.cloud.ui.camera.shot

internal fun galleryClick(onGalleryClick: () -> Unit): () -> Unit = {
    onGalleryClick()
}

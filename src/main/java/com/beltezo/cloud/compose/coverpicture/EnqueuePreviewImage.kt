/*
 * Builds a Coil request from the caller's builder lambda and enqueues it on the given loader
 * without waiting for the result.
 */
package com.beltezo.cloud.compose.coverpicture

import android.content.Context
import coil.ImageLoader
import coil.request.ImageRequest

fun enqueuePreviewImage(
    context: Context,
    builder: (ImageRequest.Builder) -> Unit,
    imageLoader: ImageLoader
) {
    val request = ImageRequest.Builder(context).apply {
        builder(this)
    }.build()
    imageLoader.enqueue(request)
}

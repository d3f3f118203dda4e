/*
 * Sets a Coil image request to scale with Scale.FILL, for use wherever a builder-configuring
 * lambda is expected.
 */
package com.beltezo.cloud.ui.supertrans.widget

import coil.request.ImageRequest
import coil.size.Scale

object AddTransPhotoScaleFill : Function1<ImageRequest.Builder, Unit> {
    override fun invoke(loadImagePaint: ImageRequest.Builder) {
        loadImagePaint.scale(Scale.FILL)
    }
}

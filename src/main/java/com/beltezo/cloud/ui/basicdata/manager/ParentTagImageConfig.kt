/*
 * Configures Coil image requests for parent tags so that every loaded image gets a 10-pixel
 * rounded-corner transformation.
 */
package com.beltezo.cloud.ui.basicdata.manager

import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

internal object ParentTagImageConfig : (ImageRequest.Builder) -> Unit {
    override fun invoke(requestBuilder: ImageRequest.Builder) {
        requestBuilder.transformations(
            RoundedCornersTransformation(10f)
        )
    }
}

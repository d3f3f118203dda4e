/*
 * Applies a fixed setup to a Coil ImageRequest.Builder by calling its a and E methods, the latter
 * with a new xl1.
 */
package com.beltezo.cloud.ui.invite.screen

import coil.request.ImageRequest
import unnamed.xl1

/**
 *@Despciption   二维码
 */
object QrContentImageLoader : (ImageRequest.Builder) -> Unit {
    override fun invoke(loadImagePaint: ImageRequest.Builder) {
        loadImagePaint.a(false)
        loadImagePaint.E(xl1())
    }
}

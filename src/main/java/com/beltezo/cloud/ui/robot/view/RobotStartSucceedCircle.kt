package com.beltezo.cloud.ui.robot.view

import coil.request.ImageRequest
import unnamed.RoundedImageTransformation

/**
 * Hands a RoundedImageTransformation built from circleRadiusDp to the request builder.
 */
private class RobotStartSucceedCircle(private val circleRadiusDp: Float): (ImageRequest.Builder) -> Unit {
    override fun invoke(loadImagePaint: ImageRequest.Builder) {
        loadImagePaint.E(
            RoundedImageTransformation(
                circleRadiusDp,
            ),
        )
    }
}

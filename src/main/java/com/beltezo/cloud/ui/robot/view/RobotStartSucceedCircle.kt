package com.beltezo.cloud.ui.robot.view

import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

/**
 * Hands a RoundedCornersTransformation built from circleRadiusDp to the request builder.
 */
internal class RobotStartSucceedCircle(private val circleRadiusDp: Float): (ImageRequest.Builder) -> Unit {
    override fun invoke(loadImagePaint: ImageRequest.Builder) {
        loadImagePaint.transformations(
            RoundedCornersTransformation(
                circleRadiusDp,
            ),
        )
    }
}

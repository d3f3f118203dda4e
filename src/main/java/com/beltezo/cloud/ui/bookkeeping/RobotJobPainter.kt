/*
 * Loads a composable painter from a template's category icon through ImageLoader, falling back to
 * the robot job logo and cropping to fill.
 */
package com.beltezo.cloud.ui.bookkeeping

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import com.beltezo.cloud.R
import com.beltezo.cloud.data.Template
import com.ixterio.compose.util.ImageLoader

@Composable
internal fun RobotJobLogoPainter(template: Template): Painter {
    return ImageLoader.loadImagePaint(
        template.category?.icon,
        R.drawable.logo_robot_job,
        scale = ContentScale.Crop
    )
}

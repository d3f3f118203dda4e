/*
 * Builds a composable lambda that paints the icon of the category held in the fragment's
 * transaction panel data. Each time the lambda runs, it reads the category's current value and
 * passes its icon URL to ImageLoader with logo_robot_job as the resource argument and Crop
 * scaling.
 */
package com.beltezo.cloud.ui.bookkeeping

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import com.beltezo.cloud.R
import com.beltezo.cloud.data.Category
import com.ixterio.compose.util.ImageLoader

internal fun RobotJobLogoPainter(
    fragment: BookKeepingFragment
): @Composable () -> Painter = {
    val bookKeepingViewModel = fragment.getBookKeepingViewModel()
    val panelData = bookKeepingViewModel.getTransPanelData()
    val categoryState = panelData.getCategory()
    val it = categoryState.value as Category?
    val paint = ImageLoader.loadImagePaint(
        it?.getIconUrl(),
        R.drawable.logo_robot_job,
        0,
        0,
        ContentScale.Crop,
        null,
        null,
        null,
        null
    )
    paint
}

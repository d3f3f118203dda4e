/*
 * A composable lambda that returns a painter for a fixed drawable from the trans module's
 * resources.
 */
package com.beltezo.cloud.ui.bookkeeping

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.beltezo.trans.R

internal val RobotJobDefaultPainter: @Composable () -> Painter = {
    painterResource(R.drawable.liu_shui_zhuanzhang_v12)
}

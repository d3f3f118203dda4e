/*
 * Supplies a Painter that draws nothing and is used as the default image painter for a robot job.
 */
package com.beltezo.cloud.ui.robot.model

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

fun getEmptyPaint() = emptyPaint()
private fun emptyPaint(): Painter {
    return object : Painter() {
        /**
         * Unspecified means the painter reports no intrinsic size, so layout alone sets its
         * bounds.
         */
        override val intrinsicSize: Size
            get() = Size.Unspecified

        override fun DrawScope.onDraw() {}
    }
}

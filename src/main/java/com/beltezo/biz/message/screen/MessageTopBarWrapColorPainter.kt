/*
 * Always returns a Painter for an optional image model: null becomes a transparent color painter,
 * and any other model goes to ImageLoader.
 */
package com.beltezo.biz.message.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import com.ixterio.compose.util.ImageLoader

internal object MessageTopBarWrapColorPainter {
    @Composable
    operator fun invoke(model: Any?): Painter {
        // The transparent fallback lets callers draw an empty slot without a null check of their
        // own.
        return if (model == null) {
            ColorPainter(Color.Transparent)
        } else {
            ImageLoader.loadImagePaint(model)
        }
    }
}

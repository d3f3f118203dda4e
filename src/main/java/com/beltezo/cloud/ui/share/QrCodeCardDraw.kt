/*
 * Draw callback that paints the bitmap currently held in bitmapState at the scope's top-left
 * corner, reading the state afresh on each invocation.
 */
package com.beltezo.cloud.ui.share

import android.graphics.Bitmap
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * 二维码卡片绘制逻辑
 */
internal class QrCodeCardDraw(
    private val bitmapState: State<Bitmap?>
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        canvas.drawContext.canvas
        val qrCodeBitmap = bitmapState.value
        // A null bitmap draws nothing.
        qrCodeBitmap?.asImageBitmap()?.let {
            canvas.drawImage(it)
        }
    }
}

/*
 * Hosts the given composable in a remembered ComposeView through AndroidView and returns a
 * function that draws that view into a Bitmap on demand; drawToBitmap needs the view laid out
 * first.
 */
package com.ixterio.android.screenshot

import android.graphics.Bitmap

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.drawToBitmap

/**
 * 通过 Composable 函数截图
 */
@Composable
fun CaptureBitmap(content: @Composable () -> Unit): () -> Bitmap {
    val context = LocalContext.current

    // Remembered so recomposition keeps one view instance, the one the returned function captures.
    val view = remember {
        ComposeView(context)
    }

    AndroidView(
        factory = {
            view.apply {
                setContent {
                    content()
                }
            }
        }
    )

    fun captureBitmap(): Bitmap = view.drawToBitmap()
    return ::captureBitmap
}

package com.ixterio.android.screenshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import kotlinx.coroutines.launch
import unnamed.BitmapMerger
import unnamed.ImageResult
import unnamed.StateHolder

/**
 * Shows [content] and captures it into a Bitmap whenever [state]'s callback is invoked; the result lands in
 * [StateHolder.state]. Without [captureStep] the box's area is captured once. With it, a long capture runs by
 * steps: step 1 gets the box's area, each later step the same area (after the caller scrolled) and returns the
 * part to capture, or null to end; the parts are joined top to bottom.
 */
@Composable
fun ScreenshotBox(
    modifier: Modifier = Modifier,
    state: StateHolder,
    captureStep: (suspend (step: Int, currentRect: Rect) -> Rect?)? = null,
    content: @Composable () -> Unit
) {
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    val bounds = remember { arrayOfNulls<Rect>(1) }
    DisposableEffect(state) {
        state.callback = {
            val rect = bounds[0]
            if (rect == null) {
                state.state.value = ImageResult.Error(IllegalStateException("ScreenshotBox is not laid out"))
            } else if (captureStep == null) {
                // a single capture lands at once, so a reader right after invokeCallback sees it
                state.state.value = try {
                    ImageResult.Success(view.drawArea(rect))
                } catch (e: Exception) {
                    ImageResult.Error(e)
                }
            } else {
                scope.launch {
                    state.state.value = captureSteps(view, rect, captureStep)
                }
            }
        }
        onDispose {
            state.callback = null
        }
    }
    Box(modifier = modifier.onGloballyPositioned { bounds[0] = it.boundsInRoot() }) {
        content()
    }
}

private suspend fun captureSteps(
    view: View,
    rect: Rect,
    captureStep: suspend (step: Int, currentRect: Rect) -> Rect?
): ImageResult {
    return try {
        val parts = mutableListOf<Bitmap>()
        var step = 1
        while (true) {
            val part = captureStep(step, rect) ?: break
            if (part.width >= 1f && part.height >= 1f) {
                parts.add(view.drawArea(part))
            }
            step++
        }
        val merged = BitmapMerger.mergeBitmapsVertically(parts)
        if (merged != null) ImageResult.Success(merged)
        else ImageResult.Error(IllegalStateException("nothing captured"))
    } catch (e: Exception) {
        ImageResult.Error(e)
    }
}

/** Draws the part [area] (root coordinates) of the hosting view into a new Bitmap. */
private fun View.drawArea(area: Rect): Bitmap {
    val bitmap = Bitmap.createBitmap(area.width.toInt(), area.height.toInt(), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.translate(-area.left, -area.top)
    draw(canvas)
    canvas.setBitmap(null)
    return bitmap
}

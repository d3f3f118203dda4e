package com.ixterio.android.screenshot

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.drawToBitmap

/**
 * Lays [content] out off screen (it takes no room and is not shown) and returns a function that draws it
 * into a Bitmap at its laid-out size; null while it has no size yet. Unlike [CaptureBitmap], nothing of
 * [content] appears on the page.
 */
@Composable
fun rememberCaptureBitmap(content: @Composable () -> Unit): () -> Bitmap? {
    val context = LocalContext.current
    val view = remember { ComposeView(context) }
    AndroidView(
        factory = { view },
        modifier = Modifier
            .layout { measurable, constraints ->
                // measured at the page's width with any height, then placed in a zero-size slot
                val placeable = measurable.measure(constraints.copy(minHeight = 0, maxHeight = Constraints.Infinity))
                layout(0, 0) { placeable.place(0, 0) }
            }
            .graphicsLayer { alpha = 0f },
        update = { it.setContent(content) }
    )
    return remember(view) {
        { if (view.width > 0 && view.height > 0) view.drawToBitmap() else null }
    }
}

/*
 * Crops a Compose ImageBitmap to an IntRect by copying that region out of the Android Bitmap
 * behind it, and keeps the result across recompositions.
 */
package unnamed

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntRect

@Composable
fun rememberCroppedBitmap(
    cropWidth: Dp,
    cropHeight: Dp,
    rect: IntRect,
    bitmap: ImageBitmap,
    contentScale: ContentScale
): ImageBitmap {
    // Recomputes only when a key changes; cropWidth, cropHeight and contentScale act only as keys
    // and do not change the crop.
    return remember(
        bitmap,
        rect,
        cropWidth,
        cropHeight,
        contentScale
    ) {
        val sourceBitmap = bitmap.asAndroidBitmap()
        // A rect from (10,20) to (110,70) gives a 100×50 bitmap, and the call throws if the rect
        // goes past the source bounds.
        Bitmap.createBitmap(
            sourceBitmap,
            rect.left,
            rect.top,
            rect.width,
            rect.height
        ).asImageBitmap()
    }
}

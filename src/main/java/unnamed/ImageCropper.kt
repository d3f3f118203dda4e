package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toComposeRect
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Handles cropping and masking of an image based on
 * the crop area and outline.
 */
internal class ImageCropper {

    private val maskPaint = Paint().apply {
        // SRC_IN extracts the portion of the original image (dst) that
        // intersects with the set pixels in subsequent drawing (src)
        blendMode = BlendMode.SrcIn
    }

    /**
     * The default paint draws opaque pixels, and these become the mask that the image is kept
     * inside.
     */
    private val clipPaint = Paint()

    /**
     * Crops the [cropRect] from the [imageBitmap] and applies
     * the provided [cropOutline] to the cropped image.
     *
     * @param imageBitmap The original image to crop.
     * @param cropRect The region of the image to crop.
     * @param cropOutline The outline to apply to the cropped image.
     * @param layoutDirection The layout direction of the composable.
     * @param density The density of the composable.
     */
    fun cropImage(
        imageBitmap: ImageBitmap,
        cropRect: Rect,
        cropOutline: BasePathHolder,
        layoutDirection: LayoutDirection,
        density: Density
    ): ImageBitmap {
        val androidBitmap = imageBitmap.asAndroidBitmap()
        // Coordinates are truncated to whole pixels and must lie within the source bitmap, or
        // createBitmap throws. The copy is a mutable ARGB_8888 bitmap, so a Canvas can draw into
        // it and the area outside the outline can become transparent.
        val outputBitmap = Bitmap.createBitmap(
            androidBitmap,
            cropRect.left.toInt(),
            cropRect.top.toInt(),
            cropRect.width.toInt(),
            cropRect.height.toInt()
        ).copy(Bitmap.Config.ARGB_8888, true).asImageBitmap()

        // Masks outputBitmap in place, so the returned bitmap is that same object.
        applyCropOutline(cropOutline, cropRect, layoutDirection, density, outputBitmap)

        return outputBitmap
    }

    /**
     * Applies the provided [cropOutline] to the [imageBitmap]
     * based on the [rect] size, [layoutDirection] and [density].
     */
    fun applyCropOutline(
        cropOutline: BasePathHolder,
        rect: Rect,
        layoutDirection: LayoutDirection,
        density: Density,
        imageBitmap: ImageBitmap
    ) {
        when (cropOutline) {
            is ShapeProvider -> {
                val path = Path().apply {
                    // The outline is built at rect.size from the origin, which matches the cropped
                    // bitmap's own coordinates.
                    addOutline(
                        cropOutline.shape.createOutline(
                            rect.size,
                            layoutDirection,
                            density
                        )
                    )
                }

                val canvas = Canvas(imageBitmap)
                // Inside this layer the path is drawn first and the image second with SrcIn, so
                // only image pixels under the path survive. Drawing the image first would leave
                // nothing to intersect. Restoring composites the layer back with SrcIn, which
                // leaves transparency outside the outline.
                canvas.saveLayer(
                    canvas.nativeCanvas.clipBounds.toComposeRect(),
                    maskPaint
                )
                canvas.drawPath(
                    path = path,
                    paint = clipPaint
                )
                canvas.drawImage(imageBitmap, Offset.Zero, maskPaint)
                canvas.restore()
            }
            is PathHolder -> {
                // Works on a copy so cropOutline.path is left unchanged.
                val activeCropCopy = Path().apply {
                    addPath(cropOutline.path)
                }
                val matrix = Matrix()
                // Scales the path bounds to the rect. Example: bounds of 100x50 and a rect of
                // 300x300 give scaleX 3 and scaleY 6. Bounds with zero width or height give an
                // infinite scale.
                val scaleX = rect.size.width / activeCropCopy.getBounds().size.width
                val scaleY = rect.size.height / activeCropCopy.getBounds().size.height
                matrix.postScale(scaleX, scaleY)
                activeCropCopy.asAndroidPath().transform(matrix)
                // Bounds are read again after scaling, so this moves the scaled path's top-left
                // corner to the origin.
                activeCropCopy.translate(
                    Offset(
                        -activeCropCopy.getBounds().left,
                        -activeCropCopy.getBounds().top
                    )
                )

                val canvas = Canvas(imageBitmap)
                // Uses the same mask sequence as the shape branch: path first, then the image with
                // SrcIn.
                canvas.saveLayer(
                    canvas.nativeCanvas.clipBounds.toComposeRect(),
                    maskPaint
                )
                canvas.drawPath(
                    path = activeCropCopy,
                    paint = clipPaint
                )
                canvas.drawImage(imageBitmap, Offset.Zero, maskPaint)
                canvas.restore()
            }
        }
    }

}

/*
 * Declares a lookup of Coil's PixelOpacity for a given Canvas.
 */
package unnamed

import android.graphics.Canvas
import coil.transform.PixelOpacity

interface CanvasOpacityResolver {
    fun getPixelOpacity(canvas: Canvas): PixelOpacity
}

package unnamed

import android.graphics.Bitmap

interface ViewHitTarget {
    /**
     * The lcd flag comes with the bitmap; each implementation decides how to use it.
     */
    fun applyBitmap(bitmap: Bitmap, lcd: Boolean)

    /**
     * Checks whether the given coordinates hit this target.
     *
     * @param x x-coordinate of the point.
     * @param y y-coordinate of the point.
     */
    fun containsPoint(x: Float, y: Float): Boolean
}

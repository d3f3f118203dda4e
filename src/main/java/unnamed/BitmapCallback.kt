/*
 * Single-method callback interface that receives a Bitmap.
 */
package unnamed

import android.graphics.Bitmap

interface BitmapCallback {
    fun onBitmap(bitmap: Bitmap)
}
